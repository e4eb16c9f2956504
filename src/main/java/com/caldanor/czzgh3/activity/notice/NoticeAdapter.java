/*
 * Adapts a caller-owned NoticeBean list to the shared row layout. getView reuses the holder of a
 * recycled row or inflates a new one, then fills title, sender, time, status and the unread dot.
 * The status text comes from the bean, and the bean also sets its colour. The list is protected so
 * the subclass works on the same data.
 */
package com.caldanor.czzgh3.activity.notice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldanor.czzgh3.adapter.RowHolder;
import com.caldanor.czzgh3.bean.NoticeBean;

import java.util.List;

/**
 * Notice rows: title, sender, time, approval status in its colour and a red dot while unread. The
 * approve/return bar (ViewHolder.opr_layout) stays as the subclass NoticeAdapterWithOpe sets it.
 */
public class NoticeAdapter extends BaseAdapter {
	protected List<NoticeBean> list;

	public NoticeAdapter(Context context, List<NoticeBean> list) {
		this.list = list;
	}

	static class ViewHolder extends RowHolder {
		ViewHolder(View view) {
			super(view);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view's tag is cast to ViewHolder, so every view passed in here must come from
		// this adapter's rows.
		ViewHolder holder = convertView != null ? (ViewHolder) convertView.getTag() : new ViewHolder(RowHolder.inflate(parent));
		NoticeBean item = list.get(position);
		holder.title.setText(item.getBulletin_title());
		RowHolder.show(holder.sub, TextUtils.isEmpty(item.getMember_name()) ? item.getUsername() : item.getMember_name());
		holder.time.setText(RowHolder.minutes(item.getCreate_time()));
		holder.status.setText(item.getStatueStr());
		// The bean sets the status colour itself, so the colour follows the current item on
		// recycled rows too.
		item.changeTextColorbyStatus(holder.status);
		holder.badge(NoticeBean.NOT_READ.equals(item.getIsread()), 0);
		return holder.view;
	}
}
