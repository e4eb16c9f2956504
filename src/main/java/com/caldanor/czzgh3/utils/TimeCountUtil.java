/*
 * Drives a resend button with a CountDownTimer: each tick disables the button and the optional
 * view and shows the whole seconds left, and the finish enables them again.
 */
package com.caldanor.czzgh3.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * The "send code again" countdown: while it runs, the button shows the seconds left and, like
 * the optional second view, cannot be tapped; at the end it shows "重新获取" and is enabled again.
 */
public class TimeCountUtil extends CountDownTimer {
	private final Activity activity;
	private final TextView button;
	private final View other;

	public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, TextView button, View other) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
		this.button = button;
		this.other = other;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// A closed screen cancels the timer, so neither later ticks nor onFinish touch its views.
		if (activity.isFinishing()) {
			cancel();
			return;
		}
		setEnabled(false);
		// Seconds are truncated: 59999 ms left shows as 59.
		button.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		setEnabled(true);
		button.setText("重新获取");
	}

	private void setEnabled(boolean enabled) {
		button.setEnabled(enabled);
		button.setClickable(enabled);
		if (other != null) {
			other.setEnabled(enabled);
		}
	}
}
