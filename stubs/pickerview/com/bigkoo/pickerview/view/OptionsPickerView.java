// Stands in for com.bigkoo.pickerview.view.OptionsPickerView of Android-PickerView 4.x: one to three linked
// levels of options; a level's items follow the choice made on the level above.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker p1 = addWheel(), p2 = addWheel(), p3 = addWheel();
    private List<T> l1;
    private List<List<T>> l2;
    private List<List<List<T>>> l3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        p1.setOnValueChangedListener((p, old, now) -> fill2(true));
        p2.setOnValueChangedListener((p, old, now) -> fill3(true));
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        l1 = options1Items;
        l2 = options2Items;
        l3 = options3Items;
        fill(p1, l1, mPickerOptions.option1);
        p2.setVisibility(l2 == null ? View.GONE : View.VISIBLE);
        p3.setVisibility(l3 == null ? View.GONE : View.VISIBLE);
        fill2(false);
        p2.setValue(Math.min(mPickerOptions.option2, p2.getMaxValue()));
        fill3(false);
    }

    private void fill2(boolean changed) {
        if (l2 == null) return;
        fill(p2, at(l2, p1.getValue()), changed && mPickerOptions.restoreItem ? 0 : p2.getValue());
        fill3(changed);
    }

    private void fill3(boolean changed) {
        if (l3 == null) return;
        fill(p3, at(at(l3, p1.getValue()), p2.getValue()), changed && mPickerOptions.restoreItem ? 0 : p3.getValue());
    }

    private static <E> List<E> at(List<List<E>> lists, int i) {
        return i < lists.size() && lists.get(i) != null ? lists.get(i) : Collections.<E>emptyList();
    }

    private static void fill(NumberPicker p, List<?> items, int selected) {
        int n = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(1, n)];
        labels[0] = "";
        for (int i = 0; i < n; i++) {
            Object item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(labels.length - 1);
        p.setDisplayedValues(labels);
        p.setValue(Math.min(selected, labels.length - 1));
        p.setWrapSelectorWheel(false);
    }

    @Override
    protected void returnData() {
        // The view argument is always null here because this stub has no show(View); the library
        // passes the view that was given to show(View v).
        if (mPickerOptions.optionsSelectListener != null)
            mPickerOptions.optionsSelectListener.onOptionsSelect(p1.getValue(), l2 == null ? 0 : p2.getValue(),
                    l3 == null ? 0 : p3.getValue(), null);
    }
}
