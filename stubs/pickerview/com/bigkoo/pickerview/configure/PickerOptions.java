// Stands in for com.bigkoo.pickerview.configure.PickerOptions of Android-PickerView 4.x: what the builders set.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public String textContentTitle = "";
    public int bgColorTitle = 0xFFF5F5F5, textColorTitle = 0xFF000000, textColorCancel = 0xFF057DFF,
            textColorConfirm = 0xFF057DFF, dividerColor = 0xFFD5D5D5, textColorCenter = 0xFF2A2A2A, textSizeContent = 18;
    public int option1, option2;
    public boolean restoreItem;
    public boolean[] type = {true, true, true, false, false, false}; // year, month, day, hours, minutes, seconds
}
