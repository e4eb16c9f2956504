/*
 * Wraps both ViewPager touch entry points so that an IllegalArgumentException during touch
 * handling makes the event count as not handled instead of propagating.
 */
package com.caldanor.czzgh3.activity.photoalbum;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable photos. A pinch on a PhotoView can hand the pager a pointer index it no
 * longer tracks; such events are dropped instead of crashing.
 */
public class PhotoAlbumViewPager extends ViewPager {

	public PhotoAlbumViewPager(Context context) {
		super(context);
	}

	public PhotoAlbumViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false here leaves the gesture with the child view, since the pager does
			// not intercept it.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
