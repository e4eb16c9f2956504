/*
 * Turns each drawable name in the list into an ImageView cell for the emoji grid. Cells are
 * recycled through convertView, so size, scaling and padding are set only when a cell is first
 * created, while the picture is looked up and set on every call.
 */
package com.caldanor.czzgh3.activity.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Emoji grid cells: each item is the name of a drawable ("ee_1" ... or "delete_expression"),
 * shown as that picture.
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView cell = (ImageView) convertView;
		if (cell == null) {
			cell = new ImageView(getContext());
			// The cell height is 40 dp in pixels, for example 80 px at density 2.0. The padding
			// below is an eighth of that, 10 px in the same case.
			int size = (int) (40 * getContext().getResources().getDisplayMetrics().density);
			cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
			cell.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			cell.setPadding(size / 8, size / 8, size / 8, size / 8);
		}
		cell.setImageResource(getContext().getResources().getIdentifier(getItem(position), "drawable",
				getContext().getPackageName()));
		return cell;
	}
}
