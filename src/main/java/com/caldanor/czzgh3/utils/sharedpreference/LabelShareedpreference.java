/*
 * Persists a list of WorkBean entries in a per-user preferences file and rebuilds them later.
 * saveLabels writes each bean's fields under keys ending in its list index, then writes the count.
 * getLabels reads that count and rebuilds indices 0 to count-1 in order. Keys above the new count
 * are never removed, only ignored, so clearData is the way to wipe them.
 */
package com.caldanor.czzgh3.utils.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldanor.czzgh3.bean.WorkBean;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelShareedpreference {
	public static String KEYNAME_COUNT = "count1";
	public static String KEYNAME_LABELID = "label_id";
	public static String KEYNAME_LABELNAME = "label_name";
	public static String KEYNAME_LABEL = "label_content";
	public static String KEYNAME_DRABLE = "label_drable";
	public static String KEYNAME_DRABLE2 = "label_drable2";
	public static String KEYNAME_resources_id= "resources_id";
	/**
	 * Each instance fixes its file name once, in the constructor; a user id of "42" gives
	 * "work_icon642", and an existing instance keeps that name even if the stored user id later
	 * changes.
	 */
	public  String fileName = "work_icon6";
	private Context context = null;
	
	public LabelShareedpreference(Context context){
		this.context = context;
		fileName = fileName + new SharedPreferencesManager(context).readUserId();
	}
	
	public void clearData(){
		SharedPreferences prefs = SharedPreferencesUtil.getSharedPreferences(context,fileName);
	    prefs.edit().clear().commit();
	}
		
	public void saveLabels(List<WorkBean> labels) {
		int count = labels.size();

		for (int i = 0; i < count; i++) {
			WorkBean label = labels.get(i);
			saveLabel(label, i);
		}
		
		Map<String, Object> countSta = new HashMap<String, Object>();
		// The count goes in after the items. If an earlier save held 5 labels and this one holds
		// 3, the keys ending in 3 and 4 stay in the file but are skipped because the count is now
		// 3.
		countSta.put(KEYNAME_COUNT, count);
		SharedPreferencesUtil.save(context, fileName, countSta);
	}

	private void saveLabel(WorkBean label, int index) {
		// A null entry writes nothing yet still counts toward the total. On reading, its index
		// returns whatever an earlier save left there, or empty strings and zeros.
		if (label == null) {
			return;
		}
		
		Map<String, Object> map = new HashMap<String, Object> ();;
		map.put(KEYNAME_LABELID + index, label.getWorkId());
		map.put(KEYNAME_LABELNAME + index, label.getWorkName());
		map.put(KEYNAME_DRABLE + index, label.getDrawable());
		map.put(KEYNAME_DRABLE2 + index, label.getDrawable2());
		map.put(KEYNAME_resources_id + index, label.getResources_id());
		
		SharedPreferencesUtil.save(context,fileName, map);		
	}
	
	public ArrayList<WorkBean> getLabels() {
		ArrayList<WorkBean> labels = new ArrayList<WorkBean> ();
		
		SharedPreferences sp = SharedPreferencesUtil.getSharedPreferences(context,fileName);
		// With no saved count this reads 0, so an empty list is returned.
		int count = sp.getInt(KEYNAME_COUNT, 0);
	
		for (int i = 0; i < count; i++) {
			WorkBean label = getLabel(i);
			labels.add(label);
		}			 
		return labels;
	}
	
	private WorkBean getLabel(int index) {
		WorkBean label = new WorkBean();
		SharedPreferences sp = SharedPreferencesUtil.getSharedPreferences(context,fileName);
		label.setWorkId(sp.getString(KEYNAME_LABELID + index, ""));
		label.setWorkName(sp.getString(KEYNAME_LABELNAME + index, ""));
		label.setDrawable(sp.getInt(KEYNAME_DRABLE + index, 0));
		label.setDrawable2(sp.getInt(KEYNAME_DRABLE2 + index, 0));
		label.setResources_id(sp.getString(KEYNAME_resources_id + index, ""));
		
		return label;
	}

}
