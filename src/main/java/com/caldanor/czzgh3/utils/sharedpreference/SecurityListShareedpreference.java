/*
 * Stores ValueItem id/value pairs under index-suffixed keys, plus a count, in a preferences file
 * named "security_list" followed by the current user id. The file name is resolved again on every
 * call, so reads and writes follow whatever user id SharedPreferencesManager returns at that
 * moment. getValueItems rebuilds the saved order as a list, and getValueItemsMap rebuilds the same
 * entries keyed by int_id.
 */
package com.caldanor.czzgh3.utils.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldanor.czzgh3.utils.SecurityListManager.ValueItem;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SecurityListShareedpreference {
	public static String KEYNAME_COUNT = "count";
	public static String KEYNAME_ID = "id";
	public static String KEYNAME_VALUE = "value";
	public static String fileName = "security_list";
	
	private static String getFileName(Context context) {
		return fileName + new SharedPreferencesManager(context).readUserId();
	}	
	public static void saveValueItems(Context context, ArrayList<ValueItem> items) {
		int count = items.size();

		for (int i = 0; i < count; i++) {
			ValueItem item = items.get(i);
			saveValueItem(context, item, i);
		}
		
		Map<String, Object> countSta = new HashMap<String, Object>();
		// Saving overwrites rather than clears. Entries from an earlier, longer list stay in the
		// file but are not read past this count.
		countSta.put(KEYNAME_COUNT, count);
		SharedPreferencesUtil.save(context, getFileName(context), countSta);
	}

	private static void saveValueItem(Context context, ValueItem item, int index) {
		// A skipped null still counts, so its index reads back as an item with empty id and value
		// unless older keys remain at that index.
		if (item == null) {
			return;
		}
		
		Map<String, Object> map = new HashMap<String, Object> ();
		map.put(KEYNAME_ID + index, item.int_id);
		map.put(KEYNAME_VALUE + index, item.value);

		SharedPreferencesUtil.save(context, getFileName(context), map);		
	}
	
	public static ArrayList<ValueItem> getValueItems(Context context) {
		ArrayList<ValueItem> items = new ArrayList<ValueItem> ();
		
		SharedPreferences sp = SharedPreferencesUtil.getSharedPreferences(context, getFileName(context));
		int count = sp.getInt(KEYNAME_COUNT, 0);
	
		for (int i = 0; i < count; i++) {
			ValueItem item = getValueItem(context, i);
			items.add(item);
		}			 
		return items;
	}
	
	public static HashMap<String, ValueItem> getValueItemsMap(Context context) {
		HashMap<String, ValueItem> items = new HashMap<String, ValueItem> ();
		
		SharedPreferences sp = SharedPreferencesUtil.getSharedPreferences(context, getFileName(context));
		int count = sp.getInt(KEYNAME_COUNT, 0);
	
		for (int i = 0; i < count; i++) {
			ValueItem item = getValueItem(context, i);
			// Duplicate ids collapse, with a later index replacing an earlier one, so the map can
			// hold fewer entries than the count. Every entry with a missing id lands under the
			// same empty key.
			items.put(item.int_id, item);
		}			 
		return items;
	}
	
	private static ValueItem getValueItem(Context context, int index) {
		ValueItem item = new ValueItem();
		
		SharedPreferences sp = SharedPreferencesUtil.getSharedPreferences(context, getFileName(context));
		// Missing keys read back as empty strings.
		item.int_id = sp.getString(KEYNAME_ID + index, "");
		item.value = sp.getString(KEYNAME_VALUE + index, "");
		
		return item;
	}
	
	public static void clearData(Context context){
		SharedPreferences prefs = SharedPreferencesUtil.getSharedPreferences(context, getFileName(context));
		prefs.edit().clear().commit();
	}
	
}
