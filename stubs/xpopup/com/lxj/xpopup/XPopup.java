// Stands in for com.lxj.xpopup.XPopup of the XPopup library: its Builder hands a custom popup its settings.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        private boolean hasStatusBarShadow;

        public Builder(Context context) {
        }

        /** Darkens the status bar while the popup shows. */
        public Builder hasStatusBarShadow(boolean shadow) {
            hasStatusBarShadow = shadow;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.hasStatusBarShadow = hasStatusBarShadow;
            return popupView;
        }
    }
}
