/*
 * Gives screen size and density from one DisplayMetrics, fetched when the class first loads, and
 * converts between dp and pixels with it. Loading the class needs
 * DingDingApplication.getInstance() to already return the application.
 */
package com.caldanor.czzgh3.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.caldanor.czzgh3.DingDingApplication;

public class DisplayMetricsUtils {
	private static final Context mContext = DingDingApplication.getInstance();
	private static DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

    public static float getHeight(){
        return dm.heightPixels;
    }
    public static float getwidth(){
        return dm.widthPixels;
    }
    public static float getDensity(){
        return dm.density;
    }
    public static float dp2px(float value){
        // The 0.5 lets a caller that casts to int round to the nearest pixel: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0.
        return value*dm.density+0.5f;
    }
    public static float px2dp(float value){
        return value/dm.density+0.5f;
    }
}
