package com.caldanor.czzgh3.activity;

/**
 * The older name of the home screen, the same tab host: WorkFragment's "全部" tile opens it with
 * extra "pos" = 2, the member services tab.
 */
public class MainActivity extends MainActivity_new {
	/** Set while a points popup is being shown; the popup clears it when it closes. */
	public static boolean is_show_jifen = false;
}
