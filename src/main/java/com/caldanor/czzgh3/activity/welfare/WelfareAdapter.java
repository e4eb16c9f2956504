/*
 * Binds each claim into the shared row layout: the claimer as title, the claim time, and the
 * points as "<n>积分" in the status slot. The sub line is hidden.
 */
package com.caldanor.czzgh3.activity.welfare;

import android.content.Context;
import android.view.View;

import com.caldanor.czzgh3.adapter.RowHolder;
import com.caldanor.czzgh3.adapter.RowListAdapter;
import com.caldanor.czzgh3.bean.WelfareItem;

import java.util.List;

/**
 * Claims of a red envelope: who claimed, when, and the points received.
 */
public class WelfareAdapter extends RowListAdapter<WelfareItem> {
	public WelfareAdapter(Context context, List<WelfareItem> items) {
		super(items);
	}

	@Override
	protected void bind(RowHolder holder, WelfareItem item, int position) {
		holder.title.setText(item.getMember_name());
		holder.sub.setVisibility(View.GONE);
		holder.time.setText(RowHolder.minutes(item.getCreate_time()));
		// 20 points show as 20积分.
		holder.status.setText(item.getExtract_point() + "积分");
	}
}
