package com.caldanor.czzgh3.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.widget.viewflow.FlowIndicator;
import com.caldanor.czzgh3.widget.viewflow.ViewFlow;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules of the list, flow and pager widgets the screens rest on. */
public class WidgetJobsTest extends AppTest {

	/** The view, laid out at this size in an activity of its own. */
	private static <V extends View> V shown(V view, int width, int height) {
		Activity activity = (Activity) view.getContext();
		FrameLayout root = new FrameLayout(activity);
		root.addView(view, new FrameLayout.LayoutParams(width, height));
		activity.setContentView(root, new ViewGroup.LayoutParams(width, height));
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	private static void touch(View view, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A vertical drag from y0 to y1 in steps, then the finger lifts. */
	private static void drag(View view, float x0, float y0, float x1, float y1) {
		touch(view, MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= 10; i++) touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
		touch(view, MotionEvent.ACTION_UP, x1, y1);
	}

	private static class Calls implements XListView.IXListViewListener {
		int refreshes, loads;

		@Override
		public void onRefresh() {
			refreshes++;
		}

		@Override
		public void onLoadMore() {
			loads++;
		}
	}

	private static XListView list(Calls calls, int rows) {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		XListView list = new XListView(a);
		List<String> items = new ArrayList<>();
		for (int i = 0; i < rows; i++) items.add("row " + i);
		list.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, items));
		list.setXListViewListener(calls);
		return shown(list, 480, 800);
	}

	private static String hint(XListView list, int id) {
		return ((TextView) list.getRootView().findViewById(id)).getText().toString();
	}

	@Test
	public void xListViewRefreshesOncePerPullPastTheHeaderUntilStopped() {
		Calls calls = new Calls();
		XListView list = list(calls, 3);
		String normal = list.getContext().getString(R.string.xlistview_header_hint_normal);
		String loading = list.getContext().getString(R.string.xlistview_hint_loading);

		drag(list, 100, 100, 100, 120);
		assertEquals("a short pull does not refresh", 0, calls.refreshes);
		drag(list, 100, 100, 100, 600);
		assertEquals(1, calls.refreshes);
		assertEquals(loading, hint(list, R.id.xlistview_header_hint));
		drag(list, 100, 100, 100, 600);
		assertEquals("no second refresh while one runs", 1, calls.refreshes);

		list.stopRefresh();
		assertEquals(normal, hint(list, R.id.xlistview_header_hint));
		drag(list, 100, 100, 100, 600);
		assertEquals(2, calls.refreshes);
	}

	@Test
	public void xListViewLoadsMoreOnlyWhenEnabledAndOnceAtATime() {
		Calls calls = new Calls();
		XListView list = list(calls, 3);
		View footer = list.getRootView().findViewById(R.id.xlistview_footer_content);
		assertEquals(View.GONE, footer.getVisibility());
		footer.performClick();
		drag(list, 100, 700, 100, 200);
		assertEquals("off until enabled", 0, calls.loads);

		list.setPullLoadEnable(true);
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
		footer.performClick();
		assertEquals(1, calls.loads);
		assertEquals(list.getContext().getString(R.string.xlistview_hint_loading), hint(list, R.id.xlistview_footer_hint));
		list.stopLoadMore();
		assertEquals(list.getContext().getString(R.string.xlistview_footer_hint_normal), hint(list, R.id.xlistview_footer_hint));

		// Pulling up at the end loads the next page too.
		drag(list, 100, 700, 100, 200);
		assertEquals(2, calls.loads);
		// The last page turns the footer off, which also ends the pending load.
		list.setPullLoadEnable(false);
		assertEquals(View.GONE, footer.getVisibility());
	}

	private static View box(Activity a, int width, int height) {
		View v = new View(a);
		v.setLayoutParams(new FlowLayout.LayoutParams(width, height));
		return v;
	}

