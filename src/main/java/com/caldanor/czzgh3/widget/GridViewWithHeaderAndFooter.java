/*
 * Wraps the caller's adapter in FooterAdapter, which appends padding cells and footer rows after
 * the items. The wrapper caches the column count; onMeasure compares it with the grid's current
 * count and forces a recount when they differ, since padding and footer positions depend on it.
 * footers and footerFrames are parallel lists, so index i in each belongs to the same footer.
 */
package com.caldanor.czzgh3.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * GridView that shows footer views as full-width rows after the last item. The adapter given to
 * setAdapter is wrapped: the last item row is padded with empty cells, and each footer takes a
 * whole row. getItem of the wrapper returns the given adapter's item for item positions and null
 * for padding and footers, which are not clickable.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private final ArrayList<View> footers = new ArrayList<View>();
	private final ArrayList<FrameLayout> footerFrames = new ArrayList<FrameLayout>();
	private FooterAdapter wrapper;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addFooterView(View v) {
		footers.add(v);
		// Measures to the grid's content width whatever cell width it is offered, so the footer,
		// which sits in a row's first cell, spans the row.
		FrameLayout frame = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
						- GridViewWithHeaderAndFooter.this.getPaddingRight();
				super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		};
		frame.addView(v);
		footerFrames.add(frame);
		// Before setAdapter there is nothing to refresh; the footer is counted once the wrapper is
		// built.
		if (wrapper != null) {
			wrapper.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		wrapper = adapter == null ? null : new FooterAdapter(adapter);
		super.setAdapter(wrapper);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The column count may differ from the one cached when the wrapper was built or last
		// notified; a change re-runs the padding and footer positions.
		if (wrapper != null && wrapper.columns != columns()) {
			wrapper.notifyDataSetChanged();
		}
	}

	private int columns() {
		// Clamped to at least 1 so paddedCount never divides by zero or by a negative count.
		return Math.max(1, getNumColumns());
	}

	private class FooterAdapter extends BaseAdapter implements WrapperListAdapter {
		private final ListAdapter inner;
		int columns = columns();

		FooterAdapter(ListAdapter inner) {
			this.inner = inner;
			inner.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public void notifyDataSetChanged() {
			columns = columns();
			super.notifyDataSetChanged();
		}

		private int paddedCount() {
			// Rounds the item count up to whole rows: 7 items in 3 columns give (7 + 2) / 3 * 3 =
			// 9; 0 items give 0, so footers then start at position 0.
			return (inner.getCount() + columns - 1) / columns * columns;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return inner;
		}

		@Override
		public int getCount() {
			// Each footer takes a full row: with 9 padded cells and 2 footers there are 15
			// positions, with footer 0 at 9 and footer 1 at 12.
			return paddedCount() + footers.size() * columns;
		}

		@Override
		public Object getItem(int position) {
			return position < inner.getCount() ? inner.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position < inner.getCount() ? inner.getItemId(position) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return inner.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position < inner.getCount() && inner.isEnabled(position);
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// IGNORE keeps footer frames and empty cells out of view recycling, so they are never
			// handed to the inner adapter as convertView.
			return position < inner.getCount() ? inner.getItemViewType(position) : AdapterView.ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < inner.getCount()) {
				return inner.getView(position, convertView, parent);
			}
			int padded = paddedCount();
			// The first cell of a footer row returns that footer's frame, the same instance every
			// time; in the example, positions 10, 11, 13 and 14 fall through to empty cells.
			if (position >= padded && (position - padded) % columns == 0) {
				return footerFrames.get((position - padded) / columns);
			}
			// Empty cell; in a footer row it takes the footer's height so the row is as tall.
			final View row = position < padded ? null : footerFrames.get((position - padded) / columns);
			View empty = new View(getContext()) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), row == null ? 0 : row.getMeasuredHeight());
				}
			};
			empty.setVisibility(View.INVISIBLE);
			return empty;
		}
	}
}
