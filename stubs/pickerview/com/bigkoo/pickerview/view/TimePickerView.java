// Stands in for com.bigkoo.pickerview.view.TimePickerView of Android-PickerView 4.x: wheels for the year (1900-2100),
// month, day, hours, minutes and seconds that the type shows, starting at now.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0}, MAX = {2100, 12, 31, 23, 59, 59};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            final String label = LABELS[i];
            NumberPicker p = wheels[i] = addWheel();
            p.setMinValue(MIN[i]);
            p.setMaxValue(MAX[i]);
            p.setFormatter(v -> v + label);
            p.setValue(now.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            p.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
        }
        NumberPicker.OnValueChangeListener days = (p, old, v) -> wheels[2].setMaxValue(calendar().getActualMaximum(Calendar.DAY_OF_MONTH));
        wheels[0].setOnValueChangedListener(days);
        wheels[1].setOnValueChangedListener(days);
        days.onValueChange(null, 0, 0);
    }

    /** The time on the wheels (the day within the chosen month). */
    private Calendar calendar() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1, wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
        c.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    @Override
    protected void returnData() {
        // The view argument is always null here because this stub has no show(View); the library
        // passes the view that was given to show(View v).
        if (mPickerOptions.timeSelectListener != null)
            mPickerOptions.timeSelectListener.onTimeSelect(calendar().getTime(), null);
    }
}
