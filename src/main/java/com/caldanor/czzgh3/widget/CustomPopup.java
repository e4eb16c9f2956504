/*
 * Centre popup whose body comes from the layout id that getImplLayoutId returns; onCreate runs
 * after that layout is inflated, so the close button can be found there and wired to dismiss.
 */
package com.caldanor.czzgh3.widget;

import android.content.Context;
import android.view.View;

import com.caldanor.czzgh3.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * The rights-protection notice of the women workers' home, centred over the dimmed screen; the
 * close button (or a tap beside it) dismisses it.
 */
public class CustomPopup extends CenterPopupView {

	public CustomPopup(Context context) {
		super(context);
	}

	@Override
	protected int getImplLayoutId() {
		return R.layout.custom_popup_weiquan;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		findViewById(R.id.custom_popup_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
