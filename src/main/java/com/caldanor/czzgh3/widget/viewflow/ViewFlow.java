/*
 * Keeps loadedViews as a sliding window of at most three adapter views laid side by side at full
 * width, and shows one of them by the group's scrollX; currentBufferIndex is the current page's
 * slot in that window and currentAdapterIndex its adapter position. Drags change scrollX directly
 * and release calls snapToScreen, which animates to a slot and, when the slot changed, calls
 * postViewSwitched to drop the far page, add the new neighbour and reset scrollX. setAdapter,
 * setSelection and data changes rebuild the window through resetViews. The static onTouch flag is
 * shared by every flow.
 */
package com.caldanor.czzgh3.widget.viewflow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.LinkedList;

/**
 * Horizontal pager over an adapter, one full-width page per position, used as a banner. Only the
 * current page and one page on each side exist as children; a finished swipe shifts this window.
 * A swipe past a quarter of the width, or a fling, moves one page; a tap (or LayersLayout) calls
 * onItemClick. With startAutoFlowTimer it moves to the next page every timeSpan ms while not
 * touched. The indicator gets the page switches and the scroll offsets.
 */
public class ViewFlow extends AdapterView<Adapter> {

	/** True from a touch going down on a flow until that touch goes up (read by LayersLayout). */
	public static boolean onTouch;

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public interface OnViewFlowClickListener {
		void onClick(View view, int position);
	}

	/**
	 * One page each side, so the window holds at most three views.
	 */
	private static final int SIDE_BUFFER = 1;
	/**
	 * In dp per second; scaled by density when a touch ends.
	 */
	private static final int SNAP_VELOCITY = 600;

