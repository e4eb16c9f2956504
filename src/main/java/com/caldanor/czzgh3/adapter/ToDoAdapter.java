package com.caldanor.czzgh3.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldanor.czzgh3.bean.ToDoBean;

import java.util.List;

/**
 * To-do rows: title, content and time, with a red dot while unread (is_read "0").
 */
public class ToDoAdapter extends BaseAdapter {
	private final List<ToDoBean> items;

	public ToDoAdapter(Context context, List<ToDoBean> items) {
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
		ToDoBean item = items.get(position);
		holder.title.setText(item.getTodo_title());
		RowHolder.show(holder.sub, item.getTodo_content());
		holder.time.setText(RowHolder.minutes(item.getCreate_time()));
		holder.badge(ToDoBean.read_sate_weidu.equals(item.getIs_read()), 0);
		return holder.view;
	}
}
