/*
 * Caches the work-nature list in a static list and maps between ids and names. A reader that finds
 * the list empty calls getWorkNature, which only starts DingDingService and returns at once, so
 * that first call still gets empty results. The list fills only when setNatureItem is called with
 * a non-empty list.
 */
package com.caldanor.czzgh3.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.service.DingDingService;

import java.util.ArrayList;

public class StaticDataManager {
	/**
	 * 工作性质
	 */
	private static ArrayList<NatureItem> natureItems = new ArrayList<StaticDataManager.NatureItem>();
	
	public static class NatureItem{
		public String int_id = "";
		public String nature_name= "";
	}

	
	/**
	 * 设置工作性质
	 * @param arrayList
	 */
	public static void setNatureItem(ArrayList<NatureItem> arrayList){
		// A null or empty list is ignored, so cached items are never cleared by an empty list.
		if(arrayList == null || arrayList.size() <= 0){
			return;
		}
		natureItems.clear();
		natureItems.addAll(arrayList);
	}
	
	/**
	 * 获取工作性质
	 * @return
	 */
	public static ArrayList<NatureItem> getNatureItems(){
		if(natureItems.size() == 0){
			getWorkNature();
		}
		// Returns the cached list itself, so a caller's changes alter the cache.
		return natureItems;
	}
	
	
	/**
	 * 将本地存起来的工作性质转换成String[]
	 * @return
	 */
	public static String[] getNatureNames(){
		if(natureItems.size() == 0){
			getWorkNature();
		}
		// Sized from the list as it is now, so it is a zero-length array if the list was still
		// empty.
		String[] strs = new String[natureItems.size()];
		for(int i=0; i< strs.length; i++){
			strs[i] = natureItems.get(i).nature_name;
		}
		return strs;
		
	}
	
	/**
	 * 从本地内存中拿出工作性质的id
	 * @return 工作性质id数组
	 */
	public static String[] getNatureIds(){
		if(natureItems.size() == 0){
			getWorkNature();
		}
		String[] strs = new String[natureItems.size()];
		for(int i=0; i< strs.length; i++){
			strs[i] = natureItems.get(i).int_id;
		}
		return strs;
	}
	/**
	 * 从多个id中取得id对应的性质
	 * @param ids
	 * @return
	 */
	public static String getNatureStr(String ids){
		if(TextUtils.isEmpty(ids)){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		// For ids "2,5,9" where only 2 and 9 are known, 5 maps to "" and is skipped, giving
		// "name2,name9" with no doubled comma.
		String[] id_strs = ids.split(",");
		for(String id : id_strs){
			String tempStr = getNatureStrSub(id);
			if(TextUtils.isEmpty(tempStr)){
				continue;
			}
			if(TextUtils.isEmpty(sb)){
				sb.append(tempStr);
			}else{
				sb.append("," + tempStr);
			}
			
		}
		return sb.toString();
	}
	
	public static String getNatureStrSub(String str){
		String name = "";
		for(NatureItem item : natureItems){
			// The loop does not stop at a match, so if an id appears twice the last item's name
			// wins; an unknown id gives "".
			if(str.equals(item.int_id)){
				name = item.nature_name;
			}
		}
		return name;
		
	}
	
	
	/**
	 * 启动服务请求工作性质数据
	 */
	public static void getWorkNature(){
		Intent intent = new Intent(DingDingApplication.getInstance(),
				DingDingService.class);
		// Intent actions are strings, so the number is turned into one.
		intent.setAction("" + 65553);
		DingDingApplication.getInstance().startService(intent);
		
	}
}
