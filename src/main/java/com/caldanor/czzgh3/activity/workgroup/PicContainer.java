/*
 * Arranges a list of views into horizontal rows of lineMax cells of equal width inside a vertical
 * LinearLayout, holding at most childMaxCount items. While there is room and isNeedDefault is set,
 * it adds a default "add" cell after the items, and invisible filler cells keep the last row's
 * cells the same width as a full row. Each public add or remove method changes the container list
 * and then calls layout(), which rebuilds every row from that list. An optional ViewAdapter can
 * replace each item view and the default cell while the rows are built.
 */
package com.caldanor.czzgh3.activity.workgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.caldanor.czzgh3.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PicContainer extends LinearLayout {
	/**
	 * Number of cells per row; each lineMax-th item opens a new row in layout().
	 */
	private int lineMax = 4;
	private List<View> container;
	private Context mContext;
	private ViewAdapter adapter;
	/**
	 * Upper bound on stored items; the default cell only shows while fewer items than this are
	 * stored.
	 */
	private int childMaxCount = 9;
	private View defView;
	private boolean isNeedDefault = true;

	public PicContainer(Context context) {
		super(context);
		mContext = context;
		initView(context);
	}

	public PicContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);
	}

	public void setViewAdapter(ViewAdapter adapter) {
		this.adapter = adapter;
	}

	private void initView(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		// Inflated without a parent so that it can later be added to any row; setDefaultView or
		// the adapter may replace it.
		defView = LayoutInflater.from(context).inflate(R.layout.goods_add_pic, null, false);
		container = new ArrayList<View>(childMaxCount);
	}

	public void setNeedDefaultView(boolean isNeed) {
		// The change only shows at the next layout() call, for example through refresh().
		isNeedDefault = isNeed;
		if (!isNeedDefault) {
			container.remove(defView);
		}
	}

	public void setDefaultView(View view) {
		defView = view;
	}

	public void setLineMax(int max) {
		if (max <= 0) {
			return;
		}
		lineMax = max;
	}

	public void setMaxCnt(int max) {
		// Non-positive values are ignored. The new limit does not trim items already stored and
		// only shows on the next layout.
		if (max <= 0) {
			return;
		}
		childMaxCount = max;
	}

	public boolean addChildView(View child) {
		if (child == null) {
			return false;
		}
		if (container == null) {
			container = new ArrayList<View>(childMaxCount);
		}

		// Adding to a full container fails and changes nothing.
		if (container.size() >= childMaxCount) {
			return false;
		}

		container.add(child);
		layout();

		return true;
	}
	
	public boolean addChildView(List<View> childs) {
		if (childs == null || childs.size() == 0) {
			return false;
		}
		if (container == null) {
			container = new ArrayList<View>(childMaxCount);
		}
		final int PicSize = container.size();
		if (PicSize >= childMaxCount) {
			return false;
		}
		
		// All-or-nothing: with a limit of 9 and 7 items stored, a batch of 3 gives 10 > 9, so
		// nothing is added and false is returned.
		if(PicSize + childs.size() > childMaxCount) {
            return false;
        }

        container.addAll(childs);
        layout();
		
		return true;
	}

	public void removeViews() {
	 	for(View v : container) {
	 		removeView(v);
	 	}
	 	container.clear();
	 	layout();
	}
	
	public void removeChildView(int index) {
		// The index must be below both childMaxCount and the current item count, otherwise the
		// call does nothing.
		if (index < 0 || index >= childMaxCount) {
			return;
		}

		if (container == null || container.size() == 0) {
			return;
		}

		if (index >= container.size()) {
			return;
		}

		container.remove(index);
		layout();
	}

	public void removeChildView(int[] index) {
		if (index == null) {
			return;
		}

		if (container == null || container.size() == 0) {
			return;
		}

		if (index.length == 0) {
			return;
		}

		// Sorting and then walking from the highest index down stops earlier removals from
		// shifting later targets. For {3,1} on five items, item 3 goes first, then index 1 still
		// points to the original second view. The caller's array is sorted in place.
		Arrays.sort(index);
		boolean isRemove = false;
		for (int i = index.length - 1; i >= 0; i--) {

			int item = index[i];
			if (item >= 0 && item < container.size()) {
				container.remove(item);
				isRemove = true;
			}
		}
		if (!isRemove) {
			return;
		}
		layout();
	}

	public void refresh() {
		if (container == null) {
			return;
		}
		layout();
	}

	private void layout() {
		final int allLine = getChildCount();
		// Items are detached from the old rows first because a view that still has a parent cannot
		// be added to a new row.
		for (int i = 0; i < allLine; i++) {
			LinearLayout line = (LinearLayout) getChildAt(i);
			line.removeAllViews();
		}
		removeAllViews();

		int size = container.size();
		if (size <= 0)
			return;

		LinearLayout line = null;

		// A cell with zero width and weight 1 shares its row's width equally with the other cells,
		// whatever the size of its content.
		for (int i = 0; i < size; i++) {
			if (i % lineMax == 0) {
				line = new LinearLayout(mContext);
				line.setOrientation(HORIZONTAL);
				line.setLayoutParams(new LayoutParams(-1, -2));
				addView(line);
			}
			View child = container.get(i);
			LayoutParams params = new LayoutParams(0, -2);
			params.weight = 1;
			line.addView(adapter == null ? child : adapter.getView(this, i, child), params);
		}

		// With lineMax 4 and 6 items, over is 2 and paddingCount is 2, so the add cell takes one
		// slot and one filler takes the other. With 8 items, paddingCount equals lineMax, which
		// means the last row is full.
		int over = size % lineMax;
		int paddingCount = lineMax - over;

		if (size < childMaxCount && isNeedDefault) {
			// The full last row has no room, so the add cell starts a row of its own, followed by
			// three fillers when lineMax is 4.
			if (paddingCount == lineMax) {
				line = new LinearLayout(mContext);
				line.setOrientation(HORIZONTAL);
				line.setLayoutParams(new LayoutParams(-1, -2));
				addView(line);
			}

			LayoutParams params = new LayoutParams(0, -2);
			params.weight = 1f;
			if (adapter != null) {
				// The adapter's result replaces defView, so later layouts pass that same view back
				// in.
				defView = adapter.getDefautView(this, defView);
			}
			line.addView(defView, params);
			paddingCount = paddingCount - 1;
			addPaddingView(line, paddingCount);
			
		}else {
			// Without the add cell, a full last row needs no fillers.
			if (paddingCount == lineMax) {
				return;
			}
			addPaddingView(line, paddingCount);
		}
		
	}

	/**
	 * Each filler is an invisible copy of the add-cell layout, so it takes up the same space as a
	 * real cell.
	 */
	private void addPaddingView(LinearLayout line, int paddingCount) {
		int i = 0;
		while (i < paddingCount) {
			View padding = LayoutInflater.from(mContext).inflate(R.layout.goods_add_pic, null, false);
			padding.setVisibility(View.INVISIBLE);
			LayoutParams params = new LayoutParams(0, -2);
			params.weight = 1f;
			line.addView(padding, params);
			i++;
		}
	}

	/**
	 * getView receives the item's index in the container. The views it returns are what actually
	 * go into the rows.
	 */
	public static interface ViewAdapter {
		public View getView(PicContainer picContainer, int index, View view);

		public View getDefautView(PicContainer picContainer, View v);
	}
}
