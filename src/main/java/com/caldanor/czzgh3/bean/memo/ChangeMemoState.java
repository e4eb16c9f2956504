package com.caldanor.czzgh3.bean.memo;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Declares zero ksoap2 properties, so its data leaves only through toJson().
 */
public class ChangeMemoState implements KvmSerializable {

	/**
	 * 日程的int_id
	 */
	private String int_id = "";   
	/**
	 * 完成状态
	 */
	private String is_finshed = "";

	public String getInt_id() {
		return int_id;
	}

	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}

	public String getIs_finshed() {
		return is_finshed;
	}

	public void setIs_finshed(String is_finshed) {
		this.is_finshed = is_finshed;
	}

	/**
	 * Values are inserted unescaped, so a quote or backslash in either field breaks the JSON. A
	 * null field appears as "null".
	 */
	public String toJson() {
		return "{\"int_id\":\"" + int_id + "\",\"is_finshed\":\"" + is_finshed
				+ "\"}";
	}

	@Override
	public Object getProperty(int index) {
		return null;
	}

	@Override
	public int getPropertyCount() {
		// With a count of 0, ksoap2 never asks for any index, so the other three methods are left
		// empty.
		return 0;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {

	}

	@Override
	public void setProperty(int index, Object value) {

	}

}
