/*
 * Describes one attachment, both as a local file and as its uploaded copy, and can render itself
 * as a JSON object. toString and getJSONObject build the same eight-key object, so a change to one
 * needs the same change in the other. file_save_name and int_id are left out of both.
 */
package com.caldanor.czzgh3.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FujianBean implements Serializable {
	private String filePath = "";
	private String id = "";
	private long timeLength = 0l;
	private String file_name = "";
	private String file_size = "";
	private String webUrl = "";
	private String file_save_name = "";

	private String int_id = "";

	public String getInt_id() {
		return int_id;
	}

	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}

	public String getFile_save_name() {
		return file_save_name;
	}

	public void setFile_save_name(String file_save_name) {
		this.file_save_name = file_save_name;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getFile_size() {
		return file_size;
	}

	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}

	/**
	 * Starts null, and org.json drops a key whose value is null, so the thumbnail key is missing
	 * from the JSON until a thumbnail is set.
	 */
	private String thumbnail;

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public boolean isUploaded() {
		return uploaded;
	}

	public void setUploaded(boolean uploaded) {
		this.uploaded = uploaded;
	}

	/**
	 * Defaults to false, so a new attachment reads as not yet uploaded.
	 */
	private boolean uploaded;// 是否已经上传

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public long getTimeLength() {
		return timeLength;
	}

	public void setTimeLength(long timeLength) {
		this.timeLength = timeLength;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns the JSON text rather than a field dump, so logging or concatenating this bean gives
	 * the same object getJSONObject builds. A JSONException is only printed, and the keys put
	 * before it remain.
	 */
	@Override
	public String toString() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("filePath", filePath);
			jo.put("id", id);
			jo.put("timeLength", timeLength);
			jo.put("file_name", file_name);
			jo.put("file_size", file_size);
			jo.put("webUrl", webUrl);
			jo.put("thumbnail", thumbnail);
			jo.put("uploaded", uploaded);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	public JSONObject getJSONObject() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("filePath", filePath);
			jo.put("id", id);
			jo.put("timeLength", timeLength);
			jo.put("file_name", file_name);
			jo.put("file_size", file_size);
			jo.put("webUrl", webUrl);
			jo.put("thumbnail", thumbnail);
			jo.put("uploaded", uploaded);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
}
