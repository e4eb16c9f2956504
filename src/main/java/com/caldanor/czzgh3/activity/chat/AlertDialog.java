/*
 * Opens as an activity that works like a confirm dialog, set up entirely from Intent extras. The
 * caller reads the OK answer in onActivityResult. Cancel, back, or any other finish leaves the
 * result unset, so the caller receives RESULT_CANCELED.
 */
package com.caldanor.czzgh3.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;

/**
 * A confirm dialog as an activity: shows extra "msg" (the "提示" title is hidden when
 * "titleIsCancel" is true) with OK and, when "cancel" is true, a cancel button. OK returns
 * RESULT_OK with the "position" it was given.
 */
public class AlertDialog extends BaseActivity implements View.OnClickListener {

	@Override
	public int getLayoutId() {
		return R.layout.activity_chat_alert;
	}

	@Override
	public void initViews(Context context, View view) {
		Intent intent = getIntent();
		// The title is visible unless "titleIsCancel" is true.
		findViewById(R.id.alert_title).setVisibility(intent.getBooleanExtra("titleIsCancel", false) ? View.GONE : View.VISIBLE);
		((TextView) findViewById(R.id.alert_message)).setText(intent.getStringExtra("msg"));
		// Cancel is hidden unless "cancel" is true, so by default only OK shows.
		findViewById(R.id.alert_cancel).setVisibility(intent.getBooleanExtra("cancel", false) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void bindListener() {
		findViewById(R.id.alert_ok).setOnClickListener(this);
		findViewById(R.id.alert_cancel).setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.alert_ok) {
			// Returns the caller's "position" so it can tell which item was confirmed. If the
			// extra was missing, -1 comes back.
			setResult(RESULT_OK, new Intent().putExtra("position", getIntent().getIntExtra("position", -1)));
		}
		// Both buttons close the screen. Only OK has set a result before this point.
		finish();
	}
}
