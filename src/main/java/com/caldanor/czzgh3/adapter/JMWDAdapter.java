package com.caldanor.czzgh3.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldanor.czzgh3.bean.JMWDItem;

import java.util.List;

/**
 * Question-and-answer rows: each question title numbered from 1.
 */
public class JMWDAdapter extends BaseAdapter {
	private final List<JMWDItem> items;

	public JMWDAdapter(Context context, List<JMWDItem> items) {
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
		holder.title.setText((position + 1) + "、" + items.get(position).getTitle());
		holder.sub.setVisibility(View.GONE);
		return holder.view;
	}
}
