/*
 * A full-width popup offering six status buttons from shouye_work_status, one of which is a cancel
 * button, with all six sharing the caller's click listener. It gets a ColorDrawable background and
 * the AnimBottom animation style. It closes itself when a touch is lifted above the button panel;
 * otherwise, closing is left to the caller.
 */
package com.caldanor.czzgh3.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.caldanor.czzgh3.R;

public class SelectWorkStatusPopupWindow extends PopupWindow{
	private View menuView;
	private Button btn_working;
	private Button btn_meeting;
	private Button btn_traveling;
	private Button btn_resting;
	private Button btn_eating;
	private Button btn_cancel;
	public SelectWorkStatusPopupWindow(Activity context,OnClickListener itemsOnClick) {
		super(context);
        LayoutInflater inflater = (LayoutInflater) context  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        menuView = inflater.inflate(R.layout.shouye_work_status, null);  
        btn_working = (Button) menuView.findViewById(R.id.btn_work_status_working);
        // The same listener is attached to every button, so the caller must switch on the view id
        // to know which status was picked.
        btn_working.setOnClickListener(itemsOnClick);
        btn_meeting = (Button) menuView.findViewById(R.id.btn_work_status_meeting);
        btn_meeting.setOnClickListener(itemsOnClick);
        btn_traveling = (Button) menuView.findViewById(R.id.btn_work_status_traveling);
        btn_traveling.setOnClickListener(itemsOnClick);
        btn_resting = (Button) menuView.findViewById(R.id.btn_work_status_resting);
        btn_resting.setOnClickListener(itemsOnClick);
        btn_eating = (Button) menuView.findViewById(R.id.btn_work_status_eating);
        btn_eating.setOnClickListener(itemsOnClick);
        btn_cancel = (Button) menuView.findViewById(R.id.btn_work_status_cancle);
        // Cancel also goes to the caller's listener. The popup closes on it only if that listener
        // calls dismiss.
        btn_cancel.setOnClickListener(itemsOnClick);
        
        this.setContentView(menuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // The background drawable is set as the window background drawn behind menuView.
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.AnimBottom);
        menuView.setOnTouchListener(new OnTouchListener() {  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
                  
                // The panel top and event.getY() share menuView coordinates. With the panel top at
                // 250, lifting at y=60 dismisses and lifting at y=400 does not.
                int height = menuView.findViewById(R.id.btn_work_status_layout).getTop();  
                int y=(int) event.getY();  
                // Only the lift is tested, so a drag that ends inside the panel keeps the popup
                // open.
                if(event.getAction()==MotionEvent.ACTION_UP){  
                    if(y<height){  
                        dismiss();  
                    }  
                }                 
                // Returning true consumes every touch on the root, including taps that do not
                // dismiss.
                return true;  
            }  
        });
	}
}
