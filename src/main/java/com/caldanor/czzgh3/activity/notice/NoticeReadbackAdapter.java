/*
 * Binds each read receipt into the shared row layout. Only isread "1" counts as read; any other
 * value shows as unread in red with no time.
 */
package com.caldanor.czzgh3.activity.notice;

import android.content.Context;
import android.graphics.Color;

import com.caldanor.czzgh3.adapter.RowHolder;
import com.caldanor.czzgh3.adapter.RowListAdapter;
import com.caldanor.czzgh3.bean.NoticeReadbackBean;

import java.util.List;

/**
 * Read receipts of a notice: member, department, and read (with the read time) or unread.
 */
public class NoticeReadbackAdapter extends RowListAdapter<NoticeReadbackBean> {
	public NoticeReadbackAdapter(Context context, List<NoticeReadbackBean> items) {
		super(items);
	}

	@Override
	protected void bind(RowHolder holder, NoticeReadbackBean item, int position) {
		boolean read = "1".equals(item.getIsread());
		holder.title.setText(item.getMember_name());
		RowHolder.show(holder.sub, item.getDept_name());
		// The time is cleared for unread rows so a recycled row does not keep an earlier read
		// time.
		holder.time.setText(read ? item.getRead_time() : "");
		holder.status.setText(read ? "已读" : "未读");
		holder.status.setTextColor(read ? Color.parseColor("#36d018") : Color.parseColor("#bc3232"));
	}
}
