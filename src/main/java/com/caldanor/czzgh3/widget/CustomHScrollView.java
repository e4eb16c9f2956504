/*
 * Horizontal scroll view that takes over a touch gesture only when the movement is mainly
 * sideways, leaving mostly vertical drags to other views. Each constructor turns off fading edges
 * and sets up the gesture detector that makes this call.
 */
package com.caldanor.czzgh3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 自定义HorizontalScrollView，判断是横滑还是竖滑
 */
public class CustomHScrollView extends HorizontalScrollView {
    private GestureDetector mGestureDetector;

    public CustomHScrollView(Context context) {
        super(context);
        setFadingEdgeLength(0);
        mGestureDetector = new GestureDetector(new HScrollDetector());
    }

    public CustomHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
        mGestureDetector = new GestureDetector(new HScrollDetector());
    }

    public CustomHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFadingEdgeLength(0);
        mGestureDetector = new GestureDetector(new HScrollDetector());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only when the base class wants to and the detector judges the scroll
        // horizontal; because of the &&, the detector sees an event only when the base class
        // returned true.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    //值判定是否因该滚动，当Y轴大于X轴是就pass,反之则正常滚动
    class HScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return Math.abs(distanceX) > Math.abs(distanceY);
        }
    }
}
