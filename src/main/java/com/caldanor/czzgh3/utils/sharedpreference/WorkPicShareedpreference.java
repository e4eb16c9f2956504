/*
 * Saves work picture entries (start time, end time, picture url) under index-suffixed keys in the
 * shared "work_pic" preferences file, and warms the image cache. A picture url may hold several
 * comma-separated paths, and each one is loaded separately. For every item it deletes a small
 * cached file, writes the fields, then starts the loads. The count written at the end tells
 * getStartPagePics how many indices to read back.
 */
package com.caldanor.czzgh3.utils.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.BaseFragmentActivity;
import com.caldanor.czzgh3.bean.StartPagePicItem;
import com.caldanor.czzgh3.config.Constants;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WorkPicShareedpreference {
	public static String KEYNAME_STARTTIME = "startTime";
	public static String KEYNAME_ENDTIME = "endTime";
	public static String KEYNAME_PICURL = "picUrl";
	public static String KEYNAME_COUNT = "count";
	public static String fileName = "work_pic";

	/**
	 * The activity supplies the ImageFetcher. Items use the same StartPagePicItem shape as the
	 * start-page pictures, but go to a different file.
	 */
	public static void saveStartPagePics(BaseFragmentActivity activity, ArrayList<StartPagePicItem> items) {
		int count = items.size();
		
		ImageFetcher mImageFetcher = activity.getImageFetcher();
		for (int i = 0; i < count; i++) {
			StartPagePicItem item = items.get(i);
			
			//先删除小于100KB的图片cache
			try {
				// The cache file name is derived from the whole picUrl string, commas included,
				// not from each separate path.
				String fileNameWithSuffix = FileUtil.convertUrlToFileName(item.getPicUrl(), ".jpg");
				// 缓存文件的保存路径
				String filePathNameWithSuffix = Constants.ICON_CACHE_DIR + "/" + fileNameWithSuffix;										
				File f = new File(filePathNameWithSuffix);
				// Files under 102400 bytes (100*1024) are removed; larger ones are kept. Errors
				// are ignored so that saving continues.
				if(f.exists()&&f.length()<100*1024){
					f.delete();						
				}				
			}catch(Exception e) {		
			}
			
			saveStartPagePic(activity, item, i);
			// The stored url keeps the full comma string. Here "a.jpg,b.jpg" gives two loads,
			// "a.jpg," gives one because split drops trailing empty parts, and "" gives one load
			// of IMAG_URL alone.
			String[] picUrls = item.getPicUrl().split(",");
			// start load pic cache
			for (int j = 0; j < picUrls.length; j++) {
				ImageView imageView = new ImageView(activity);
				mImageFetcher.loadImage(ServerUrl.IMAG_URL + picUrls[j], imageView, null);
			}		
		}
		
		Map<String, Object> countSta = new HashMap<String, Object>();
		countSta.put(KEYNAME_COUNT, count);
		// The count follows the items. Old keys beyond it remain but are not read.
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
		// Absent entries come back with times of 0 and an empty url.
		item.setEndTime(sp.getLong(KEYNAME_ENDTIME + index, 0));
		item.setStartTime(sp.getLong(KEYNAME_STARTTIME + index, 0));
		item.setPicUrl(sp.getString(KEYNAME_PICURL + index, ""));
		
		return item;
	}
	
	public static void clearData(Context context){
		SharedPreferences prefs = SharedPreferencesUtil.getSharedPreferences(context, fileName);
		// The whole shared file is cleared, whichever user is signed in.
		prefs.edit().clear().commit();
	}
	
}
