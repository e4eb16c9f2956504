/*
 * Dialog whose title and button callbacks are given through chained setters before it is shown.
 * onCreate, which runs on the first show, builds the views from the layout and reads the title
 * once, so a later setTitle does not update a dialog that is already created.
 */
package com.caldanor.czzgh3.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.caldanor.czzgh3.R;

/**
 * Dialog with a title, a text input (R.id.message) and cancel/confirm buttons that call the
 * OnClickBottomListener; the listener decides whether to dismiss.
 */
public class CommonDialog extends Dialog {

	public interface OnClickBottomListener {
		void onPositiveClick();

		void onNegtiveClick();
	}

	private String title;
	private OnClickBottomListener onClickBottomListener;

	public CommonDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_dialog);
		TextView titleTv = (TextView) findViewById(R.id.common_dialog_title);
		titleTv.setText(title);
		// TextUtils.isEmpty covers both null and "", hiding the view in either case.
		titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		findViewById(R.id.common_dialog_positive).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so it may be set after the dialog is
				// created.
				if (onClickBottomListener != null) {
					onClickBottomListener.onPositiveClick();
				}
			}
		});
		findViewById(R.id.common_dialog_negative).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickBottomListener != null) {
					onClickBottomListener.onNegtiveClick();
				}
			}
		});
	}

	/**
	 * An overload, not an override, of Dialog.setTitle(CharSequence): only String arguments set
	 * this title, and it returns this for chaining.
	 */
	public CommonDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public CommonDialog setOnClickBottomListener(OnClickBottomListener listener) {
		onClickBottomListener = listener;
		return this;
	}
}
