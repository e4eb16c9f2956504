// Stands in for com.lxj.xpopup.core.CenterPopupView of the XPopup library: its layout centred over a dimmed
// window; a tap outside it dismisses the popup.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
        setBackgroundColor(0x7F000000);
        setOnClickListener(v -> dismiss());
    }

    @Override
    protected void addImplView(View impl) {
        impl.setClickable(true);
        addView(impl, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
