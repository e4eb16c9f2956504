/*
 * Caches the display width in pixels; getWidth returns 0 until init has run.
 */
package com.caldanor.czzgh3.utils;

import android.content.Context;

/**
 * Screen size in pixels, read once by init at application start.
 */
public class ScreenUtil {
	private static int width;

	public static void init(Context context) {
		width = context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWidth() {
		return width;
	}
}
