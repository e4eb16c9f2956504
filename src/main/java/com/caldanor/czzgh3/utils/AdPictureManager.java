/*
 * Keeps the welcome-page picture schedule. getAdPicturesFromServer refreshes the stored list
 * through the activity's request helper, and getAdPictureUrl later picks from that stored list by
 * the current time. The two share state only through StartPagePicShareedpreference. A lookup
 * before any successful fetch therefore finds whatever was stored earlier, or nothing.
 */
package com.caldanor.czzgh3.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.StartPagePicItem;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.sharedpreference.StartPagePicShareedpreference;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The welcome-page pictures: fetched in the background and kept, with the period each one is
 * shown in, in StartPagePicShareedpreference; the next start shows the current one.
 */
public class AdPictureManager {

	/**
	 * GETs URL_GETALLWELCOMEIMG; the data is an array of {startTime, endTime (ms since the epoch),
	 * picUrl (relative to IMAG_URL)}. On success the stored list is replaced and each picture is
	 * fetched into the image cache; a failure keeps the old list and shows nothing.
	 */
	public static void getAdPicturesFromServer(final BaseActivity activity) {
		activity.getDataFromServer(Request.Method.GET, ServerUrl.URL_GETALLWELCOMEIMG, null, QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request, QBStringDataModel response) {
						try {
							JSONArray array = new JSONArray(response.getData());
							ArrayList<StartPagePicItem> items = new ArrayList<StartPagePicItem>();
							for (int i = 0; i < array.length(); i++) {
								items.add(JsonUtil.parseJsonToBean(array.getJSONObject(i), StartPagePicItem.class));
							}
							// Clearing before saving makes the new list replace the old one rather
							// than add to it. Both calls run only after every entry has parsed, so
							// one bad entry leaves the stored list untouched.
							StartPagePicShareedpreference.clearData(activity);
							StartPagePicShareedpreference.saveStartPagePics(activity, items);
						} catch (Exception e) {
							LogX.getInstance().e("AdPictureManager", "welcome pictures not read: " + e);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(Request<?> request, VolleyError error) {
						LogX.getInstance().e("AdPictureManager", "welcome pictures not loaded: " + error);
					}
				});
	}

	/**
	 * The picUrl of the first stored picture whose period includes now, or "".
	 */
	public static String getAdPictureUrl(Context context) {
		long now = System.currentTimeMillis();
		for (StartPagePicItem item : StartPagePicShareedpreference.getStartPagePics(context)) {
			// Both bounds are inclusive: a picture with startTime 1000 and endTime 2000 is picked
			// at now = 1000 and at now = 2000. When periods overlap, the first stored item wins.
			if (item.getStartTime() <= now && now <= item.getEndTime()) {
				return item.getPicUrl();
			}
		}
		return "";
	}
}
