/*
 * Drives the news screens against the test server. The news tile's list is paged by its footer,
 * refreshed by a simulated pull and opened to a web page, and a refused load-more is retried. A
 * news tab fragment, hosted in a bare activity, opens a detail screen that shares the item and
 * hands back the row's position. The two static helpers serve the list tests: one counts data rows
 * without the header and footer, the other fakes the drag that refreshes the list.
 */
package com.caldanor.czzgh3.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;
import com.caldanor.czzgh3.bean.NewsBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class NewsJobsTest extends AppTest {

	/** The rows of a pull-to-refresh list, without its header and footer. */
	static ListAdapter rows(ListView list) {
		// The cast expects the list's adapter to be wrapped for header and footer views; the
		// wrapped adapter counts news items only, so page sizes such as 10 and 20 compare
		// directly.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** A finger pulling the list down from its top. */
	static void pullDown(View list) {
		// Every event shares the down time t, and each later event is stamped as an offset from
		// it, so the events read as one continuous drag.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of 60 pixels each carry the finger from y=10 to y=610 over 100 ms.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, 10 + i * 60, 0));
		}
		// The release at y=610, 20 ms after the last move, ends the gesture where the last move
		// left it.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, 610, 0));
	}

	@Test
	public void newsListPagesRefreshesAndOpensPage() {
		NewsListActivity news = tile("新闻", NewsListActivity.class);
		assertEquals("新闻", text(news, R.id.middle_txt));
		ListView list = news.findViewById(R.id.xListView);
		waitFor(() -> rows(list).getCount() == 10);

		// Scrolled to the end, the footer loads the next page.
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			list.scrollListBy(200);
		}
		clickShown(news, R.id.xlistview_footer_content);
		waitFor(() -> rows(list).getCount() == 20);
		// The list goes back to its first row before the pull; the count falling from 20 back to
		// 10 shows the refresh replaced both pages.
		while (list.getFirstVisiblePosition() > 0) {
			list.scrollListBy(-200);
		}
		pullDown(list);
		waitFor(() -> rows(list).getCount() == 10);

		// Row 1 is the first news item: the list's header is row 0.
		list.performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult page = shadowOf(news).getNextStartedActivityForResult();
		assertEquals(BaseHtmlActivity.class.getName(), page.intent.getComponent().getClassName());
		// The page opens for a result with request code 676; the url is checked by its suffix
		// because the host is the test server's.
		assertEquals(676, page.requestCode);
		assertTrue(page.intent.getBooleanExtra("userAgent", false));
		assertTrue(page.intent.getStringExtra("url"), page.intent.getStringExtra("url").endsWith("/czgh-web/doc/page.html"));
	}

	/** A load-more the server refused does not block the next one. */
	@Test
	public void newsListLoadsMoreAgainAfterAFailedLoad() {
		NewsListActivity news = tile("新闻", NewsListActivity.class);
		ListView list = news.findViewById(R.id.xListView);
		waitFor(() -> rows(list).getCount() == 10);

		// The refused load leaves the ten loaded rows in place, and the following onLoadMore still
		// appends a page to reach 20.
		pullFailsThenLogsInAgain(news, news::onLoadMore, "zhangsan", "Test1234");
		assertEquals(10, rows(list).getCount());
		news.onLoadMore();
		waitForAnswers();
		assertEquals(20, rows(list).getCount());
	}

	/** The typed news list (a tab nothing in the app shows yet) and the detail it opens. */
	@Test
	public void newsTabOpensDetailThatSharesAndReturnsPosition() {
		loginAs("zhangsan", "Test1234");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		NewsListFragment tab = new NewsListFragment();
		Bundle args = new Bundle();
		args.putString("data", "0");
		args.putString("typename", "要闻");
		tab.setArguments(args);
		// commitNow attaches the fragment at once, so getView on the next line already has a view.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		ListView list = tab.getView().findViewById(R.id.xListView);
		waitFor(() -> rows(list).getCount() == 3);

		// Position 2 is the second news item after the header at 0, which is why the intent
		// carries position 1.
		list.performItemClick(null, 2, 2);
		ShadowActivity.IntentForResult open = shadowOf(host).getNextStartedActivityForResult();
		NewsBean second = (NewsBean) open.intent.getSerializableExtra("newsBean");
		assertEquals(1, open.intent.getIntExtra("position", -1));
		assertEquals("要闻", open.intent.getStringExtra("title"));

		// The detail starts from the very intent the fragment built, so it sees the same newsBean,
		// position and title extras.
		NewsDetailActivity detail = start(NewsDetailActivity.class, open.intent);
		waitFor(() -> text(detail, R.id.time).startsWith("发布时间："));
		assertEquals(second.getTitle(), text(detail, R.id.title));
		clickShown(detail, R.id.share_btn);
		// The started intent wraps the send intent in EXTRA_INTENT, as a chooser does, so the text
		// is read from the inner intent.
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(second.getTitle()));
		clickShown(detail, R.id.back);
		// Going back returns RESULT_OK with the same position the detail was given.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals(1, shadowOf(detail).getResultIntent().getIntExtra("position", -1));
	}
}
