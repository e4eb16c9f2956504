/*
 * Three-option filter panel built on the same notice_list_condition layout. It relabels the title
 * and the second and third options, and hides the fourth and fifth. When OK is tapped, it reports
 * the chosen status code through its own OKCallBack. Only the two-argument constructor inflates
 * the layout and wires the views.
 */
package com.caldanor.czzgh3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldanor.czzgh3.R;

public class PetitionConditonView extends LinearLayout{
	private Context mContext = null;
	private TextView type_1;
	private TextView type_2;
	private TextView type_3;
	private TextView type_4;
	private TextView type_5;
	private String status = "";

	OKCallBack mOKCallBack = null;


	public void setOKCallBack(OKCallBack okListener){
		this.mOKCallBack = okListener;
	}

	public PetitionConditonView(Context context){
		super(context);
		this.mContext = context;
	}
	public PetitionConditonView(Context context, AttributeSet attrs){
		super(context,attrs);
		this.mContext = context;
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View mTopView = mInflater.inflate(R.layout.notice_list_condition,this,true);
		TextView title_tv = (TextView) mTopView.findViewById(R.id.title_tv);
		title_tv.setText("类型");

		// Options are cast to TextView because their labels are rewritten below. The layout must
		// declare them as TextViews or these casts fail.
		type_1 = (TextView) mTopView.findViewById(R.id.type_1);
		type_2 = (TextView) mTopView.findViewById(R.id.type_2);
		type_3 = (TextView) mTopView.findViewById(R.id.type_3);
		type_4 = (TextView) mTopView.findViewById(R.id.type_4);
		type_5 = (TextView) mTopView.findViewById(R.id.type_5);
		type_2.setText("已回答");
		type_3.setText("未回答");
		// INVISIBLE rather than GONE, so the hidden options keep their space and the visible ones
		// keep their positions.
		type_4.setVisibility(View.INVISIBLE);
		type_5.setVisibility(View.INVISIBLE);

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
				// Passes the status recorded by the last tap, or the empty string if there was
				// none. Nothing happens when no callback is set.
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
			type_1.setSelected(false);
			type_2.setSelected(false);
			type_3.setSelected(false);
			type_4.setSelected(false);
			type_5.setSelected(false);
			// The codes differ from NoticeConditonView: type_1 gives "", type_2 (已回答) gives "1"
			// and type_3 (未回答) gives "0".
			switch (v.getId()){
				case R.id.type_1:
					type_1.setSelected(true);
					status ="";
					break;
				case R.id.type_2:
					type_2.setSelected(true);
					status ="1";
					break;
				case R.id.type_3:
					type_3.setSelected(true);
					status ="0";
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
