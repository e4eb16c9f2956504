/*
 * Parent that takes over a drag for the ViewFlow given to setView when the gesture is mostly
 * horizontal, and otherwise leaves it to its children. Both touch methods measure from the raw
 * screen point saved at ACTION_DOWN and act only while the static ViewFlow.onTouch flag is set.
 * setView must be called before touches arrive.
 */
package com.caldanor.czzgh3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.caldanor.czzgh3.utils.LogX;
import com.caldanor.czzgh3.widget.viewflow.ViewFlow;

public class LayersLayout extends LinearLayout {
	private ViewFlow viewFlow;
	// 是否在水平上滑动
	boolean onHorizontal = false;
	public boolean onVertical =false;
	/** 滑动计算 **/
	float x = 0;
	float y = 0;
	public LayersLayout(Context context) {
		super(context);
	}

	public LayersLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void setView(ViewFlow vf) {
		viewFlow = vf;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onHorizontal = false;
			onVertical = false;
			x = ev.getRawX();
			y = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			onHorizontal = false;
			onVertical = false;
		}
		float dx = Math.abs(ev.getRawX() - x);
		float dy = Math.abs(ev.getRawY() - y);
		if (ViewFlow.onTouch) {
			// Horizontal means more sideways than vertical travel and over 10 px sideways. Once
			// set, the flag holds until the next down or up.
			if (viewFlow.isCanScroll() && (Math.abs(dy) < Math.abs(dx) && dx > 10)) {
				onHorizontal = true;
			}
			if (onHorizontal) {
				return true;
			} else if (ev.getAction() == MotionEvent.ACTION_UP && dx < 5) {
				viewFlow.onItemClick();
				ViewFlow.onTouch = false;
				return true;
			} else {
				return super.onInterceptTouchEvent(ev);
			}
		} else {
			// 子viewpage不滚动时 直接交由子LisetView处理
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dx = Math.abs(event.getRawX() - x);
		float dy = Math.abs(event.getRawY() - y);
		if (ViewFlow.onTouch) {
			// Up and cancel are always forwarded, so ViewFlow sees the end of the gesture.
			if (Math.abs(dy) < Math.abs(dx)
					|| MotionEvent.ACTION_UP == event.getAction()
					|| MotionEvent.ACTION_CANCEL == event.getAction()) {
				LogX.getInstance().e("test", "LayersLayout----onTouchEvent");
				return viewFlow.onTouchEvent(event);
			} else {
				return super.onTouchEvent(event);
			}
		} else {
			// 子viewpage不滚动时 直接交由子LisetView处理
			return super.onTouchEvent(event);
		}
	}
}
