/*
 * A full-width bottom menu inflated from menu_popupwindow with three text entries, each of which
 * closes the popup when tapped. The constructor does all the work in one pass: it inflates the
 * views, wires the click handlers, sets the window size and focus, and adds a touch check that
 * dismisses when a touch is lifted above the menu panel.
 */
package com.caldanor.czzgh3.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.MainActivity;
import com.caldanor.czzgh3.fragment.NewScheduleFragment;

public class SelectPicPopupWindow extends PopupWindow {

	private MainActivity mMainActivity;
	
	private NewScheduleFragment newScheduleFragment;
	
	/**
	 * The log tag is the simple class name and is used by the schedule entry's log line.
	 */
	private String TAG = SelectPicPopupWindow.class.getSimpleName();
	
	private FragmentManager fragmentManager = null;
	private FragmentTransaction fragmentTransaction = null;
	
	private View mMenuView;
	private TextView scheduleTextView;
	private TextView taskTextView;
	private TextView cancleTextView;

	@SuppressLint("NewApi")
	public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.menu_popupwindow, null);
		fragmentTransaction = context.getFragmentManager().beginTransaction();
		scheduleTextView = (TextView) mMenuView.findViewById(R.id.text_newschedule);
		taskTextView = (TextView) mMenuView.findViewById(R.id.text_newtask);
		cancleTextView = (TextView) mMenuView.findViewById(R.id.text_cancle);
		
		// Each entry gets its own handler built here, so the constructor's itemsOnClick argument
		// is not attached to any of these views.
		scheduleTextView.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View arg0) {
				// This entry logs the tap and then closes the popup; it takes no other action.
				Log.i(TAG, "==========跳转到新建日程===========");
				SelectPicPopupWindow.this.dismiss();
			}
		});
		
		taskTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The task and cancel entries both only dismiss.
				SelectPicPopupWindow.this.dismiss();
			}
		});
		
		cancleTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SelectPicPopupWindow.this.dismiss();
			}
		});
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// The top of the popup_window view and event.getY() are both measured in mMenuView
				// coordinates. With that top at 300, a finger lifted at y=80 dismisses and one
				// lifted at y=350 does not.
				int height = mMenuView.findViewById(R.id.popup_window).getTop();
				int y = (int) event.getY();
				// Only ACTION_UP is checked, so a press that starts outside but lifts inside the
				// panel leaves the popup open.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root, whether or not it dismisses.
				return true;
			}
		});

	}
	
	
}
