/*
 * Binds question-and-answer beans into the shared row. The title line gets a running number plus
 * the question title, and the second line is always hidden.
 */
package com.caldanor.czzgh3.adapter;

import android.content.Context;
import android.view.View;

import com.caldanor.czzgh3.bean.JMWDItem;

import java.util.List;

/**
 * Question-and-answer rows: each question title numbered from 1.
 */
public class JMWDAdapter extends RowListAdapter<JMWDItem> {
	public JMWDAdapter(Context context, List<JMWDItem> items) {
		super(items);
	}

	@Override
	protected void bind(RowHolder holder, JMWDItem item, int position) {
		// The position is zero-based, so one is added before the "、" separator. For example,
		// position 4 with title T shows "5、T".
		holder.title.setText((position + 1) + "、" + item.getTitle());
		holder.sub.setVisibility(View.GONE);
	}
}
