/*
 * Fills the shared row from a to-do bean: title, an optional content line, creation time shortened
 * to minutes, and an unread marker.
 */
package com.caldanor.czzgh3.adapter;

import android.content.Context;

import com.caldanor.czzgh3.bean.ToDoBean;

import java.util.List;

/**
 * To-do rows: title, content and time, with a red dot while unread (is_read "0").
 */
public class ToDoAdapter extends RowListAdapter<ToDoBean> {
	public ToDoAdapter(Context context, List<ToDoBean> items) {
		super(items);
	}

	@Override
	protected void bind(RowHolder holder, ToDoBean item, int position) {
		holder.title.setText(item.getTodo_title());
		RowHolder.show(holder.sub, item.getTodo_content());
		holder.time.setText(RowHolder.minutes(item.getCreate_time()));
		// With a count of 0 the badge is an empty dot when is_read equals read_sate_weidu, and is
		// hidden otherwise.
		holder.badge(ToDoBean.read_sate_weidu.equals(item.getIs_read()), 0);
	}
}
