/*
 * Saves start-page picture entries (start time, end time, picture url) under index-suffixed keys
 * in one preferences file that does not depend on the user. For each item it first deletes a small
 * cached copy of the picture, then writes the item's fields. It then asks the activity's
 * ImageFetcher to load the picture from the server. After the loop it writes the count, which
 * getStartPagePics uses to read entries 0 to count-1.
 */
package com.caldanor.czzgh3.utils.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.StartPagePicItem;
import com.caldanor.czzgh3.config.Constants;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StartPagePicShareedpreference {
	public static String KEYNAME_STARTTIME = "startTime";
	public static String KEYNAME_ENDTIME = "endTime";
	public static String KEYNAME_PICURL = "picUrl";
	public static String KEYNAME_COUNT = "count";
	public static String fileName = "start_page_pic";

	public static void saveStartPagePics(BaseActivity activity, ArrayList<StartPagePicItem> items) {
		int count = items.size();
		
		ImageFetcher mImageFetcher = activity.getImageFetcher();
		for (int i = 0; i < count; i++) {
			StartPagePicItem item = items.get(i);
			
			//先删除小于100KB的启动图图片cache
			try {
				// Any exception from building the path or deleting the file is swallowed, so a
				// failure here does not stop the item from being saved and its picture loaded.
				String fileNameWithSuffix = FileUtil.convertUrlToFileName(item.getPicUrl(), ".jpg");
				// 缓存文件的保存路径
				String filePathNameWithSuffix = Constants.ICON_CACHE_DIR + "/" + fileNameWithSuffix;										
				File f = new File(filePathNameWithSuffix);
				// The threshold is 100*1024 = 102400 bytes: a 50,000-byte cached file is deleted,
				// while a 200,000-byte one is kept.
				if(f.exists()&&f.length()<100*1024){
					f.delete();						
				}				
			}catch(Exception e) {		
			}
			
			saveStartPagePic(activity, item, i);
			
			// start load pic cache
			ImageView imageView = new ImageView(activity);
			// The ImageView is created only as a target for the fetch and is never attached. The
			// full address is ServerUrl.IMAG_URL followed by the stored url.
			mImageFetcher.loadImage(ServerUrl.IMAG_URL + item.getPicUrl(), imageView, null);
		}
		
		Map<String, Object> countSta = new HashMap<String, Object>();
		// The count is written last. Keys left from a longer earlier list remain in the file but
		// are not read.
		countSta.put(KEYNAME_COUNT, count);
		SharedPreferencesUtil.save(activity, fileName, countSta);
	}

	private static void saveStartPagePic(Context context, StartPagePicItem item, int index) {
		if (item == null) {
			return;
		}
		
		Map<String, Object> map = new HashMap<String, Object> ();
		map.put(KEYNAME_STARTTIME + index, item.getStartTime());
		map.put(KEYNAME_ENDTIME + index, item.getEndTime());
		map.put(KEYNAME_PICURL + index, item.getPicUrl());
	 
		SharedPreferencesUtil.save(context, fileName, map);		
	}
	
	public static ArrayList<StartPagePicItem> getStartPagePics(Context context) {
		ArrayList<StartPagePicItem> items = new ArrayList<StartPagePicItem> ();
		
		SharedPreferences sp = SharedPreferencesUtil.getSharedPreferences(context, fileName);
		int count = sp.getInt(KEYNAME_COUNT, 0);
	
		for (int i = 0; i < count; i++) {
			StartPagePicItem item = getStartPagePic(context, i);
			items.add(item);
		}			 
		return items;
	}
	
	private static StartPagePicItem getStartPagePic(Context context, int index) {
		StartPagePicItem item = new StartPagePicItem();
		
		SharedPreferences sp = SharedPreferencesUtil.getSharedPreferences(context, fileName);
		// Missing times read as 0 and a missing url reads as an empty string.
		item.setEndTime(sp.getLong(KEYNAME_ENDTIME + index, 0));
		item.setStartTime(sp.getLong(KEYNAME_STARTTIME + index, 0));
		item.setPicUrl(sp.getString(KEYNAME_PICURL + index, ""));
		
		return item;
	}
	
	public static void clearData(Context context){
		SharedPreferences prefs = SharedPreferencesUtil.getSharedPreferences(context, fileName);
		// The file name has no user suffix, so this clears the entries for every user.
		prefs.edit().clear().commit();
	}
	
}
