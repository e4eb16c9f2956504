/*
 * Caches four lists of id/name pairs in static fields. Setters replace a list's contents only when
 * given non-empty input. Getters return the cached list itself and, when it is empty, start
 * DingDingService with a fixed action and return without waiting, so the first call can yield an
 * empty list.
 */
package com.caldanor.czzgh3.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.service.DingDingService;

import java.util.ArrayList;

public class GZCStaticDataManager {
private static ArrayList<ValueItem> materialTypeList = new ArrayList<>();
private static ArrayList<ValueItem> materialManagerList = new ArrayList<>();
private static ArrayList<ValueItem> driverList = new ArrayList<>();
private static ArrayList<ValueItem> shebeiTypeList = new ArrayList<>();

public static void setMaterialTypeList(ArrayList<ValueItem> values){
	// Null or empty input keeps the previous contents.
	if(values !=null && values.size()>0){
		LogX.getInstance().e("test", "materialTypeList获取成功");
		materialTypeList.clear();
		materialTypeList.addAll(values);}
}

public static void setMaterialManagerList(ArrayList<ValueItem> values){
	if(values !=null && values.size()>0){
		LogX.getInstance().e("test", "MaterialManagerList获取成功");
		materialManagerList.clear();
		materialManagerList.addAll(values);}
}

public static void setDriverList(ArrayList<ValueItem> values){
	if(values !=null && values.size()>0){
		LogX.getInstance().e("test", "driverList获取成功");
		driverList.clear();
		driverList.addAll(values);}
}

public static void setShebeiTypeList(ArrayList<ValueItem> values){
	if(values !=null && values.size()>0){
		LogX.getInstance().e("test", "driverList获取成功");
		shebeiTypeList.clear();
		shebeiTypeList.addAll(values);}
}



public static ArrayList<ValueItem> getMaterialTypeList() {
	// startService is asynchronous, so the list is still empty when it is returned here.
	if(materialTypeList.size()==0){
		getStaticValue();
	}
	return materialTypeList;
}
public static ArrayList<ValueItem> getMaterialManagerList() {
	if(materialManagerList.size()==0){
		getStaticValue();
	}
	return materialManagerList;
}

public static ArrayList<ValueItem> getShebeiTypeList(){
	if(shebeiTypeList.size()==0){
		getStaticValue();
	}
	return shebeiTypeList;
}


public static ArrayList<ValueItem> getDriverList() {
	if(driverList.size()==0){
		getStaticValue();
	}
	return driverList;
}

public static String[] getValueNames(ArrayList<ValueItem> values){
	// The request does not refill values during this call, so an empty list still yields a
	// zero-length array.
	if(values.size()==0){
		getStaticValue();
	}
	String[] names = new String[values.size()];
	for (int i = 0; i < names.length; i++) {
		names[i] = values.get(i).value;
	}
	return names;
}
public static String getValueName(String intId,ArrayList<ValueItem> values){
	if(TextUtils.isEmpty(intId)){
		return "";
	}
	String name = "";
	// Linear scan with no early exit, so with duplicate ids the last match wins; an empty id or no
	// match gives "".
	for(ValueItem item : values){
		if(intId.equals(item.int_id)){
			name = item.value;
		}
	}
	return name;
}



public static class ValueItem {
	/**
	 * Matched against the id in getValueName; value is the text returned as the name.
	 */
	public String int_id = "";
	public String value = "";
	public String valueTemp = "";
	public boolean select = false;
}
public static void getStaticValue(){
	Intent httpIntent = new Intent(DingDingApplication.getInstance(), DingDingService.class);
	httpIntent.setAction(String.valueOf(65559));
	DingDingApplication.getInstance().startService(httpIntent);
}


}
