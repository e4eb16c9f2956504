/*
 * Adds a header whose height grows with downward drags at the top, and a footer whose bottom
 * margin grows with upward drags at the end, both driven from onTouchEvent. Drag distance is
 * damped by OFFSET_RADIO. On release the header or footer either starts its call or just springs
 * back, and one Scroller animates the header height or footer margin back; scrollingHeader tells
 * computeScroll which of them to update. The refreshing and loading flags block new pulls until
 * the caller clears them, and the listener may be null.
 */
package com.caldanor.czzgh3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.caldanor.czzgh3.R;

/**
 * ListView with a pull-to-refresh header (always row 0, so data rows start at position 1) and a
 * load-more footer after the last row. Pulling the header past its full height and releasing calls
 * onRefresh; pulling up at the end past PULL_LOAD_DELTA, or tapping the footer, calls onLoadMore.
 * Each stays busy until stopRefresh/stopLoadMore, so one gesture starts at most one call.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger travel is divided by this: a 90 px drag changes the header height or footer margin by
	 * 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	private static final int SCROLL_DURATION = 400;
	private static final int STATE_NORMAL = 0, STATE_READY = 1, STATE_LOADING = 2;

	private IXListViewListener listener;
	private final Scroller scroller;
	private boolean scrollingHeader;
	/**
	 * -1 means no gesture is tracked; a MOVE that arrives without a seen DOWN starts from its own
	 * position, so its first delta is zero.
	 */
	private float lastY = -1;
	/**
	 * 50dp in pixels (150 px at density 3); a footer margin beyond this arms a load.
	 */
	private final int pullLoadDelta;

	private View header, headerContent, headerProgress;
	private ImageView headerArrow;
	private TextView headerHint, headerTime;
	/**
	 * Read from the content's layout params, so the header layout must give the content a fixed
	 * pixel height; the container's height is animated around it.
	 */
	private int headerHeight;
	private boolean refreshEnabled = true, refreshing;

	private View footerContent, footerProgress;
	private TextView footerHint;
	private boolean loadEnabled, loading;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		pullLoadDelta = (int) (50 * getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);
		View headerView = inflater.inflate(R.layout.xlistview_header, this, false);
		header = headerView.findViewById(R.id.xlistview_header_container);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerArrow = (ImageView) header.findViewById(R.id.xlistview_header_arrow);
		headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// The content keeps this height while its container is set to 0 right after, so the
		// container clips it.
		headerHeight = headerContent.getLayoutParams().height;
		setVisibleHeight(0);
		// Not selectable, so the header row is position 0 but never clicked.
		addHeaderView(headerView, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint);
		// startLoadMore checks loadEnabled and loading, so taps during a load do nothing.
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// loadEnabled starts false, so the footer stays hidden until setPullLoadEnable(true).
		footerContent.setVisibility(View.GONE);
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnabled = enable;
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/** Shows or hides the footer; hiding it also ends a pending load. */
	public void setPullLoadEnable(boolean enable) {
		loadEnabled = enable;
		// Cleared so that enabling again later does not start out busy.
		loading = false;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		setFooterState(STATE_NORMAL);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderState(STATE_NORMAL);
			// With refreshing now false the target is 0, so the header scrolls from its current
			// height to hidden.
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	private void startLoadMore() {
		if (!loadEnabled || loading) {
			return;
		}
		loading = true;
		setFooterState(STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private int getVisibleHeight() {
		return header.getLayoutParams().height;
	}

	/** The container's height is the part of the fixed-height header content that shows. */
	private void setVisibleHeight(int height) {
		// Clamped so dragging up past closed cannot go negative; requestLayout applies the changed
		// param.
		header.getLayoutParams().height = Math.max(0, height);
		header.requestLayout();
	}

	private void setHeaderState(int state) {
		headerArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		headerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		headerArrow.setRotation(state == STATE_READY ? 180 : 0);
		headerHint.setText(state == STATE_NORMAL ? R.string.xlistview_header_hint_normal
				: state == STATE_READY ? R.string.xlistview_header_hint_ready : R.string.xlistview_hint_loading);
	}

	private int getFooterMargin() {
		// The cast requires the footer content's parent in the layout to be a LinearLayout.
		return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		lp.bottomMargin = Math.max(0, margin);
		footerContent.setLayoutParams(lp);
	}

	private void setFooterState(int state) {
		footerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		footerHint.setText(state == STATE_NORMAL ? R.string.xlistview_footer_hint_normal
				: state == STATE_READY ? R.string.xlistview_footer_hint_ready : R.string.xlistview_hint_loading);
	}

	/** Scrolls the header back to hidden, or to its full height while refreshing. */
	private void resetHeaderHeight() {
		int height = getVisibleHeight();
		int target = refreshing ? headerHeight : 0;
		// Nothing to animate when hidden; while refreshing, a header at or below full height stays
		// as it is. Refreshing at height 300 with headerHeight 200 scrolls by -100 to 200.
		if (height == 0 || (refreshing && height <= headerHeight)) {
			return;
		}
		// Header and footer share one Scroller, so starting one reset replaces any running reset
		// of the other.
		scrollingHeader = true;
		scroller.startScroll(0, height, 0, target - height, SCROLL_DURATION);
		invalidate();
	}

	private void resetFooterMargin() {
		int margin = getFooterMargin();
		if (margin > 0) {
			scrollingHeader = false;
			scroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
			invalidate();
		}
	}

	private boolean atEnd() {
		// getCount includes the header and footer rows, so this holds once the footer row is on
		// screen.
		return getLastVisiblePosition() == getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Only at the top: an open header keeps following the finger both ways, while a closed
			// one opens only on a downward drag.
			if (refreshEnabled && !refreshing && getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				setVisibleHeight(getVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
				setHeaderState(getVisibleHeight() > headerHeight ? STATE_READY : STATE_NORMAL);
				// Keeps the list on the header row so the drag resizes the header instead of
				// scrolling the rows.
				setSelection(0);
			} else if (loadEnabled && !loading && atEnd() && (getFooterMargin() > 0 || deltaY < 0)) {
				// deltaY is negative when pulling up, so subtracting grows the margin: a delta of
				// -36 adds 20.
				setFooterMargin(getFooterMargin() - (int) (deltaY / OFFSET_RADIO));
				setFooterState(getFooterMargin() > pullLoadDelta ? STATE_READY : STATE_NORMAL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A refresh starts only when pulled past full height; resetHeaderHeight then sees
				// refreshing and settles at headerHeight instead of 0.
				if (refreshEnabled && !refreshing && getVisibleHeight() > headerHeight) {
					refreshing = true;
					setHeaderState(STATE_LOADING);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (atEnd()) {
				// The load is armed before the margin springs back, since resetFooterMargin
				// animates it to 0.
				if (getFooterMargin() > pullLoadDelta) {
					startLoadMore();
				}
				resetFooterMargin();
			}
			break;
		}
		// Every event still reaches ListView, so normal scrolling and flinging go on alongside the
		// pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// True while the scroll runs; postInvalidate asks for another frame, which calls
		// computeScroll again until it ends.
		if (scroller.computeScrollOffset()) {
			if (scrollingHeader) {
				setVisibleHeight(scroller.getCurrY());
			} else {
				setFooterMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}
}
