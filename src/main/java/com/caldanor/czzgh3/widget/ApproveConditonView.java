/*
 * Filter panel with four status choices and five form-type choices. Each group acts as a
 * single-select set through the selected state of its views. Click listeners update the shared
 * status and formType strings as the user picks, and the OK button reports the current pair to the
 * registered OKCallBack. Only the two-argument constructor inflates approved_list_condition and
 * wires the children; with the one-argument constructor every child field stays null.
 */
package com.caldanor.czzgh3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.caldanor.czzgh3.R;

public class ApproveConditonView extends LinearLayout {
	private Context mContext = null;
	private View statu_layout;
	private View statu_1;
	private View statu_2;
	private View statu_3;
	private View statu_4;
	private View type_1;
	private View type_2;
	private View type_3;
	private View type_4;
	private View type_5;
	//条件设置
	private String formType="0";
	private String status="";

	OKCallBack mOKCallBack = null;

	public ApproveConditonView(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * 初始化: 导入xml布局
	 * 
	 * @param context
	 * @param attrs
	 */
	public ApproveConditonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		LayoutInflater mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View thisView = mInflater.inflate(R.layout.approved_list_condition, this, true);
		this.statu_layout=thisView.findViewById(R.id.statu_layout);
		this.statu_1=thisView.findViewById(R.id.statu_1);
		this.statu_2=thisView.findViewById(R.id.statu_2);
		this.statu_3=thisView.findViewById(R.id.statu_3);
		this.statu_4=thisView.findViewById(R.id.statu_4);
		this.type_1=thisView.findViewById(R.id.type_1);
		this.type_2=thisView.findViewById(R.id.type_2);
		this.type_3=thisView.findViewById(R.id.type_3);
		this.type_4=thisView.findViewById(R.id.type_4);
		this.type_5=thisView.findViewById(R.id.type_5);

		// One listener instance per group, shared by all of that group's views and told apart by
		// view id in onClick.
		TypeClickListener typeClickListener=new TypeClickListener();
		StatuClickListener statuClickListener=new StatuClickListener();

		//状态和类型点击事件
		statu_1.setOnClickListener(statuClickListener);
		statu_2.setOnClickListener(statuClickListener);
		statu_3.setOnClickListener(statuClickListener);
		statu_4.setOnClickListener(statuClickListener);

		type_1.setOnClickListener(typeClickListener);
		type_2.setOnClickListener(typeClickListener);
		type_3.setOnClickListener(typeClickListener);
		type_4.setOnClickListener(typeClickListener);
		type_5.setOnClickListener(typeClickListener);

		thisView.findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no callback registered, the OK click does nothing.
				if (null != mOKCallBack) {
					mOKCallBack.callBack(status, formType);
				}
			}
		});
		readStyleParameters(mContext, attrs);
		// Preselect the first entry of each group so the highlighted views agree with the initial
		// status and formType values.
		statu_1.setSelected(true);
		type_1.setSelected(true);
	}
	
	/**
	 * 设置状态是否显示
	 * @param visible
	 */
	public void setStatuVisible(int visible){
		// Takes a View visibility constant such as View.GONE; hiding statu_layout does not reset
		// the status value.
		statu_layout.setVisibility(visible);
	}
	public void setOKCallBack(OKCallBack okCallBack) {
		this.mOKCallBack = okCallBack;
	}

	public interface OKCallBack {
		void callBack(String status, String formType);
	}

	/**
	 * 获取控件属性
	 * 
	 * @param context
	 * @param attrs
	 */
	private void readStyleParameters(Context context, AttributeSet attrs) {
	}

	/**
	 * 状态点击监听
	 */
	class StatuClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// Clear all four first so exactly one status view stays selected after the switch;
			// e.g. clicking statu_4 leaves only it selected and sets status to "3".
			statu_1.setSelected(false);
			statu_2.setSelected(false);
			statu_3.setSelected(false);
			statu_4.setSelected(false);

			switch (v.getId()) {
				case R.id.statu_1:
					statu_1.setSelected(true);
					status="";
					break;
				case R.id.statu_2:
					statu_2.setSelected(true);
					status="2";
					break;
				case  R.id.statu_3:
					statu_3.setSelected(true);
					status="0";
					break;
				case R.id.statu_4:
					statu_4.setSelected(true);
					status="3";
					break;
				default:
					break;
			}
		}
	}

	class TypeClickListener implements  OnClickListener{

		@Override
		public void onClick(View v) {
			// Same clear-then-select pattern as the status group; only type_1 has a case, setting
			// formType to "0", and other ids fall to default without changing formType.
			type_1.setSelected(false);
			type_2.setSelected(false);
			type_3.setSelected(false);
			type_4.setSelected(false);
			type_5.setSelected(false);
			switch (v.getId()){
				case R.id.type_1:
					type_1.setSelected(true);
					formType="0";
					break;
				default:
					break;
			}
		}
	}
}
