/*
 * Reusable section widget: a header image and title over a grid of labels that the image toggles
 * open or closed. Toggling one section first collapses every other MemberItemView in the same
 * parent RelativeLayout. Data arrives through setDatas, and the grid is shown only when the
 * section is expanded and has labels.
 */
package com.caldanor.czzgh3.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.adapter.WorkAdapter;
import com.caldanor.czzgh3.bean.WorkBean;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.widget.MyGridView;

import java.util.ArrayList;

public class MemberItemView extends RelativeLayout  {

	private Context mContext;
	private MyGridView gridview;
	private WorkAdapter workAdapter;
	private ArrayList<WorkBean> workBeans = new ArrayList<WorkBean>();
	private View root;
	private TextView name_tv;
	private ImageView image;
	/** 是否展开着 */
	private boolean isExpand = false;
	
	/**
	 * Constructor used when inflating from XML; it builds the view and binds listeners at once, so
	 * setDatas can be called right after inflation.
	 */
	public MemberItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context, attrs);
		bindListener();
	}

	private void initView(Context context, AttributeSet attrs) {
		root = LayoutInflater.from(context).inflate(
				R.layout.member_item_view_layout, this);
		image = (ImageView) root.findViewById(R.id.image);
		gridview = (MyGridView) root.findViewById(R.id.gridview);
		workAdapter = new WorkAdapter(mContext, workBeans);
		gridview.setAdapter(workAdapter);
		name_tv = (TextView) root.findViewById(R.id.name_tv);

		// isExpand starts false, so the grid begins hidden.
		inivisiable();
	}

	private void bindListener() {
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				WorkBean workBean = workBeans.get(position);
				Utils.handleSkip(workBean, mContext);
			}
		});

		
		image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// 收起同一父布局中的其他栏目
				RelativeLayout rl = (RelativeLayout) MemberItemView.this.getParent();
				int count = rl.getChildCount();
				
				for(int i=0;i<count;i++){
					View child = rl.getChildAt(i);
					if(child instanceof MemberItemView && child != MemberItemView.this){
						MemberItemView x = (MemberItemView) child;
						x.setExpand(false);
					}
				}

				// Toggling happens after the siblings are collapsed, so tapping an open section
				// closes it and tapping a closed one leaves it the only open sibling.
				isExpand = !isExpand;
				inivisiable();
			}
		});
	}
	
	/** 设置数据 */
	public void setDatas(int imgId,ArrayList<WorkBean> list,String name){
		// Entries are copied into the adapter's own list; visibility is not recomputed here, so an
		// expanded section that was empty stays hidden until it is toggled.
		workBeans.clear();
		workBeans.addAll(list);
		workAdapter.notifyDataSetChanged();
		image.setImageResource(imgId);
		name_tv.setText(name);
	}

	/** 设置展开状态 */
	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
		inivisiable();
	}
	
	/** 隐藏或显示 */
	private void inivisiable(){
		if(isExpand ){
			if(workBeans.isEmpty()){
				gridview.setVisibility(View.GONE);
			}else{
				gridview.setVisibility(View.VISIBLE);
			}
		}else{
			gridview.setVisibility(View.GONE);
		}
	}
	
	
}
