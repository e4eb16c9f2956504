/*
 * Drives the model-worker screens from the home tile and checks what each screen shows and which
 * screen it opens next. Each test starts at home(), taps a tile, banner, image or row, and then
 * takes the screen that tap started through next(...) before going on, so every step depends on
 * the one before it having started its screen. The helpers anyHtml, tap, size and pull turn web
 * views, touches, drawables and drags into strings and gestures that the assertions can compare.
 * The pull tests lay the screen out first because the pixel heights in pull() only land inside a
 * measured view.
 */
package com.caldanor.czzgh3.activity.ModelWorker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BasTextActivity;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.widget.viewflow.ViewFlow;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The model workers' pages. */
public class ModelWorkerJobsTest extends AppTest {

	/** Opens the 劳模荟 tile the way the home grid does. */
	private static ModelWorkerActivity home() {
		// Every test calls this, so each one begins from a freshly opened model-worker home.
		return tile("劳模荟", ModelWorkerActivity.class);
	}

	/** The HTML the web view was given, with a base URL or without. */
	private static String anyHtml(WebView web) {
		// A screen may load its HTML through either call, so this waits until one of them has
		// recorded data. When both are set, the base-URL variant wins.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null || shadowOf(web).getLastLoadData() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL() != null ? shadowOf(web).getLastLoadDataWithBaseURL().data
				: shadowOf(web).getLastLoadData().data;
	}

	private static void tap(View view) {
		// Both events share one down time and the up comes 50 ms later, so the pair reads as a
		// short tap at (5, 5) and not as a long press or a drag.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void homeGridShowsModelWorkersAndOpensTheirStory() {
		ModelWorkerActivity home = home();
		AdapterView<?> grid = home.findViewById(R.id.gridview);
		// The grid fills from a server answer, so the test waits for at least three rows before it
		// reads any names.
		waitFor(() -> grid.getAdapter().getCount() >= 3);
		List<String> names = rowTexts(grid, R.id.name_tv);
		assertTrue(names.toString(), names.contains("钱工程师"));
		// The same position is used to read the item's image path and to click the row, so both
		// checks concern one worker.
		int at = names.indexOf("钱工程师");
		assertEquals(ServerUrl.IMAG_URL_TEST + "/img/avatar.png", ((ModeBean) grid.getAdapter().getItem(at)).getFile_zip_web_path());

		// A null view is passed because the click only needs the position and the id, and both are
		// set to the row index.
		grid.performItemClick(null, at, at);
		ModelDetailsActivity details = next(home, ModelDetailsActivity.class);
		assertEquals("钱工程师", text(details, R.id.middle_name));
		// The story arrives as HTML, so its heading is looked for in the data loaded into the web
		// view rather than in a text view.
		assertTrue(anyHtml(details.findViewById(R.id.zg_listview)).contains("钱工程师的劳模故事"));

		details.findViewById(R.id.senmsg).performClick();
		next(details, SendMsgToLmActivity.class);
	}

	@Test
	public void bannerTapOpensTheNewsText() {
		ModelWorkerActivity home = home();
		ViewFlow flow = home.findViewById(R.id.viewflow);
		// Both the banner list and the flow's selected view must exist first, or the tap would
		// land on an empty flow and start nothing.
		waitFor(() -> !home.viewFlowList.isEmpty() && flow.getSelectedView() != null);
		tap(flow);
		// Peeking leaves the intent queued, so next(...) below still takes the same started
		// screen.
		Intent intent = shadowOf(home).peekNextStartedActivity();
		assertEquals("详情", intent.getStringExtra("title"));
		BasTextActivity text = next(home, BasTextActivity.class);
		assertTrue(anyHtml(text.findViewById(R.id.webView)).contains("劳模荟专题"));
	}

	@Test
	public void associationTileShowsTheAssociationPage() {
		ModelWorkerActivity home = home();
		// A drawable resource id is used here as a view id, so the lookup only works if the layout
		// gives that view the same id.
		home.findViewById(R.drawable.lmxh).performClick();
		ModelAssociationActivity page = next(home, ModelAssociationActivity.class);
		assertTrue(anyHtml(page.findViewById(R.id.zg_listview)).contains("劳模协会简介"));
	}

