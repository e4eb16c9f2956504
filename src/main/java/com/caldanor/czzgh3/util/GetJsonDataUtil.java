/*
 * Loads an asset file as UTF-8 text with getJson, then turns that text into AreaBean objects with
 * parseData, so the two are called in that order. Both swallow their failures. A missing asset
 * gives "", and parseData of "" gives an empty list rather than an exception.
 */
package com.caldanor.czzgh3.util;

import android.content.Context;

import com.caldanor.czzgh3.activity.HerFamily.bean.AreaBean;
import com.caldanor.czzgh3.utils.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads the area list shipped in assets: a flat JSON array of {id, name, parent_id}, districts
 * under the city 320400000000, streets under districts and communities under streets.
 */
public class GetJsonDataUtil {

	/**
	 * The asset's text, or "" when it cannot be read.
	 */
	public String getJson(Context context, String fileName) {
		try (InputStream in = context.getAssets().open(fileName)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies in 4096-byte chunks until read returns -1 at the end of the stream, since the
			// asset's size is not known up front.
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * One AreaBean per array entry; empty when the text is not a JSON array.
	 */
	public ArrayList<AreaBean> parseData(String json) {
		ArrayList<AreaBean> list = new ArrayList<AreaBean>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				list.add(JsonUtil.parseJsonToBean(array.getJSONObject(i), AreaBean.class));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
