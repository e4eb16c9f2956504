package com.caldanor.czzgh3.activity.notice;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldanor.czzgh3.adapter.RowHolder;
import com.caldanor.czzgh3.bean.NoticeReadbackBean;

import java.util.List;

/**
 * Read receipts of a notice: member, department, and read (with the read time) or unread.
 */
public class NoticeReadbackAdapter extends BaseAdapter {
	private final List<NoticeReadbackBean> items;

	public NoticeReadbackAdapter(Context context, List<NoticeReadbackBean> items) {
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
		NoticeReadbackBean item = items.get(position);
		boolean read = "1".equals(item.getIsread());
		holder.title.setText(item.getMember_name());
		RowHolder.show(holder.sub, item.getDept_name());
		holder.time.setText(read ? item.getRead_time() : "");
		holder.status.setText(read ? "已读" : "未读");
		holder.status.setTextColor(read ? Color.parseColor("#36d018") : Color.parseColor("#bc3232"));
		return holder.view;
	}
}
