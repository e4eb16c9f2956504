/*
 * Shows a fixed approval-detail screen. It has a round default avatar, a list of two hard-coded
 * ExamineBean entries, preset header texts, and a bottom panel that slides up into view 400 ms
 * after creation. Other screens open it with SkipToDetailActivity.
 */
package com.caldanor.czzgh3.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.adapter.ExamineAdapter;
import com.caldanor.czzgh3.bean.ExamineBean;
import com.caldanor.czzgh3.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends Activity{
	
	private View bottom_layout;
	private ImageView headImg;
	private ListView mListView;
	private TextView rightTV;
	private TextView middleTV;
	
	/**
	 * Backs ExamineAdapter; filled once in initView and never changed afterwards.
	 */
	private List<ExamineBean> items = new ArrayList<ExamineBean>();
	private ExamineAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_activity);
		initView();
		
	}
	
	@SuppressLint("NewApi")
	private void initView(){
		bottom_layout = findViewById(R.id.bottom_layout);
		headImg = (ImageView) findViewById(R.id.head_img);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar);
		// The rounded copy of the avatar is set as the background rather than the image.
		// setBackground needs API 16, which is why NewApi is suppressed.
		headImg.setBackground(new BitmapDrawable(Utils.toRoundBitmap(bitmap)));
		
		mListView = (ListView) findViewById(R.id.listview);
		
		
		// Sample data: one entry that started the request and one still pending with an empty
		// time.
		ExamineBean examineBean = new ExamineBean();
		examineBean.setName("张三");
		examineBean.setStatu("发起申请");
		examineBean.setTime("2015.08.10 10:13");
		items.add(examineBean);
		
		examineBean = new ExamineBean();
		examineBean.setName("我");
		examineBean.setStatu("审批中");
		examineBean.setTime("");
		items.add(examineBean);
		
		adapter = new ExamineAdapter(this, items);
		mListView.setAdapter(adapter);
		
		rightTV = (TextView) findViewById(R.id.right_title);
		rightTV.setText("更多");
		
		middleTV = (TextView) findViewById(R.id.midle_title);
		middleTV.setText("李四发起的报销申请");
		
		ImageView left_title = (ImageView) findViewById(R.id.left_title);
		left_title.setImageResource(R.drawable.contact_float_close);
		
		// The panel is revealed only after 400 ms, by which point it has been laid out, so
		// getHeight() returns its real height.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				bottom_layout.setVisibility(View.VISIBLE);
				// Starts the panel its own height below its final position and moves it up to
				// zero. For example, a 120 px panel starts 120 px lower and rises over 400 ms.
				Animation anim = new TranslateAnimation(0f, 0f, bottom_layout.getHeight(), 0f);
				anim.setDuration(400);
				bottom_layout.startAnimation(anim);
				
			}
		}, 400);
	}
	
	/**
	 * 跳转到DetailActivity界面
	 * 
	 * @param activity
	 */
	public static void SkipToDetailActivity(Context activity) {
		Intent intent = new Intent(activity, DetailActivity.class);
		activity.startActivity(intent);
	}
	
	
}
