/*
 * A full-width, content-high popup offering the two choice buttons from the overtime_type layout.
 * Both buttons go to the caller's click listener, so the caller decides what each choice does and
 * whether to dismiss. Touches are handled on the inflated root, and a finger lifted above the
 * button panel closes the popup.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.caldanor.czzgh3.R;

public class SelectOverTimeStylePopupWindow extends PopupWindow{
	private View menuView;
	private Button type1_btn;
	private Button type2_btn;
	public SelectOverTimeStylePopupWindow(Activity context,OnClickListener itemsOnClick) {
		super(context);
        LayoutInflater inflater = (LayoutInflater) context  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        menuView = inflater.inflate(R.layout.overtime_type, null);  
        type1_btn = (Button) menuView.findViewById(R.id.type1_btn);
        // One listener serves both buttons, so the caller must tell them apart by view id.
        type1_btn.setOnClickListener(itemsOnClick);
        type2_btn = (Button) menuView.findViewById(R.id.type2_btn);
        type2_btn.setOnClickListener(itemsOnClick);
        
        this.setContentView(menuView);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // The window is full width and only as tall as its content, and it enters with the
        // AnimBottom style.
        this.setAnimationStyle(R.style.AnimBottom);
        menuView.setOnTouchListener(new OnTouchListener() {  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
                  
                // The panel top and event.getY() are both in menuView coordinates. With the panel
                // top at 400, a lift at y=120 dismisses and a lift at y=500 inside the panel does
                // not.
                int height = menuView.findViewById(R.id.btn_vacate_status_layout).getTop();  
                int y=(int) event.getY();  
                if(event.getAction()==MotionEvent.ACTION_UP){  
                    if(y<height){  
                        dismiss();  
                    }  
                }                 
                // Returning true consumes every touch on the root, including those that do not
                // dismiss.
                return true;  
            }  
        });
	}
}
