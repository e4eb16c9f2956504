/*
 * Measures and places children with one pass, flow, run twice: onMeasure runs it without placing
 * to get the height, and onLayout runs it again with the same width to place the children.
 * Children from the adapter are rebuilt only when notifyDataChange is called, since the adapter is
 * not observed. The layout-param overrides give every child this class's LayoutParams, which both
 * passes cast to.
 */
package com.caldanor.czzgh3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Lays children out left to right and starts a new row when the next child does not fit. Each
 * child keeps its margins plus the spacing of its LayoutParams (or this layout's spacing) to its
 * right and below. Works as a plain container (addView) or builds its children from an adapter
 * on notifyDataChange, wiring item clicks and two independent long-click listeners.
 */
public class FlowLayout extends ViewGroup {

	public interface OnItemClickListener {
		void onItemClick(ViewGroup parent, View view, int position, Object item);
	}

	public interface OnItemLongClickListener {
		boolean onItemLongClick(ViewGroup parent, View view, int position);
	}

	/** Spacing in px; -1 means the layout's own spacing. */
	public static class LayoutParams extends MarginLayoutParams {
		/**
		 * Any negative value, not just -1, falls back to the layout's spacing in hSpacing and
		 * vSpacing.
		 */
		private int horizontalSpacing = -1;
		private int verticalSpacing = -1;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
			// The super constructor copies only width and height, so the margins are copied here.
			if (source instanceof MarginLayoutParams) {
				MarginLayoutParams m = (MarginLayoutParams) source;
				setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
			}
		}

		public void setHorizontalSpacing(int horizontalSpacing) {
			this.horizontalSpacing = horizontalSpacing;
		}

		public void setVerticalSpacing(int verticalSpacing) {
			this.verticalSpacing = verticalSpacing;
		}
	}

	/**
	 * Default gaps in px, 0 until set, used for children whose own spacing is negative.
	 */
	protected int horizontalSpacing;
	protected int verticalSpacing;
	private BaseAdapter adapter;
	private OnItemClickListener onItemClickListener;
	private OnItemLongClickListener onItemLongClickListener, onItemLongClickListener2;

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	public void setOnItemLongClickListener2(OnItemLongClickListener listener) {
		onItemLongClickListener2 = listener;
	}

	/** Rebuilds all children from the adapter with fresh views. */
	public void notifyDataChange() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// convertView is null, so every rebuild creates new views instead of reusing old ones.
			final View child = adapter.getView(i, null, this);
			// Listeners are read at click time, so setters called after the rebuild still take
			// effect; position is fixed per child.
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(FlowLayout.this, v, position, adapter.getItem(position));
					}
				}
			});
			child.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					boolean handled = false;
					if (onItemLongClickListener != null) {
						handled = onItemLongClickListener.onItemLongClick(FlowLayout.this, v, position);
					}
					if (onItemLongClickListener2 != null) {
						// Both listeners always run; |= evaluates the second even when the first
						// handled the click, and the result is true if either did.
						handled |= onItemLongClickListener2.onItemLongClick(FlowLayout.this, v, position);
					}
					return handled;
				}
			});
			addView(child);
		}
	}

	private int hSpacing(LayoutParams lp) {
		return lp.horizontalSpacing >= 0 ? lp.horizontalSpacing : horizontalSpacing;
	}

	private int vSpacing(LayoutParams lp) {
		return lp.verticalSpacing >= 0 ? lp.verticalSpacing : verticalSpacing;
	}

	/** Places the children (when layout is true) and returns the content height. */
	private int flow(int width, boolean layout) {
		int right = width - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// x > left padding means the row already holds a child, so the first child of a row is
			// never moved down, even when it is wider than the row. Only margins and width count
			// toward the fit, so the spacing after a child may pass the edge. Example: width 300,
			// no padding or margins, spacing 10, children 100x40: x goes 0, then 110, then 220 +
			// 100 > 300 wraps, so the third child lands at y 50.
			if (x > getPaddingLeft() && x + lp.leftMargin + w + lp.rightMargin > right) {
				x = getPaddingLeft();
				y += rowHeight;
				rowHeight = 0;
			}
			if (layout) {
				int l = x + lp.leftMargin, t = y + lp.topMargin;
				child.layout(l, t, l + w, t + h);
			}
			x += lp.leftMargin + w + lp.rightMargin + hSpacing(lp);
			// Row height includes the bottom margin and vertical spacing, so the last row also
			// ends with its spacing; in the example each row is 50 tall and three children give a
			// content height of 100.
			rowHeight = Math.max(rowHeight, lp.topMargin + h + lp.bottomMargin + vSpacing(lp));
		}
		return y + rowHeight + getPaddingBottom();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Children get the content width as an upper bound, or no bound when the parent gives
		// none; heights are unbounded so flow sees each child's natural height.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(),
				MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				child.measure(getChildMeasureSpec(childWidthSpec, lp.leftMargin + lp.rightMargin, lp.width),
						getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.height));
			}
		}
		// Width is always the offered size; resolveSize fits the computed height to the parent's
		// height spec.
		setMeasuredDimension(width, resolveSize(flow(width, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// r - l is the width measured above, so rows break at the same children as in onMeasure.
		flow(r - l, true);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// When a child is added, params that fail this check are converted by
		// generateLayoutParams(p).
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}
}
