/*
 * Swaps tab index 2 of the home tab host for the older member page. Every other tab is built as in
 * MainActivity_new.
 */
package com.caldanor.czzgh3.activity;

import android.support.v4.app.Fragment;

import com.caldanor.czzgh3.fragment.MemberFragment_old;

/**
 * The older name of the home screen, the same tab host: WorkFragment's "全部" tile opens it with
 * extra "pos" = 2, where the older member page lists every app tile of the catalogue.
 */
public class MainActivity extends MainActivity_new {
	/** Set while a points popup is being shown; the popup clears it when it closes. */
	public static boolean is_show_jifen = false;

	@Override
	protected Fragment newTab(int index) {
		// Every other index goes to the parent, so TAGS, tab order and "pos" handling stay the
		// same.
		return index == 2 ? new MemberFragment_old() : super.newTab(index);
	}
}
