/*
 * A compound hour-and-minute picker that inflates timer_selector_layout into itself, starts at
 * 17:30, and steps either field by one when one of four arrow areas is tapped. The displayed text
 * is the only state. Each tap parses the current value back from its TextView, wraps it within the
 * day or the hour, and writes it back zero-padded to two digits.
 */
package com.caldanor.czzgh3.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.czzgh3.R;

public class TimerSelector extends RelativeLayout implements OnClickListener{
	protected Context mContext;
	protected Resources mRes;
	protected LayoutInflater mInflater;
	protected View mContent;
	private TextView hourShow;
	private TextView minuteShow;
	private RelativeLayout hourUp;
	private RelativeLayout hourDown;
	private RelativeLayout minuteUp;
	private RelativeLayout minuteDown;
	
	/**
	 * This is the only constructor, the one used when inflating from XML, and init runs once from
	 * it.
	 */
	public TimerSelector(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        init(context);  
    }
	
	protected void init(Context context) {
		mContext = context;
		mContent = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.timer_selector_layout, null);
		// Index 0 places the inflated content first among the children, behind any declared in
		// XML.
		addView(mContent, 0);
		hourShow = (TextView) mContent.findViewById(R.id.hour_show);
		// The initial texts must be numeric, because onClick reads them back with Integer.parseInt
		// and any other text would throw NumberFormatException.
		hourShow.setText("17");
		hourUp = (RelativeLayout) mContent.findViewById(R.id.hour_up);
		hourUp.setOnClickListener(this);
		hourDown = (RelativeLayout) mContent.findViewById(R.id.hour_down);
		hourDown.setOnClickListener(this);
		
		minuteShow = (TextView) mContent.findViewById(R.id.minute_show);
		minuteShow.setText("30");
		minuteUp = (RelativeLayout) mContent.findViewById(R.id.minute_up);
		minuteUp.setOnClickListener(this);
		minuteDown = (RelativeLayout) mContent.findViewById(R.id.minute_down);
		minuteDown.setOnClickListener(this);
		 
	}
	@Override  
    protected void onLayout(boolean changed, int l, int t, int r, int b) {  
        super.onLayout(changed, l, t, r, b);
        
    }

	@Override
	public void onClick(View v) {
		
		// Each case reads, steps and rewrites one field; the four cases differ only in the field
		// and the wrap bounds.
		switch (v.getId()) {
		case R.id.hour_up:
			int hour = Integer.parseInt(hourShow.getText().toString());
			// 23 wraps to 0, shown as "00", while 9 becomes 10.
			if (hour == 23) {
				hour = 0;
			} else {
				hour++;
			}
			String hourStr = hour + "";
			// A single-digit result gets a leading zero, so 7 becomes "07", and parseInt reads
			// "07" back as 7 on the next tap.
			if (hourStr.length() == 1) {
				hourStr = "0"+hourStr;
			}
			hourShow.setText(hourStr);
			break;
		case R.id.hour_down:
			int hour1 = Integer.parseInt(hourShow.getText().toString());
			// 0 wraps back to 23, and 10 steps down to 9, shown as "09".
			if (hour1 == 0) {
				hour1 = 23;
			} else {
				hour1--;
			}
			String hourStr1 = hour1+"";
			if (hourStr1.length() == 1) {
				hourStr1 = "0"+hourStr1;
			}
			hourShow.setText(hourStr1);
			break;
		case R.id.minute_up:
			int minute = Integer.parseInt(minuteShow.getText().toString());
			// Minutes wrap from 59 to 00 without carrying into the hour.
			if (minute == 59) {
				minute = 0;
			} else {
				minute++;
			}
			String minuteStr = minute+"";
			if (minuteStr.length() == 1) {
				minuteStr = "0"+minuteStr;
			}
			minuteShow.setText(minuteStr);
			break;
		case R.id.minute_down:
			int minute1 = Integer.parseInt(minuteShow.getText().toString());
			// 0 wraps to 59, again leaving the hour unchanged.
			if (minute1 == 0) {
				minute1 = 59;
			} else {
				minute1--;
			}
			String minuteStr1 =minute1+"";
			if (minuteStr1.length() == 1) {
				minuteStr1 = "0"+minuteStr1;
			}
			minuteShow.setText(minuteStr1);
			break;
		default:
			break;
		}
	}  
}
