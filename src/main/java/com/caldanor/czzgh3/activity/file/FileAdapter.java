/*
 * Binds each NoticeBean into the shared row layout for the file list. The sender falls back from
 * member_name to username when member_name is empty, and the unread dot is shown with a count of
 * 0.
 */
package com.caldanor.czzgh3.activity.file;

import android.content.Context;
import android.text.TextUtils;

import com.caldanor.czzgh3.adapter.RowHolder;
import com.caldanor.czzgh3.adapter.RowListAdapter;
import com.caldanor.czzgh3.bean.NoticeBean;

import java.util.List;

/**
 * File rows: title, sender and time, with a red dot while unread.
 */
public class FileAdapter extends RowListAdapter<NoticeBean> {
	public FileAdapter(Context context, List<NoticeBean> items) {
		super(items);
	}

	@Override
	protected void bind(RowHolder holder, NoticeBean item, int position) {
		holder.title.setText(item.getBulletin_title());
		RowHolder.show(holder.sub, TextUtils.isEmpty(item.getMember_name()) ? item.getUsername() : item.getMember_name());
		holder.time.setText(RowHolder.minutes(item.getCreate_time()));
		holder.badge(NoticeBean.NOT_READ.equals(item.getIsread()), 0);
	}
}
