/*
 * A dialog that lets the user pick a start date and time, shown as zero-padded "yyyy-MM-dd" and
 * "HH:mm" text, and writes the combined "date time" string into a TextView supplied by the caller.
 * onCreate binds the layout, tags its four clickable views 1, 2, 5 and 6, and calls init() to
 * pre-fill them with the current moment. Tapping the date or time text opens a nested AlertDialog
 * holding a picker, whose confirm button writes the padded value back. The OK view then copies
 * both texts into start and the target TextView before closing.
 */
package com.caldanor.czzgh3.util;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.caldanor.czzgh3.R;

import java.util.Calendar;

public class TimeDialog extends Dialog implements
		android.view.View.OnClickListener {
	Context context;
	AlertDialog.Builder builder,builder_end;
	LayoutInflater layoutInflater;
	TextView begin_date, begin_time, cancel_btn, ok_btn;
	Button mydialog_btsure_mydate, mydialog_btcancle_mydate;
	Button mydialog_btsure_mytime, mydialog_btcancle_mytime;
	DatePicker datePicker1;
	TimePicker timePicker;
	/**
	 * start_time is filled by init() and start_date only by the OK action; whichever is non-empty
	 * seeds its picker when a nested dialog opens, and start joins the two with a space.
	 */
	String start_date = null, start_time = null, start;
	/**
	 * Set by the tag that opened the picker: tags 1 and 2 set these true so confirming writes the
	 * value, while tags 3 and 4 set them false so confirming only closes the picker.
	 */
	boolean flag_mydate = true, flag_mytime = true;
	int hour, min, year, month, day;
	private TextView setDate;
	// 用来显示MyDialog
	Dialog dialog = null;
	Button btcancle;

	DatePickerDialog.OnDateSetListener datelistener1 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker picker, int selectedYear,
				int selectedMonth, int selectedDay) {
			if (selectedMonth < 10 && TimeDialog.this.day < 10) {
				TimeDialog.this.begin_date.setText(selectedYear + "-0" + selectedMonth + "-0" + selectedDay);
			} else if (selectedMonth < 10 && TimeDialog.this.day >= 10) {
				TimeDialog.this.begin_date.setText(selectedYear + "-0" + selectedMonth + "-" + selectedDay);
			} else if (selectedMonth >= 10 && TimeDialog.this.day < 10) {
				TimeDialog.this.begin_date.setText(selectedYear + "-" + selectedMonth + "-0" + selectedDay);
			} else {
				TimeDialog.this.begin_date.setText(selectedYear + "-" + selectedMonth + "-" + selectedDay);
			}
		}
	};

	TimePickerDialog.OnTimeSetListener timeListener1 = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
			if (hourOfDay < 10 && minute < 10) {
				TimeDialog.this.begin_time.setText(hourOfDay + ":0" + minute);
			} else if (hourOfDay < 10 && minute >= 10) {
				TimeDialog.this.begin_time.setText("0" + hourOfDay + ":" + minute);
			} else if (hourOfDay >= 10 && minute < 10) {
				TimeDialog.this.begin_time.setText(hourOfDay + ":0" + minute);
			} else {
				TimeDialog.this.begin_time.setText(hourOfDay + ":" + minute);
			}
		}
	};

	/**
	 * setDate is the caller's TextView that receives the combined text on OK; the dialog's own
	 * views are bound later in onCreate.
	 */
	public TimeDialog(Context context, int theme, TextView setDate) {
		super(context, theme);
		this.context = context;
		this.setDate = setDate;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 在这输入view的布局文件
		setContentView(R.layout.my_dialog);
		this.begin_date =(TextView) findViewById(R.id.begin_date);
		this.begin_time=(TextView) findViewById(R.id.begin_time);
		this.cancel_btn = (TextView) findViewById(R.id.cancel_btn);
		this.ok_btn = (TextView) findViewById(R.id.ok_btn);

		// The integer tags drive the switch in onClick: 1 opens the date picker, 2 the time
		// picker, 5 cancels and 6 confirms.
		this.begin_date.setOnClickListener(this);
		this.begin_date.setTag(1);
		this.begin_time.setOnClickListener(this);
		this.begin_time.setTag(2);
		this.cancel_btn.setOnClickListener(this);
		this.cancel_btn.setTag(5);
		this.ok_btn.setOnClickListener(this);
		this.ok_btn.setTag(6);
		//初始化的时候显示时间
		init();

	}

	/** 事件处理 */
	@Override
	public void onClick(View v) {
		// The nested dialogs' buttons carry no tags, so they are matched by resource id first;
		// only other views reach the tag switch below.
		if (v.getId()==R.id.mydialog_btsure_mydate) {
			year = datePicker1.getYear();
			// DatePicker months run from 0 to 11, so one is added before display; March comes back
			// as 2 and is shown as 03.
			month = datePicker1.getMonth() + 1;
			day = datePicker1.getDayOfMonth();

			if (flag_mydate) {
				// A single-digit month or day gets a leading zero, e.g. year 2024, month 3, day 7
				// becomes 2024-03-07.
				if (month < 10 && day < 10) {
					begin_date.setText(year + "-0" + month + "-0" + day);
				} else if (month < 10 && day >= 10) {
					begin_date.setText(year + "-0" + month + "-" + day);
				} else if (month >= 10 && day < 10) {
					begin_date.setText(year + "-" + month + "-0" + day);
				} else {
					begin_date.setText(year + "-" + month + "-" + day);
				}
			}
			dialog.dismiss();
		} else if (v.getId() == R.id.mydialog_btcancle_mydate) {

			dialog.dismiss();
		} else if (v.getId() == R.id.mydialog_btsure_mytime) {

			// The picker is in 24-hour mode, so the hour is 0 to 23; 9 and 5 become 09:05.
			hour = timePicker.getCurrentHour();
			min = timePicker.getCurrentMinute();
			if (flag_mytime) {
				if (hour < 10 && min < 10) {
					begin_time.setText("0" + hour + ":" + "0" + min);
				} else if (hour < 10 && min >= 10) {
					begin_time.setText("0" + hour + ":" + min);
				} else if (hour >= 10 && min < 10) {
					begin_time.setText(hour + ":" + "0" + min);
				} else {
					begin_time.setText(hour + ":" + min);
				}
			}
			dialog.dismiss();
		} else if (v.getId() == R.id.mydialog_btcancle_mytime) {

			dialog.dismiss();
		} else {
			// 没有的话新建一个MyDialog
			switch ((Integer) v.getTag()) {
			case 1:
				// A new picker dialog is built only when none exists yet or the previous one has
				// been closed, so a second one is not stacked on an open one.
				if (dialog == null || !dialog.isShowing()) {
					// 自定义Dialog布局
					layoutInflater =  LayoutInflater.from(context);
					View dialogView = layoutInflater.inflate(
							R.layout.mydialog_date, null);
					// 自定义dialog中的控件并监听
					datePicker1 = (DatePicker) dialogView.findViewById(R.id.mydialog_datePicker);
					mydialog_btsure_mydate = (Button) dialogView
							.findViewById(R.id.mydialog_btsure_mydate);
					mydialog_btcancle_mydate = (Button) dialogView
							.findViewById(R.id.mydialog_btcancle_mydate);

					mydialog_btsure_mydate.setOnClickListener(this);
					mydialog_btcancle_mydate.setOnClickListener(this);
					System.out.println("start_date--->" + start_date);
					// 如果没有赋值start_date，则不初始化datePicker
					if (start_date != null && !start_date.equals("")) {
						// start_date is split at its first two hyphens, e.g. 2024-03-07 gives year
						// 2024, month 3 and day 7. The month is lowered by one because DatePicker
						// counts from 0, and Integer.valueOf accepts the padded "03".
						int index = start_date.indexOf("-");
						int indexEnd = start_date.length();

						// 得到年、月、日的数值
						String mydate_year = start_date.substring(0, index);
						String mydate_yue_ri = start_date
								.substring(index + 1);
						int indexYR = mydate_yue_ri.indexOf("-");

						String mydate_yue = mydate_yue_ri.substring(0, indexYR);
						String mydate_ri = mydate_yue_ri
								.substring(indexYR + 1);

						// 设置datePicker1
						datePicker1.init(Integer.valueOf(mydate_year),
								Integer.valueOf(mydate_yue) - 1,
								Integer.valueOf(mydate_ri), null);
					}

					builder = new AlertDialog.Builder(context).setView(dialogView);
					builder.setCancelable(true);
					// show() creates and displays the dialog; the returned instance is kept so the
					// confirm and cancel branches can dismiss it.
					dialog = builder.show();
					flag_mydate = true;

				}
				break;
			case 2:
				// 调用的时候判断dialog是否为空，防止报错
				if (dialog == null || !dialog.isShowing()) {
					// 自定义Dialog布局
					layoutInflater =  LayoutInflater.from(context);
					View dialogView = layoutInflater.inflate(
							R.layout.mydialog_time, null);
					// 自定义dialog中的控件并监听
					timePicker = (TimePicker) dialogView
							.findViewById(R.id.mydialog_timePicker_mytime);
					timePicker.setIs24HourView(true);
					mydialog_btcancle_mytime = (Button) dialogView
							.findViewById(R.id.mydialog_btcancle_mytime);
					mydialog_btsure_mytime = (Button) dialogView
							.findViewById(R.id.mydialog_btsure_mytime);
					mydialog_btcancle_mytime.setOnClickListener(this);
					mydialog_btsure_mytime.setOnClickListener(this);

					// 如果没有赋值start_time,就不初始化timePicker
					if (start_time != null && !start_time.equals("")) {
						// 分割时分
						int index = start_time.indexOf(":");
						int indexEnd = start_time.length();

						// 得到时分数值
						String mytime_hour = start_time.substring(0, index);
						// start_time is split at the colon, e.g. 08:30 gives hour 8 and minute 30
						// for the picker.
						String mytime_min = start_time.substring(index + 1,
								start_time.length());
						// 赋值给timePicker
						timePicker.setCurrentHour(Integer.valueOf(mytime_hour));
						timePicker.setCurrentMinute(Integer.valueOf(mytime_min));
					}

					builder = new AlertDialog.Builder(context).setView(dialogView);
					builder.setCancelable(true);
					dialog = builder.show();
					flag_mytime = true;
				}
				break;
			// Cases 3 and 4 open the same pickers without seeding them from saved text, and clear
			// the flag so confirming does not change the displayed text.
			case 3:
				// 调用的时候判断dialog是否为空，防止报错
				if (dialog == null || !dialog.isShowing()) {
					// 自定义Dialog布局
					layoutInflater =  LayoutInflater.from(context);
					View dialogView = layoutInflater.inflate(
							R.layout.mydialog_date, null);
					// 自定义dialog中的控件并监听
					datePicker1 = (DatePicker) dialogView
							.findViewById(R.id.mydialog_datePicker);
					mydialog_btsure_mydate = (Button) dialogView
							.findViewById(R.id.mydialog_btsure_mydate);
					mydialog_btcancle_mydate = (Button) dialogView
							.findViewById(R.id.mydialog_btcancle_mydate);

					mydialog_btsure_mydate.setOnClickListener(this);
					mydialog_btcancle_mydate.setOnClickListener(this);

					builder = new AlertDialog.Builder(context).setView(dialogView);
					builder.setCancelable(true);
					dialog = builder.show();
					flag_mydate = false;
				}
				break;
			case 4:
				if (dialog == null || !dialog.isShowing()) {
					// 自定义Dialog布局
					layoutInflater =  LayoutInflater.from(context);
					View dialogView = layoutInflater.inflate(
							R.layout.mydialog_time, null);
					// 自定义dialog中的控件并监听
					timePicker = (TimePicker) dialogView
							.findViewById(R.id.mydialog_timePicker_mytime);
					timePicker.setIs24HourView(true);// 设置24小时制
					mydialog_btcancle_mytime = (Button) dialogView
							.findViewById(R.id.mydialog_btcancle_mytime);
					mydialog_btsure_mytime = (Button) dialogView
							.findViewById(R.id.mydialog_btsure_mytime);
					mydialog_btcancle_mytime.setOnClickListener(this);
					mydialog_btsure_mytime.setOnClickListener(this);

					builder = new AlertDialog.Builder(context).setView(dialogView);
					builder.setCancelable(true);
					dialog = builder.show();
					flag_mytime = false;
				}
				break;
			case 5:
				// Closes this TimeDialog itself and leaves setDate unchanged.
				dismiss();
				break;
			case 6:
				Log.v("MyDialog", "判断日期是否合法");
				
				// The displayed texts are stored so they seed the pickers next time; e.g.
				// 2024-03-07 and 09:05 give start "2024-03-07 09:05", which is also written into
				// setDate.
				start_date = begin_date.getText().toString();
				start_time = begin_time.getText().toString();
				start= start_date+" "+start_time;
				setStart(start);
				begin_date.setText(start_date);
				begin_time.setText(start_time);
				setDate.setText(start);
				dismiss(); 
				break;

			}

		}

	}
	/**
	 * Fills both text views with the current local date and time, padded like the picker results,
	 * and records the time in start_time so the time picker opens at it. It uses local variables,
	 * so the fields year, month and day are not changed.
	 */
	public void init(){
		// 显示当前日期  
        Calendar calendar = Calendar.getInstance();  
        int year = calendar.get(Calendar.YEAR);  
        int month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so January (0) is shown as 01.
        month =month +1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);  
        int hour=calendar.get(Calendar.HOUR_OF_DAY);
        int min=calendar.get(Calendar.MINUTE);
        if (hour<10&&min<10){
        	begin_time.setText("0" + hour + ":" + "0" + min);
        	start_time="0" + hour + ":" + "0"+ min;
        }else if(hour<10&&min>=10){
        	begin_time.setText("0"+hour + ":" + min);
        	start_time="0"+hour+":"+min;
        }else if(hour>=10&&min<10){
        	begin_time.setText(hour + ":" + "0" + min);
        	start_time=hour + ":" + "0" + min;
        }else{
        	begin_time.setText(hour + ":" +  min);
        	start_time=hour + ":" + min;
        }
        if (month < 10 && day < 10) {
        	begin_date.setText(year + "-0" + month + "-0" + day);
		} else if (month < 10 && day >= 10) {
			begin_date.setText(year + "-0" + month + "-" + day);
		} else if (month >= 10 && day < 10) {
			begin_date.setText(year + "-" + month + "-0" + day);
		} else {
			begin_date.setText(year + "-" + month + "-" + day);
		}
	}
	
	/**
	 * Returns the combined text, or null until OK is pressed or setStart is called.
	 */
	public String getStart() {
		return start;
	}
	public void setStart(String start) {
		this.start = start;
	}
	
}
