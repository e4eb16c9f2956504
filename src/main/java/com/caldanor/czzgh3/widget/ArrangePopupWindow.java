/*
 * Full-width popup built from shouye_alert_dialog whose task and cancel buttons both go to the
 * caller's click listener, so the caller tells them apart by view id. It is focusable, has a
 * translucent dark background and the AnimBottom animation, and closes itself when a touch is
 * released above the pop_layout area.
 */
package com.caldanor.czzgh3.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.caldanor.czzgh3.R;

public class ArrangePopupWindow extends PopupWindow {

    private Button btn_task, btn_cancel;
    private View mMenuView;

    public ArrangePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.shouye_alert_dialog, null);
        btn_task = (Button) mMenuView.findViewById(R.id.button_task);
        btn_task.setOnClickListener(itemsOnClick);
        btn_cancel = (Button) mMenuView.findViewById(R.id.button_cancle);
        btn_cancel.setOnClickListener(itemsOnClick);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The top of pop_layout within the content view marks where the menu begins;
                // touches above it fall on the background. Example: with the top at 400 px,
                // releasing at y = 120 dismisses, releasing at y = 500 does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every touch on the content view is consumed, whether or not it dismisses.
                return true;
            }
        });

    }

}
