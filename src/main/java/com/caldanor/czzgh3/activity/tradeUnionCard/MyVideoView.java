/*
 * A VideoView whose measured size falls back to a fixed 1920 by 1080 pair only where the parent
 * leaves a dimension unconstrained.
 */
package com.caldanor.czzgh3.activity.tradeUnionCard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
	private int screen_width = 1920;
	private int screen_height = 1080;

	public MyVideoView(Context context) {
		super(context);
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		// getDefaultSize returns the spec's size for EXACTLY and AT_MOST, and the default only for
		// UNSPECIFIED, so under a 720 px EXACTLY width spec the width is 720, not 1920.
		setMeasuredDimension(
				getDefaultSize(screen_width, widthMeasureSpec),
				getDefaultSize(screen_height, heightMeasureSpec));

	}

}
