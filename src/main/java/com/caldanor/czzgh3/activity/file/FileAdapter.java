package com.caldanor.czzgh3.activity.file;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldanor.czzgh3.adapter.RowHolder;
import com.caldanor.czzgh3.bean.NoticeBean;

import java.util.List;

/**
 * File rows: title, sender and time, with a red dot while unread.
 */
public class FileAdapter extends BaseAdapter {
	private final List<NoticeBean> items;

	public FileAdapter(Context context, List<NoticeBean> items) {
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
		NoticeBean item = items.get(position);
		holder.title.setText(item.getBulletin_title());
		RowHolder.show(holder.sub, TextUtils.isEmpty(item.getMember_name()) ? item.getUsername() : item.getMember_name());
		holder.time.setText(RowHolder.minutes(item.getCreate_time()));
		holder.badge(NoticeBean.NOT_READ.equals(item.getIsread()), 0);
		return holder.view;
	}
}
