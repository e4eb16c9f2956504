/*
 * Binds each DocumentDto into the shared row layout. The is_pass value picks both the time shown
 * and an entry in the parallel STATUS and COLORS tables.
 */
package com.caldanor.czzgh3.activity.gongwen;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.caldanor.czzgh3.adapter.RowHolder;
import com.caldanor.czzgh3.adapter.RowListAdapter;
import com.caldanor.czzgh3.bean.gongwen.DocumentDto;

import java.util.List;

/**
 * Document rows: subject, "(di) 第 hao 号" and sender, status in its colour, and the send date
 * once sent (is_pass "3"), else the creation time.
 */
public class GongwenAdapter extends RowListAdapter<DocumentDto> {
	/**
	 * Indexed by the is_pass digit 0 to 3. COLORS below must keep the same length and order.
	 */
	private static final String[] STATUS = { "被驳回", "已通过", "审批中", "已发送" };
	private static final String[] COLORS = { "#bc3232", "#36d018", "#FFA500", "#999999" };

	public GongwenAdapter(Context context, List<DocumentDto> items) {
		super(items);
	}

	@Override
	protected void bind(RowHolder holder, DocumentDto item, int position) {
		holder.title.setText(item.getReason());
		// For di "X" and hao "12" this gives "(X) 第 12 号"; an empty hao leaves just "(X)".
		String number = "(" + item.getDi() + ")" + (TextUtils.isEmpty(item.getHao()) ? "" : " 第 " + item.getHao() + " 号");
		RowHolder.show(holder.sub, number + "  " + item.getUsername());
		boolean sent = "3".equals(item.getIs_pass());
		holder.time.setText(RowHolder.minutes(sent ? item.getSend_date() : item.getCreate_time()));
		int status = "0123".indexOf(item.getIs_pass());
		// indexOf alone is not enough, because "" gives 0 and "12" gives 1. So only
		// single-character values count: "2" maps to index 2, while "5" gives -1 and an empty
		// status.
		boolean known = item.getIs_pass().length() == 1 && status >= 0;
		holder.status.setText(known ? STATUS[status] : "");
		if (known) {
			holder.status.setTextColor(Color.parseColor(COLORS[status]));
		}
	}
}