	@Test
	public void convalescentBasesShowTheirPicturesFullSize() {
		ModelWorkerActivity home = home();
		home.findViewById(R.id.jxxy_image).performClick();
		ConvalescentBaseActivity bases = next(home, ConvalescentBaseActivity.class);
		AdapterView<?> list = bases.findViewById(R.id.qingdan_listview);
		// The seed holds exactly two bases, so clicking position 1 opens the second one, which is
		// why the title ends in 2.
		waitFor(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, 1, 1);

		ConvalescentBaseDetailActivity detail = next(bases, ConvalescentBaseDetailActivity.class);
		assertEquals("疗休养基地2", text(detail, R.id.middle_name));
		AdapterView<?> pictures = detail.findViewById(R.id.qingdan_listview);
		waitFor(() -> pictures.getAdapter().getCount() == 2);
		pictures.performItemClick(null, 1, 1);
		Intent intent = shadowOf(detail).peekNextStartedActivity();
		// The picture screen gets the image URL as an intent extra, and this checks that extra
		// before the screen is started.
		assertEquals(ServerUrl.IMAG_URL_TEST + "/img/banner.png", intent.getStringExtra("url"));

		PictureBrowsingActivity picture = next(detail, PictureBrowsingActivity.class);
		ImageView image = picture.findViewById(R.id.process_card_process);
		// The fetched picture fades in over the placeholder (the last layer), or comes at once from the memory cache.
		waitFor(() -> "160x64".equals(size(image.getDrawable())));
	}

	/**
	 * Returns the shown bitmap's size as "WxH", for example "160x64" for a 160×64 bitmap, or null
	 * while no bitmap is shown yet.
	 */
	private static String size(Drawable drawable) {
		if (drawable instanceof TransitionDrawable) {
			// Layer 1 is the picture fading in; layer 0 is the placeholder underneath it.
			drawable = ((TransitionDrawable) drawable).getDrawable(1);
		}
		// A placeholder or any other non-bitmap drawable gives null, so the wait keeps polling
		// until the fetched image is in place.
		if (!(drawable instanceof BitmapDrawable)) {
			return null;
		}
		Bitmap shown = ((BitmapDrawable) drawable).getBitmap();
		return shown.getWidth() + "x" + shown.getHeight();
	}

