/*
 * Draws 27 labels in equal horizontal bands and maps a touch's vertical position to one of them.
 * select then looks that label up among the adapter's sections and moves the list to the first row
 * of that section.
 */
package com.caldanor.czzgh3.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.HeaderViewListAdapter;

/**
 * Vertical A-Z index bar. Touching or dragging over a letter scrolls the ListView given to
 * setListView to the section of that letter, when its adapter is a SectionIndexer whose sections
 * are letters.
 */
public class Sidebar extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;

	/**
	 * Only the XML-inflation constructor exists; labels are 12 sp, centred on x.
	 */
	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Band height per label, e.g. 540 px / 27 = 20; each baseline sits a quarter band above
		// the band's bottom, so A lands at 15 and # at 535.
		float height = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, height * (i + 1) - height / 4, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// Same banding as onDraw, clamped so a drag above or below the bar picks A or #.
			int index = Math.max(0, Math.min(LETTERS.length - 1, (int) (event.getY() / getHeight() * LETTERS.length)));
			select(LETTERS[index]);
		}
		// Consuming every event, including the initial DOWN, keeps MOVE events coming to this
		// view.
		return true;
	}

	private void select(String letter) {
		if (listView == null) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			// addHeaderView wraps the list's adapter, so the SectionIndexer sits inside the
			// wrapper.
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (!(adapter instanceof SectionIndexer)) {
			return;
		}
		SectionIndexer indexer = (SectionIndexer) adapter;
		Object[] sections = indexer.getSections();
		for (int i = 0; sections != null && i < sections.length; i++) {
			if (letter.equals(String.valueOf(sections[i]))) {
				// Indexer positions ignore list headers, so the header count is added; a letter
				// with no section leaves the list where it is.
				listView.setSelection(indexer.getPositionForSection(i) + listView.getHeaderViewsCount());
				return;
			}
		}
	}
}
