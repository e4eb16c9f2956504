/*
 * Filter panel with five mutually exclusive options and an OK button, built from
 * notice_list_condition. Tapping an option selects only that one and records its status code. OK
 * hands the current code to the registered OKCallBack. Only the two-argument constructor inflates
 * the layout and wires the views.
 */
package com.caldanor.czzgh3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.caldanor.czzgh3.R;

public class NoticeConditonView extends LinearLayout{
	private Context mContext = null;
	private View type_1;
	private View type_2;
	private View type_3;
	private View type_4;
	private View type_5;
	/**
	 * Status code of the selected option. The empty string matches type_1, which the constructor
	 * marks as selected.
	 */
	private String status = "";

	OKCallBack mOKCallBack = null;


	public void setOKCallBack(OKCallBack okListener){
		this.mOKCallBack = okListener;
	}

	public NoticeConditonView(Context context){
		super(context);
		this.mContext = context;
	}
	public NoticeConditonView(Context context, AttributeSet attrs){
		super(context,attrs);
		this.mContext = context;
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View mTopView = mInflater.inflate(R.layout.notice_list_condition,this,true);
		type_1 = mTopView.findViewById(R.id.type_1);
		type_2 = mTopView.findViewById(R.id.type_2);
		type_3 = mTopView.findViewById(R.id.type_3);
		type_4 = mTopView.findViewById(R.id.type_4);
		type_5 = mTopView.findViewById(R.id.type_5);
		TypeClickListener typeClickListener = new TypeClickListener();
		type_1.setOnClickListener(typeClickListener);
		type_2.setOnClickListener(typeClickListener);
		type_3.setOnClickListener(typeClickListener);
		type_4.setOnClickListener(typeClickListener);
		type_5.setOnClickListener(typeClickListener);
		mTopView.findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {
			//确定
			@Override
			public void onClick(View v) {
				// With no callback set, OK does nothing. After tapping type_2, OK passes "0".
				if(mOKCallBack != null) {
					mOKCallBack.callBack(status);
				}
			}
		});
		readStyleParameters(mContext, attrs);
		type_1.setSelected(true);
	}

	class TypeClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Every option is cleared first so only the tapped one stays selected. Codes: type_1
			// gives "", type_2 "0", type_3 "1", type_4 "2" and type_5 "3".
			type_1.setSelected(false);
			type_2.setSelected(false);
			type_3.setSelected(false);
			type_4.setSelected(false);
			type_5.setSelected(false);
			switch (v.getId()){
				case R.id.type_1:
					type_1.setSelected(true);
					status ="";
					break;
				case R.id.type_2:
					type_2.setSelected(true);
					status ="0";
					break;
				case R.id.type_3:
					type_3.setSelected(true);
					status ="1";
					break;
				case R.id.type_4:
					type_4.setSelected(true);
					status ="2";
					break;
				case R.id.type_5:
					type_5.setSelected(true);
					status ="3";
					break;
			}
		}
	}

	/**
	 * 读取属性
	 * @param context
	 * @param attrs
	 */
	private void readStyleParameters(Context context, AttributeSet attrs){

	}



	public interface OKCallBack{
		public void callBack(String status);
	}
}
