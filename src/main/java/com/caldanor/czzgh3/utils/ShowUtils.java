/*
 * Shows toasts through one reused Toast built on the application context, and hides the soft
 * keyboard for activities and dialogs. Every showToast overload ends in showToast(String), and the
 * Context arguments are ignored, so any context may be passed. Each new message replaces the text
 * of the toast already showing instead of stacking another.
 */
package com.caldanor.czzgh3.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.caldanor.czzgh3.DingDingApplication;

/**
 * 页面控件显示工具
 */
public class ShowUtils
{
	/**
	 * Read from the application when the class loads, so it outlives any activity a toast is shown
	 * from.
	 */
	private static final Context mContext = DingDingApplication.getInstance();
	private static Toast mToast;
	
	/**
	 * 显示提示语
	 * @param context
	 * @param resId 提示语的资源文件Id
	 */
	public static void showToast(Context context, int resId)
	{
		showToast(resId);
	}
	
	/**
	 * 显示提示语
	 * @param resId 提示语的资源文件Id
	 */
	public static void showToast(int resId)
	{
		showToast(mContext.getString(resId));
	}
	
	/**
	 * 显示提示语
	 * @param context
	 * @param msg 提示语
	 */
	public static void showToast(Context context, String msg)
	{
		showToast(msg);
	}
	
	/**
	 * 显示提示语
	 * @param msg 提示语
	 */
	public static void showToast(String msg)
	{
		// Empty text, null and the literal string "null" are dropped, so nothing is shown for
		// them.
		if(TextUtils.isEmpty(msg) || "null".equals(msg))
		{
			return;
		}
		if(null == mToast)
		{
			// Created once. Later calls only change its text and duration, so a quick second
			// message takes over the same toast.
			mToast = Toast.makeText(mContext, "", Toast.LENGTH_LONG);
		}
		mToast.setText(msg);
		mToast.setDuration(Toast.LENGTH_LONG);
		mToast.show();
	}
	
	
	/**
	 * 隐藏输入法
	 * @param activity
	 */
	public static void hideSoftInput(Activity activity)
	{
		InputMethodManager mInputManager = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = activity.getCurrentFocus();
		// With no focused view there is no window token to pass, so the keyboard is left alone.
		if (v != null)
		{
			mInputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * 隐藏输入法
	 * @param activity
	 */
	public static void hideSoftInput(FragmentActivity activity)
	{
		InputMethodManager mInputManager = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = activity.getCurrentFocus();
		if (v != null)
		{
			mInputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * 隐藏输入法
	 * @param activity
	 */
	public static void hideSoftInput(Dialog activity)
	{
		InputMethodManager mInputManager = (InputMethodManager) activity.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (activity != null && activity.getCurrentFocus() != null)
		{
			// Passing 0 instead of HIDE_NOT_ALWAYS means the keyboard is hidden even if it was
			// shown with SHOW_FORCED.
			mInputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}
	
}
