// Stands in for com.bigkoo.pickerview.listener.OnOptionsSelectListener of Android-PickerView 4.x.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The positions chosen on each level (0 for levels not shown); v is the view the picker was shown for, or null. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
