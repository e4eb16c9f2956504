// Stands in for com.bigkoo.pickerview.view.BasePickerView of Android-PickerView 4.x: a dialog at the bottom of
// the screen with a title bar (cancel, title, confirm) over a row of wheels (NumberPickers).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;
    protected final Dialog mDialog;
    protected final LinearLayout mWheels;

    protected BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        Context c = options.context;
        int pad = dp(12);
        LinearLayout bar = new LinearLayout(c);
        bar.setBackgroundColor(options.bgColorTitle);
        bar.addView(button("取消", options.textColorCancel, v -> dismiss()));
        TextView title = new TextView(c);
        title.setText(options.textContentTitle);
        title.setTextColor(options.textColorTitle);
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, pad);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button("确定", options.textColorConfirm, v -> {
            returnData();
            dismiss();
        }));
        View divider = new View(c);
        divider.setBackgroundColor(options.dividerColor);
        mWheels = new LinearLayout(c);
        mWheels.setBackgroundColor(0xFFFFFFFF);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        root.addView(mWheels);
        // The picker is always shown as a Dialog here; Android-PickerView 4.x adds it to the
        // activity's decor view by default and uses a dialog only when isDialog(true) is set.
        mDialog = new Dialog(c);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView button(String text, int color, View.OnClickListener l) {
        TextView b = new TextView(mPickerOptions.context);
        b.setText(text);
        b.setTextColor(color);
        b.setPadding(dp(16), dp(12), dp(16), dp(12));
        b.setOnClickListener(l);
        return b;
    }

    private int dp(int v) {
        return (int) (v * mPickerOptions.context.getResources().getDisplayMetrics().density);
    }

    /** Adds one wheel in the content colour and size; it is filled by the subclass. */
    protected NumberPicker addWheel() {
        NumberPicker p = new NumberPicker(mPickerOptions.context);
        p.setTextColor(mPickerOptions.textColorCenter);
        p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.textSizeContent,
                mPickerOptions.context.getResources().getDisplayMetrics()));
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mWheels.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    /** Gives the choice to the listener; called on confirm. */
    protected abstract void returnData();

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
