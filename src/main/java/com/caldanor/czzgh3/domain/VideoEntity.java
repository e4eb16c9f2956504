package com.caldanor.czzgh3.domain;

public class VideoEntity {
/*
 * ID int ID
 *title TEXT 文件标题
filePath TEXT 文件路径
duration int 时长
size int 字节

 */
	public int ID;
	public String title;
	public String filePath;
	public int duration;
	/**
	 * The size in bytes is an int, so it tops out at 2^31−1 bytes, about 2 GB.
	 */
	public int size;

}
