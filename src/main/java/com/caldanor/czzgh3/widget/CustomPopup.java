package com.caldanor.czzgh3.widget;

import android.content.Context;
import android.view.View;

import com.caldanor.czzgh3.R;
import com.lxj.xpopup.impl.FullScreenPopupView;

/**
 * The rights-protection notice of the women workers' home: a card over a dimmed screen. The close
 * button or a tap beside the card dismisses it.
 */
public class CustomPopup extends FullScreenPopupView {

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
		View.OnClickListener dismiss = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		findViewById(R.id.custom_popup_root).setOnClickListener(dismiss);
		findViewById(R.id.custom_popup_close).setOnClickListener(dismiss);
		findViewById(R.id.custom_popup_card).setClickable(true);
	}
}
