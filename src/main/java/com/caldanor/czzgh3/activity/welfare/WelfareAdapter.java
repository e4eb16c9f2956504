package com.caldanor.czzgh3.activity.welfare;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldanor.czzgh3.adapter.RowHolder;
import com.caldanor.czzgh3.bean.WelfareItem;

import java.util.List;

/**
 * Claims of a red envelope: who claimed, when, and the points received.
 */
public class WelfareAdapter extends BaseAdapter {
	private final List<WelfareItem> items;

	public WelfareAdapter(Context context, List<WelfareItem> items) {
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
		WelfareItem item = items.get(position);
		holder.title.setText(item.getMember_name());
		holder.sub.setVisibility(View.GONE);
		holder.time.setText(RowHolder.minutes(item.getCreate_time()));
		holder.status.setText(item.getExtract_point() + "积分");
		return holder.view;
	}
}
