/*
 * Adds only a constructor; everything else comes from the widget.CustomProgressDialog it extends.
 */
package com.caldanor.czzgh3.views;

import android.content.Context;

/**
 * Same waiting dialog as widget.CustomProgressDialog, under the name LoadingDialogHelper uses.
 */
public class CustomProgressDialog extends com.caldanor.czzgh3.widget.CustomProgressDialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}
}
