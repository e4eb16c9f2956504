/*
 * Reads cached values from the private "data" preferences file, opened once per instance. Only the
 * REQUEST_NAME entry is read here, and an absent entry comes back as the empty string.
 */
package com.caldanor.czzgh3.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Cached server data kept between runs; REQUEST_NAME holds the organisation tree as JSON array
 * text ("" until something is stored).
 */
public class DataSharedPreferencesManager {
	private static final String FILE_NAME = "data";
	private static final String REQUEST_NAME = "REQUEST_NAME";
	private final SharedPreferences prefs;

	public DataSharedPreferencesManager(Context context) {
		prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public String readREQUEST_NAME() {
		return prefs.getString(REQUEST_NAME, "");
	}
}