	@Test
	public void changzhouWorkersSectionsOpenArticlesAndTheirFullList() {
		ModelWorkerActivity home = home();
		home.findViewById(R.id.czgr_image).performClick();
		ChangzhouWorkersActivity sections = next(home, ChangzhouWorkersActivity.class);
		AdapterView<?> list = sections.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// The names are compared as one joined string, so their order counts as well as their
		// content.
		assertEquals("[常州工人, 身边的工匠, 精彩活动]", rowTexts(list, R.id.title_name).toString());

		// The second section's row is inflated straight from the adapter, and its nested list
		// holds that section's articles.
		View craftsmen = ((ListAdapter) list.getAdapter()).getView(1, null, list);
		AdapterView<?> articles = craftsmen.findViewById(R.id.qingdan_listview);
		assertEquals("[身边的工匠1, 身边的工匠2]", rowTexts(articles, R.id.title).toString());
		articles.performItemClick(null, 0, 0);
		// getNextStartedActivity removes the intent from the queue, so later checks only see
		// screens started after this click.
		Intent page = shadowOf(sections).getNextStartedActivity();
		assertEquals(BaseHtmlActivity.class.getName(), page.getComponent().getClassName());
		// The article URL is the test server's base followed by the document path.
		assertEquals(server.baseUrl() + "/czgh-web/doc/page.html", page.getStringExtra("url"));

		craftsmen.findViewById(R.id.title_more).performClick();
		ChangzhouWorkersViedoMoreActivity more = next(sections, ChangzhouWorkersViedoMoreActivity.class);
		// The "more" screen must be titled after the section whose link was tapped.
		assertEquals("身边的工匠", text(more, R.id.middle_name));
		AdapterView<?> all = more.findViewById(R.id.listview);
		waitFor(() -> all.getAdapter().getCount() == 2);
		all.performItemClick(null, 1, 1);
		assertEquals(BaseHtmlActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
	}

	/** A pull-up on the sections asks again and keeps the three sections, each listed once. */
	@Test
	public void changzhouWorkersPullUpKeepsTheThreeSections() {
		ModelWorkerActivity home = home();
		home.findViewById(R.id.czgr_image).performClick();
		ChangzhouWorkersActivity sections = next(home, ChangzhouWorkersActivity.class);
		AdapterView<?> list = sections.findViewById(R.id.listview);
		// The test waits for the answers before and after the pull, so the row check reads the
		// list after the second answer has been handled. A pull that appended rows instead of
		// replacing them would show more than three names.
		waitForAnswers();
		pull(sections, sections.findViewById(R.id.store_house_ptr_frame), true);
		waitForAnswers();
		assertEquals("[常州工人, 身边的工匠, 精彩活动]", rowTexts(list, R.id.title_name).toString());
	}

	/**
	 * A pull-up on a section's full list asks the server for the page after the one shown; the
	 * seed's two craftsmen fill less than a page of 3, so the next page is empty: the screen says
	 * so and keeps the rows shown.
	 */
	@Test
	public void changzhouWorkersMorePullUpAsksForTheNextPage() {
		ModelWorkerActivity home = home();
		home.findViewById(R.id.czgr_image).performClick();
		ChangzhouWorkersActivity sections = next(home, ChangzhouWorkersActivity.class);
		AdapterView<?> list = sections.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 3);
		((ListAdapter) list.getAdapter()).getView(1, null, list).findViewById(R.id.title_more).performClick();
		ChangzhouWorkersViedoMoreActivity more = next(sections, ChangzhouWorkersViedoMoreActivity.class);
		AdapterView<?> all = more.findViewById(R.id.listview);
		waitFor(() -> all.getAdapter().getCount() == 2);
		waitForAnswers();
		// Toasts are cleared so that toast() reports only the message the pull produced.
		ShadowToast.reset();
		pull(more, more.findViewById(R.id.store_house_ptr_frame), true);
		waitForAnswers();
		assertEquals("没有更多数据了", toast());
		assertEquals("[身边的工匠1, 身边的工匠2]", rowTexts(all, R.id.title).toString());
	}

	/**
	 * Lays the screen out and drags its pull frame past the header's line (down) or the footer's
	 * (up), as a finger does.
	 */
	private static void pull(Activity screen, View frame, boolean up) {
		// The screen is laid out first so the frame has a real size; the y values below are pixel
		// positions inside it.
		layout(screen.getWindow().getDecorView());
		// For an upward pull the finger goes down at 700, moves to 600 and then 100, and lifts at
		// 100, a drag of 600 pixels toward the top. A downward pull mirrors this from 100 to 700.
		touch(frame, MotionEvent.ACTION_DOWN, up ? 700 : 100);
		touch(frame, MotionEvent.ACTION_MOVE, up ? 600 : 200);
		touch(frame, MotionEvent.ACTION_MOVE, up ? 100 : 700);
		touch(frame, MotionEvent.ACTION_UP, up ? 100 : 700);
	}

	/** A pull that met a forgotten session closes its header again: after logging in anew the next pull loads the sections. */
	@Test
	public void changzhouWorkersLoadAgainAfterAPullThatFoundTheSessionGone() {
		ModelWorkerActivity home = home();
		home.findViewById(R.id.czgr_image).performClick();
		ChangzhouWorkersActivity sections = next(home, ChangzhouWorkersActivity.class);
		AdapterView<?> list = sections.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 3);
		View frame = sections.findViewById(R.id.store_house_ptr_frame);
		// The pull is passed as a lambda so the helper can run it while the session is gone and
		// then log in again.
		pullFailsThenLogsInAgain(sections, () -> pull(sections, frame, false), "zhangsan", "Test1234");
		// The idle label shows that the failed pull ended the refresh instead of leaving the
		// header stuck.
		assertNotNull("the header closed after the failed pull", withText(frame, "下拉刷新"));
		pull(sections, frame, false);
		// The refreshing label is checked before waiting, while the request is still open.
		assertNotNull("the pull loads", withText(frame, "正在刷新..."));
		waitForAnswers();
		assertNotNull("the answer closed the header", withText(frame, "下拉刷新"));
		assertEquals("[常州工人, 身边的工匠, 精彩活动]", rowTexts(list, R.id.title_name).toString());
	}
}