	private final LinkedList<View> loadedViews = new LinkedList<View>();
	private Adapter adapter;
	private int currentAdapterIndex, currentBufferIndex;
	private FlowIndicator indicator;
	private OnViewFlowClickListener onViewFlowClickListener;
	/**
	 * When false, no drag starts and auto flow skips its steps, but taps still reach onItemClick.
	 */
	private boolean canScroll = true;
	private int dateCount;
	private long timeSpan = 5000;
	/**
	 * Kept so that attaching to a window again restarts the timer.
	 */
	private boolean autoFlow;
	private ValueAnimator animator;
	private VelocityTracker velocityTracker;
	private float downX, downY, lastX;
	private boolean dragging, moved;
	private final int touchSlop;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetViews();
		}

		@Override
		public void onInvalidated() {
			resetViews();
		}
	};

	private final Runnable autoFlowTask = new Runnable() {
		@Override
		public void run() {
			// The step is skipped while touched, disabled or already on the last loaded slot, but
			// the task always posts itself again, so it runs until stopAutoFlowTimer or detach.
			if (canScroll && !onTouch && adapter != null && currentBufferIndex < loadedViews.size() - 1) {
				snapToScreen(currentBufferIndex + 1);
			}
			postDelayed(this, timeSpan);
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// The old adapter is unregistered so its changes no longer rebuild this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		resetViews();
	}

	@Override
	public View getSelectedView() {
		return currentBufferIndex < loadedViews.size() ? loadedViews.get(currentBufferIndex) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return currentAdapterIndex;
	}

	/** Shows the page of this adapter position (kept until an adapter is set). */
	@Override
	public void setSelection(int position) {
		currentAdapterIndex = position;
		resetViews();
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		indicator = flowIndicator;
		indicator.setViewFlow(this);
	}

	public void setOnViewFlowClickListener(OnViewFlowClickListener listener) {
		onViewFlowClickListener = listener;
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	public boolean isCanScroll() {
		return canScroll;
	}

	/** Number of real items; the adapter may repeat them over many positions. */
	public void setDateCount(int dateCount) {
		this.dateCount = dateCount;
	}

	public int getDateCount() {
		return dateCount;
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		autoFlow = true;
		// Removing first keeps repeated calls from queueing several tasks.
		removeCallbacks(autoFlowTask);
		postDelayed(autoFlowTask, timeSpan);
	}

	public void stopAutoFlowTimer() {
		autoFlow = false;
		removeCallbacks(autoFlowTask);
	}

	public void onItemClick() {
		View view = getSelectedView();
		if (onViewFlowClickListener != null && view != null) {
			onViewFlowClickListener.onClick(view, currentAdapterIndex);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Only the task is removed; autoFlow stays set for onAttachedToWindow.
		removeCallbacks(autoFlowTask);
		super.onDetachedFromWindow();
	}

	private void resetViews() {
		// Cancelling keeps a running snap from shifting the rebuilt window when it ends.
		if (animator != null) {
			animator.cancel();
		}
		removeAllViewsInLayout();
		loadedViews.clear();
		currentBufferIndex = 0;
		if (adapter != null && adapter.getCount() > 0) {
			// The stored position is clamped into range: 9 with five items becomes 4.
			currentAdapterIndex = Math.max(0, Math.min(currentAdapterIndex, adapter.getCount() - 1));
			int last = Math.min(adapter.getCount() - 1, currentAdapterIndex + SIDE_BUFFER);
			// Position 0 loads items 0 and 1 with the current slot 0; position 3 of 5 loads 2, 3
			// and 4 with slot 1.
			for (int i = Math.max(0, currentAdapterIndex - SIDE_BUFFER); i <= last; i++) {
				if (i == currentAdapterIndex) {
					currentBufferIndex = loadedViews.size();
				}
				loadedViews.add(makeView(i, true, null));
			}
		}
		requestLayout();
		switched();
	}

	private View makeView(int position, boolean addToEnd, View convertView) {
		View child = adapter.getView(position, convertView, this);
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		// The true argument skips a layout request per child; callers request layout once
		// afterwards.
		addViewInLayout(child, addToEnd ? -1 : 0, lp != null ? lp : generateDefaultLayoutParams(), true);
		return child;
	}

	/** Moves the window of loaded pages one position forward (direction > 0) or back. */
	private void postViewSwitched(int direction) {
		View recycled = null;
		if (direction > 0) {
			currentAdapterIndex++;
			currentBufferIndex++;
			// The front view is dropped only when a page lies behind: moving from 0 to 1 turns
			// [0,1] into [0,1,2], while moving from 1 to 2 drops 0 to give [1,2,3] with slot 1.
			if (currentAdapterIndex > SIDE_BUFFER) {
				recycled = loadedViews.removeFirst();
				removeViewInLayout(recycled);
				currentBufferIndex--;
			}
			int newPosition = currentAdapterIndex + SIDE_BUFFER;
			if (newPosition < adapter.getCount()) {
				// The dropped view is offered to the adapter as convertView for the new page.
				loadedViews.addLast(makeView(newPosition, true, recycled));
			}
		} else {
			currentAdapterIndex--;
			currentBufferIndex--;
			// The mirror case: with five items, moving from 4 to 3 keeps [3,4] and adds 2, while
			// moving from 3 to 2 drops 4 to give [1,2,3].
			if (adapter.getCount() - 1 - currentAdapterIndex > SIDE_BUFFER) {
				recycled = loadedViews.removeLast();
				removeViewInLayout(recycled);
			}
			int newPosition = currentAdapterIndex - SIDE_BUFFER;
			if (newPosition >= 0) {
				loadedViews.addFirst(makeView(newPosition, false, recycled));
				currentBufferIndex++;
			}
		}
		requestLayout();
		// Jumps to the current page's new slot, so the page on screen does not move while the
		// window shifts.
		scrollTo(currentBufferIndex * getWidth(), 0);
		switched();
	}

	private void switched() {
		if (indicator != null) {
			indicator.onSwitched(getSelectedView(), currentAdapterIndex);
		}
	}

	private void snapToScreen(int whichScreen) {
		// Ignored before layout gives a width, and for slots outside the window.
		if (getWidth() == 0 || whichScreen < 0 || whichScreen >= loadedViews.size()) {
			return;
		}
		if (animator != null) {
			animator.cancel();
		}
		// Relative to the current slot; zero means snapping back to the same page.
		final int direction = whichScreen - currentBufferIndex;
		animator = ValueAnimator.ofInt(getScrollX(), whichScreen * getWidth());
		animator.setDuration(300);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo((Integer) animation.getAnimatedValue(), 0);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			private boolean canceled;

			@Override
			public void onAnimationCancel(Animator animation) {
				canceled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// ValueAnimator calls onAnimationEnd after a cancel too, so the flag keeps a
				// cancelled snap from shifting the window.
				if (!canceled && direction != 0) {
					postViewSwitched(direction);
				}
			}
		});
		animator.start();
	}

	private void snapToDestination() {
		int width = getWidth();
		if (width > 0) {
			// Picks the nearest slot: scrollX 250 at width 400 gives (250 + 200) / 400 = 1.
			snapToScreen(Math.max(0, Math.min(loadedViews.size() - 1, (getScrollX() + width / 2) / width)));
		}
	}

	private void startGesture(MotionEvent ev) {
		onTouch = true;
		if (animator != null && animator.isRunning()) {
			// end jumps to the final value and runs onAnimationEnd, so a pending page switch
			// completes before the new touch starts.
			animator.end();
		}
		downX = lastX = ev.getRawX();
		downY = ev.getRawY();
		dragging = false;
		moved = false;
		if (velocityTracker != null) {
			velocityTracker.clear();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startGesture(ev);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canScroll
				&& Math.abs(ev.getRawX() - downX) > touchSlop) {
			return true;
		}
		return false;
	}

	/** Works in screen coordinates, so LayersLayout may forward its own events here. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float rawX = ev.getRawX();
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		// A copy is moved so the caller's event keeps its location; it is recycled right after
		// addMovement.
		MotionEvent screenEvent = MotionEvent.obtain(ev);
		screenEvent.setLocation(rawX, ev.getRawY());
		velocityTracker.addMovement(screenEvent);
		screenEvent.recycle();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startGesture(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// Stays true once the finger has gone 10 px either way, so the touch no longer counts
			// as a tap.
			moved |= Math.abs(rawX - downX) > 10 || Math.abs(ev.getRawY() - downY) > 10;
			if (!dragging && canScroll && Math.abs(rawX - downX) > touchSlop) {
				dragging = true;
				if (animator != null) {
					animator.cancel();
				}
				if (getParent() != null) {
					// Once a drag starts, the parent may no longer take the gesture, e.g. a
					// vertical scroller.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (dragging) {
				int max = Math.max(0, (loadedViews.size() - 1) * getWidth());
				// A finger moving left raises scrollX toward the next slot; the result is clamped
				// to the loaded window.
				scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) (lastX - rawX))), 0);
			}
			lastX = rawX;
			break;
		case MotionEvent.ACTION_UP:
			onTouch = false;
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			float snap = SNAP_VELOCITY * getResources().getDisplayMetrics().density;
			// offset is how far the scroll lies from the current slot. At width 400, an offset of
			// -120 passes -100 and goes back a page, and so does -50 with a fast fling to the
			// right.
			int offset = getScrollX() - currentBufferIndex * getWidth(), target = currentBufferIndex;
			if ((dragging && velocity > snap && offset < 0) || offset < -getWidth() / 4) {
				target--;
			} else if ((dragging && velocity < -snap && offset > 0) || offset > getWidth() / 4) {
				target++;
			}
			snapToScreen(Math.max(0, Math.min(loadedViews.size() - 1, target)));
			// A tap is a touch with neither a drag nor a 10 px move.
			if (!dragging && !moved) {
				onItemClick();
			}
			// The next touch obtains a fresh tracker.
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			// onTouch stays set: LayersLayout may have taken the gesture and forwards the rest.
			snapToDestination();
			break;
		}
		return true;
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (indicator != null) {
			// Turns the window-relative scroll into one by adapter position: adapter 5, slot 1 and
			// width 400 give offset 1600, so scrollX 400 is reported as 2000, five widths.
			int offset = (currentAdapterIndex - currentBufferIndex) * getWidth();
			indicator.onScrolled(h + offset, v, oldh + offset, oldv);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (View child : loadedViews) {
			// Children are exactly as wide as this view, with heights from their own layout
			// params, and the view takes the tallest.
			child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l, left = 0;
		for (View child : loadedViews) {
			child.layout(left, 0, left + width, child.getMeasuredHeight());
			left += width;
		}
		if (animator == null || !animator.isRunning()) {
			// A running snap owns scrollX; otherwise layout puts the current slot back in view,
			// e.g. after a resize.
			scrollTo(currentBufferIndex * width, 0);
		}
	}
}
