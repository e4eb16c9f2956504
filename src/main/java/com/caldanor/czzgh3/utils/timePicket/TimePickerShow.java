/*
 * Builds a date picker, plus a 24-hour time picker when withTime is set, inside an AlertDialog.
 * One SimpleDateFormat both reads the start value from the EditText and writes the chosen value,
 * so the field's text must follow that pattern to be used as the start. The TextView is only
 * written.
 */
package com.caldanor.czzgh3.utils.timePicket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date (and time) picker dialogs that write the choice into a field. They start at the date the
 * field holds, or now when it holds none.
 */
public class TimePickerShow {
	private final Context context;

	public TimePickerShow(Context context) {
		this.context = context;
	}

	/**
	 * Picks a date and a 24-hour time; OK writes "yyyy-MM-dd HH:mm" into both views.
	 */
	public void timePickerAlertDialog(EditText editText, TextView textView) {
		show(editText, textView, true);
	}

	/**
	 * Picks a date only; OK writes "yyyy-MM-dd" into both views.
	 */
	public void timePickerAlertDialogWithoutHM(EditText editText, TextView textView) {
		show(editText, textView, false);
	}

	private void show(final EditText editText, final TextView textView, final boolean withTime) {
		final SimpleDateFormat format = new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			// Text that does not parse, including an empty field, leaves the calendar at now.
			calendar.setTime(format.parse(editText.getText().toString()));
		} catch (ParseException e) {
			// the field holds no date: start at now
		}
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(context);
		// Calendar months are 0-based, as DatePicker expects, so no conversion is needed; no
		// change listener is needed because the values are read on OK.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		layout.addView(datePicker);
		// Created and set even in date-only mode so the OK handler can always read hour and
		// minute; there they stay at the start time and the pattern drops them.
		final TimePicker timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		if (withTime) {
			layout.addView(timePicker);
		}
		new AlertDialog.Builder(context).setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar picked = Calendar.getInstance();
						// Seconds and milliseconds keep the current time's values, but neither
						// pattern prints them.
						picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						String text = format.format(picked.getTime());
						editText.setText(text);
						textView.setText(text);
					}
				}).setNegativeButton("取消", null).show();
	}
}
