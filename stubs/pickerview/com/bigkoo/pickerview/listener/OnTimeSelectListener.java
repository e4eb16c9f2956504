// Stands in for com.bigkoo.pickerview.listener.OnTimeSelectListener of Android-PickerView 4.x.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** The chosen date and time; v is the view the picker was shown for, or null. */
    void onTimeSelect(Date date, View v);
}