	@Test
	public void flowLayoutStartsANewRowWhenTheNextChildDoesNotFit() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		FlowLayout flow = new FlowLayout(a);
		View[] boxes = {box(a, 100, 40), box(a, 100, 30), box(a, 100, 40), box(a, 100, 40), box(a, 50, 20), box(a, 400, 20)};
		((FlowLayout.LayoutParams) boxes[0].getLayoutParams()).setHorizontalSpacing(20);
		((FlowLayout.LayoutParams) boxes[0].getLayoutParams()).setVerticalSpacing(10);
		for (View b : boxes) flow.addView(b);
		boxes[2].setVisibility(View.GONE);
		shown(flow, 300, ViewGroup.LayoutParams.WRAP_CONTENT);

		// The first keeps its own spacing (20 right, 10 below), so row 1 is 50 high; the gone one
		// takes no room; the next would end past 300 and opens row 2; the too-wide one fills row 3.
		assertEquals(Arrays.asList(0, 0, 120, 0, 0, 50, 100, 50, 0, 90), positions(boxes[0], boxes[1], boxes[3], boxes[4], boxes[5]));
		assertEquals(110, flow.getHeight());
	}

	private static List<Integer> positions(View... views) {
		List<Integer> out = new ArrayList<>();
		for (View v : views) {
			out.add(v.getLeft());
			out.add(v.getTop());
		}
		return out;
	}

	@Test
	public void flowLayoutAdapterItemsClickAndTellBothLongClickListeners() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		FlowLayout flow = new FlowLayout(a);
		List<String> seen = new ArrayList<>();
		flow.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, Arrays.asList("工会", "通讯录", "简历")));
		flow.setOnItemClickListener((parent, view, position, item) -> seen.add("click " + position + " " + item));
		flow.setOnItemLongClickListener((parent, view, position) -> {
			seen.add("long1 " + position);
			return false;
		});
		flow.setOnItemLongClickListener2((parent, view, position) -> {
			seen.add("long2 " + position);
			return true;
		});
		flow.notifyDataChange();
		flow.notifyDataChange();
		assertEquals("a rebuild replaces the children", 3, flow.getChildCount());

		flow.getChildAt(1).performClick();
		assertTrue("either listener may take the long click", flow.getChildAt(2).performLongClick());
		assertEquals("[click 1 通讯录, long1 2, long2 2]", seen.toString());
	}

	private static class Pages extends BaseAdapter {
		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView page = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
			page.setText("page " + position);
			return page;
		}
	}

	private static class Indicator implements FlowIndicator {
		final List<Integer> switched = new ArrayList<>();

		@Override
		public void setViewFlow(ViewFlow view) {
		}

		@Override
		public void onScrolled(int h, int v, int oldh, int oldv) {
		}

		@Override
		public void onSwitched(View view, int position) {
			switched.add(position);
		}
	}

	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void viewFlowPagesOnLongSwipesAndTapsAndFlowsOnItsOwn() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ViewFlow flow = new ViewFlow(a);
		Indicator indicator = new Indicator();
		List<Integer> taps = new ArrayList<>();
		flow.setFlowIndicator(indicator);
		flow.setAdapter(new Pages());
		flow.setOnViewFlowClickListener((view, position) -> taps.add(position));
		shown(flow, 400, 200);

		drag(flow, 300, 100, 250, 100);
		settle();
		assertEquals("a short swipe springs back", 0, flow.getSelectedItemPosition());
		drag(flow, 300, 100, 100, 100);
		settle();
		assertEquals(1, flow.getSelectedItemPosition());
		assertEquals("page 1", ((TextView) flow.getSelectedView()).getText().toString());
		drag(flow, 300, 100, 50, 100);
		settle();
		drag(flow, 300, 100, 50, 100);
		settle();
		assertEquals("the last page stays", 2, flow.getSelectedItemPosition());
		drag(flow, 100, 100, 350, 100);
		settle();
		assertEquals(1, flow.getSelectedItemPosition());

		touch(flow, MotionEvent.ACTION_DOWN, 200, 100);
		touch(flow, MotionEvent.ACTION_UP, 200, 100);
		assertEquals("[1]", taps.toString());

		flow.setTimeSpan(1000);
		flow.startAutoFlowTimer();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(2, flow.getSelectedItemPosition());
		assertEquals(Arrays.asList(0, 1, 2, 1, 2), indicator.switched);
	}
}
