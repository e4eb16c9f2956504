/*
 * Shows one question-and-answer item passed in through the launching intent. The static launcher
 * puts the item under "data" and its list number under "pos". initViews reads the item and
 * initData fills the question, the HTML-rendered answer and the number label, so initData depends
 * on initViews having set item first.
 */
package com.caldanor.czzgh3.activity.jmwd;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.JMWDItem;

public class JMWDDetailActivity extends BaseActivity{

	private TextView answer_tv,question_tv,middleName,pos_tv;
	private JMWDItem item;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_jmwd_detail;
	}

	@Override
	public void initViews(Context mContext, View view) {
		answer_tv = (TextView) findViewById(R.id.answer_tv);
		question_tv = (TextView) findViewById(R.id.question_tv);
		pos_tv = (TextView) findViewById(R.id.pos_tv);
		middleName = (TextView) findViewById(R.id.middle_txt);
		middleName.setText("简明问答");
		item = (JMWDItem) getIntent().getSerializableExtra("data");
	}

	@Override
	public void bindListener() {
	}

	@Override
	public void initData() {
		question_tv.setText(item.getTitle());
		answer_tv.setText(Html.fromHtml(item.getContent()));
		// The number falls back to 1 when "pos" is absent and is shown with a 、 suffix, so pos 3
		// displays "3、".
		pos_tv.setText(getIntent().getIntExtra("pos", 1)+"、");
	}
	
	public static void skipJMWDDetailActivity(Context mContext,JMWDItem item,int pos){
		Intent intent = new Intent(mContext,JMWDDetailActivity.class);
		intent.putExtra("data",item);
		intent.putExtra("pos",pos);
		mContext.startActivity(intent);
	}

}
