/*
 * Static helpers that animate a view in or out over 150 ms while switching its visibility. show
 * and hide stretch or shrink the view vertically about its bottom edge, while showDel and hideDel
 * slide it down from one own height above its place, or back up there. Each call returns at once
 * if the view is already in the target state, and otherwise cancels any running animation before
 * attaching the new one.
 */
package com.caldanor.czzgh3.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class WorkFragmentUtils {

	private static int duringTime = 150;

	public static void show(final View view) {
		if (view.getVisibility() == View.VISIBLE) {
			return;
		}
		view.clearAnimation();
		// Only the y scale changes, from 0 to 1, with the pivot at 1.0 of the view's own size, so
		// the bottom edge stays fixed and the view grows upward.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 1.0F, 0.0F,
				1.0F, Animation.RELATIVE_TO_SELF, 1.0F,
				Animation.RELATIVE_TO_SELF, 1.0F);
		scaleAnimation.setDuration(duringTime);
		view.setAnimation(scaleAnimation);
		view.setVisibility(View.VISIBLE);
	}
	public static void hide(final View view) {
		if (view.getVisibility() == View.GONE) {
			return;
		}
		view.clearAnimation();
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 1.0F, 1.0F,
				0.0F, Animation.RELATIVE_TO_SELF, 1.0F,
				Animation.RELATIVE_TO_SELF, 1.0F);
		scaleAnimation.setDuration(duringTime);
		view.setAnimation(scaleAnimation);
		view.setVisibility(View.GONE);
	}
	
	public static void showDel(final View view) {
		if (view.getVisibility() == View.VISIBLE) {
			return;
		}
		view.clearAnimation();
		// Y moves from -1 to 0 of the view's own height: a 100 px view starts 100 px above its
		// place and slides down into it.
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1F,Animation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(duringTime);
		view.setAnimation(translateAnimation);
		view.setVisibility(View.VISIBLE);
	}
	public static void hideDel(final View view) {
		if (view.getVisibility() == View.GONE) {
			return;
		}
		view.clearAnimation();
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0F,Animation.RELATIVE_TO_SELF, -1);
		translateAnimation.setDuration(duringTime);
		view.setAnimation(translateAnimation);
		view.setVisibility(View.GONE);
	}
}
