/*
 * Opens app-private SharedPreferences files by name and writes a map of values into one of them in
 * a single edit.
 */
package com.caldanor.czzgh3.utils.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Named private preference files for the list stores beside this class.
 */
public class SharedPreferencesUtil {

	public static SharedPreferences getSharedPreferences(Context context, String name) {
		// MODE_PRIVATE: only this app, or apps sharing its user ID, can read the file.
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Puts each value by its runtime type, so Integer values read back with getInt, Long with
	 * getLong and Boolean with getBoolean; anything else is stored as its text.
	 */
	public static void save(Context context, String name, Map<String, Object> values) {
		// Keys absent from the map keep their stored values; this one editor holds all puts until
		// the commit.
		SharedPreferences.Editor editor = getSharedPreferences(context, name).edit();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof Integer) {
				editor.putInt(entry.getKey(), (Integer) value);
			} else if (value instanceof Long) {
				editor.putLong(entry.getKey(), (Long) value);
			} else if (value instanceof Boolean) {
				editor.putBoolean(entry.getKey(), (Boolean) value);
			} else {
				// Other types such as Float are stored as text, so 1.5f becomes "1.5"; a null
				// value removes the key.
				editor.putString(entry.getKey(), value == null ? null : value.toString());
			}
		}
		// commit writes on the calling thread before returning, unlike apply.
		editor.commit();
	}
}
