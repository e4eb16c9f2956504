/*
 * Keeps the caller's list by reference and sends every getView through RowHolder.of, so row
 * recycling is shared and subclasses only implement bind. The list is not copied. Changes made to
 * it by the caller show after notifyDataSetChanged.
 */
package com.caldanor.czzgh3.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list of beans shown in the shared row (RowHolder); subclasses fill a row from its bean.
 */
public abstract class RowListAdapter<T> extends BaseAdapter {
	protected final List<T> items;

	protected RowListAdapter(List<T> items) {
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
		// The position doubles as the id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// bind runs for recycled rows too. It must set every view it uses, because a recycled row
		// still holds the previous item's values.
		RowHolder holder = RowHolder.of(convertView, parent);
		bind(holder, items.get(position), position);
		return holder.view;
	}

	protected abstract void bind(RowHolder holder, T item, int position);
}
