/*
 * ProgressDialog preset in its constructor: a spinner without progress numbers, a loading text
 * from resources, and outside touches ignored; the back key still cancels by default.
 */
package com.caldanor.czzgh3.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.caldanor.czzgh3.R;

/**
 * The app's waiting dialog: an indeterminate spinner with a loading message that a touch outside
 * does not close.
 */
public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context) {
		super(context);
		setIndeterminate(true);
		setCanceledOnTouchOutside(false);
		setMessage(context.getString(R.string.xlistview_hint_loading));
	}
}
