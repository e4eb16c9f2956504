/*
 * Dialog that can hide the soft keyboard as it closes: after setNeedCloseInput(true), dismiss
 * first asks the input method service to hide input for the focused view's window, then performs
 * the normal dismissal.
 */
package com.caldanor.czzgh3.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardCloseDialog extends Dialog {

	/**
	 * Off by default, so dismiss behaves like a plain Dialog until setNeedCloseInput(true) is
	 * called.
	 */
	boolean isNeedCloseSoftKeyboard = false;

	public SoftKeyboardCloseDialog(Context context) {
		super(context);
	}

	public SoftKeyboardCloseDialog(Context context, int theme) {
		super(context, theme);
	}

	public SoftKeyboardCloseDialog(Context context,
			boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	public void dismiss() {
		if (isNeedCloseSoftKeyboard) {
			View focusView = getCurrentFocus();
			if (focusView != null) {
				InputMethodManager im = (InputMethodManager) getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
			}
		}
		super.dismiss();
	}

	public void setNeedCloseInput(boolean isNeedCloseSoftKeyboard) {
		this.isNeedCloseSoftKeyboard = isNeedCloseSoftKeyboard;
	}
}
