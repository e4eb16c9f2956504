/*
 * Walks a JSONObject in place and replaces each string value with HTML-unescaped text. It recurses
 * into nested objects and into arrays, whose object and string elements are converted the same
 * way. Each string first passes through decode and then Apache Commons Lang's unescapeHtml, which
 * turns entities such as &lt; into <.
 */
package com.caldanor.czzgh3.utils;

import java.util.Iterator;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StringEscapeUtil {
	/**
	 *  Convert html entities in JSONObject
	 * @param json JSONObject that will be converted
	 * @return JSONObject that is converted
	 */
	public static JSONObject unescapeHtml(JSONObject json) {
		// A null object is returned as is. A JSONException stops the walk, leaving keys already
		// visited converted, and the same object is still returned.
		if (json != null) {
			try {
				Iterator<String> iterator = json.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					Object value = json.get(key);
					if (value instanceof String) {
						json.put(key, StringEscapeUtils.unescapeHtml(decode(json
								.getString(key))));
					} else if (value instanceof JSONObject) {
						// The nested object is converted in place and put back under the same key,
						// so the outer object keeps its shape.
						json.put(key, unescapeHtml((JSONObject) value));
					} else if (value instanceof JSONArray) {
						JSONArray array = (JSONArray) value;
						for (int i = 0; i < array.length(); i++) {
							// JSONObject and String elements are converted; other elements stay as they are.
							Object element = array.get(i);
							if (element instanceof JSONObject) {
								array.put(i, unescapeHtml((JSONObject) element));
							} else if (element instanceof String) {
								array.put(i, StringEscapeUtils.unescapeHtml(decode((String) element)));
							}
						}
						// Elements are changed in place, so putting the array back under its key
						// keeps the same array.
						json.put(key, array);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	private static String decode(String s) {
		s = s.replace("/&lt;/g", "<").replace("/&gt;/g", ">")
				.replace("/&nbsp;/g", "").replace("/&#39;/g", "\\")
				.replace("/&quot;/g", "\\\"").replace("/&amp;/g", "&");
		return s;
	}
}
