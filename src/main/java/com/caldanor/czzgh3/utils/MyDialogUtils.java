/*
 * Shows a one-button message dialog from the to_gongwen_dialog layout, centred and sized to 87.5%
 * of the display width. setWidthAndGravity does the sizing on the dialog's window and is public,
 * so other dialogs can reuse it.
 */
package com.caldanor.czzgh3.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldanor.czzgh3.R;

public class MyDialogUtils {

	public static void showDialog(final Context context, String msg) {
		showDialog(context, msg, null);
	}

	public static void showDialog(final Context context, String msg,
			final CallBackInterface callBack) {
		WindowManager.LayoutParams showParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		final Dialog dialog = new Dialog(context, R.style.BankListDialog);
		View showView = LayoutInflater.from(context).inflate(R.layout.to_gongwen_dialog,null);
		TextView textView = (TextView) showView.findViewById(R.id.alert_message);
		textView.setText(msg);
		showView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before dismiss and only on the OK button; a touch outside
				// closes the dialog without it.
				if (callBack != null) {
					callBack.callBack();
				}
				dialog.dismiss();
			}
		});

		dialog.addContentView(showView, showParams);
		dialog.setCanceledOnTouchOutside(true);
		setWidthAndGravity(dialog, 0.875, Gravity.CENTER, false);
		dialog.show();
	}

	public static void setWidthAndGravity(Dialog dlg, double percent,
			int gravity, boolean isHaveAlpha) {
		Window win = dlg.getWindow();
		WindowManager m = (WindowManager) dlg.getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = m.getDefaultDisplay();
		// isHaveAlpha only chooses the window animation; the window alpha is set to 1.0 either
		// way.
		if (isHaveAlpha) {
			win.setWindowAnimations(R.style.task_filter_style);
		}
		android.view.WindowManager.LayoutParams lp = win.getAttributes();
		lp.gravity = gravity;
		// Width is a share of the display width: 1080 px at 0.875 gives 945 px.
		lp.width = (int) (display.getWidth() * percent);
		lp.alpha = 1.0f;
		win.setAttributes(lp);
	}

	public interface CallBackInterface {
		void callBack();
	}
}
