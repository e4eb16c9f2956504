/*
 * Thin static wrapper over the Umeng analytics SDK: initApplicationUmeng configures it once from
 * the application instance, and the other methods pass errors, events and process shutdown to
 * MobclickAgent after dropping blank input.
 */
package com.caldanor.czzgh3.utils;

import android.content.Context;

import com.caldanor.czzgh3.DingDingApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class DingDing3Part {
	public static String TAG = "DingDing3Part";

	public static void initApplicationUmeng(){
		UMConfigure.init(DingDingApplication.getInstance(), UMConfigure.DEVICE_TYPE_PHONE, "");
		UMConfigure.setLogEnabled(false);

		MobclickAgent.setScenarioType(DingDingApplication.getInstance().getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
		// With sixty seconds, an app that returns within a minute of going to the background
		// continues its session instead of starting a new one.
		MobclickAgent.setSessionContinueMillis(60*1000);//1分钟
	}

	public static void initMainPageUmeng(Context context){
	}

	public static void reportLog(Context context,String log){
		// Null or whitespace-only text is never reported, so "  " returns without touching the
		// SDK.
		if(log == null ||log.trim().equals("")){
			return;
		}
		MobclickAgent.reportError(context,log);
	}

	public static void onEvent(Context context,String id){
		if(id == null ||id.trim().equals("")){
			return;
		}
		MobclickAgent.onEvent(context,id);
	}

	public static void onKillProcess(Context context){
		MobclickAgent.onKillProcess(context);
	}


}
