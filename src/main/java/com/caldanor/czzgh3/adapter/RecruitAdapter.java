package com.caldanor.czzgh3.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldanor.czzgh3.bean.RecruitBean;

import java.util.List;

/**
 * Job rows: position, recruiting union, number of places and publishing time.
 */
public class RecruitAdapter extends BaseAdapter {
	private final List<RecruitBean> items;

	public RecruitAdapter(Context context, List<RecruitBean> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowHolder holder = RowHolder.of(convertView, parent);
		RecruitBean item = items.get(position);
		holder.title.setText(item.getJobs());
		RowHolder.show(holder.sub, item.getUnion_name());
		holder.time.setText(RowHolder.minutes(item.getCreate_time()));
		holder.status.setText("招聘人数：" + item.getNumber_of_recruitment());
		return holder.view;
	}
}
