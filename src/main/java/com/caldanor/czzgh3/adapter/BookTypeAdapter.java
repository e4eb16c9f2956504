/*
 * Shows BookType names as centred single-line text cells built in code, with no layout file.
 * Recycled cells keep their styling and only get new text.
 */
package com.caldanor.czzgh3.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.czzgh3.bean.book.BookType;

import java.util.List;

/**
 * Grid cells with the name of each book type.
 */
public class BookTypeAdapter extends BaseAdapter {
	private final Context context;
	private final List<BookType> items;

	public BookTypeAdapter(Context context, List<BookType> items) {
		this.context = context;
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
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(context);
			// The padding is 10 dp in pixels on all four sides, for example 30 px at density 3.0.
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
			cell.setPadding(padding, padding, padding, padding);
			cell.setGravity(Gravity.CENTER);
			cell.setSingleLine(true);
			// Size 14 is in sp, the TextView default unit, and the colour is opaque dark grey.
			cell.setTextSize(14);
			cell.setTextColor(0xFF333333);
		}
		cell.setText(items.get(position).getType_name());
		return cell;
	}
}
