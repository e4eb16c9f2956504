/*
 * Opens the union card screen from its home tile and follows each of its entry points: the news
 * list and banner into the text page, merchant news with paging, the help centre's two tabs, the
 * draw web page and the process picture. Each test starts from a fresh card screen through card().
 * List content is awaited because it arrives asynchronously, and opened articles are checked by
 * reading the page of the text screen each one starts.
 */
package com.caldanor.czzgh3.activity.tradeUnionCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BasTextActivity;
import com.caldanor.czzgh3.widget.viewflow.ViewFlow;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The union card screen and the screens its tiles open. */
public class TradeUnionCardJobsTest2 extends AppTest {

	/**
	 * Every test starts here, so each works on its own card screen.
	 */
	private static TradeUnionCardActivity card() {
		return tile("工会卡", TradeUnionCardActivity.class);
	}

	@Test
	public void cardShowsNewsAndBannerAndOpensThem() {
		TradeUnionCardActivity card = card();
		ListView news = card.findViewById(R.id.qingdan_listview);
		// Rows come from a request, so the list is empty until the answer lands.
		waitFor(() -> news.getAdapter().getCount() > 0);
		assertEquals("[工会卡办理指南, 工会卡特约商户名单]", shownRows(news, R.id.row_title).toString());
		tapRow(news, "工会卡特约商户名单");
		assertTrue(page(next(card, BasTextActivity.class)).contains("工会卡特约商户名单相关工作"));
		ViewFlow banner = card.findViewById(R.id.viewflow);
		// A down and an up with no movement between them count as a tap on the banner rather than
		// a swipe, which opens the current slide's article.
		touch(banner, MotionEvent.ACTION_DOWN, 10);
		touch(banner, MotionEvent.ACTION_UP, 10);
		assertTrue(page(next(card, BasTextActivity.class)).contains("工会会员服务卡上线相关工作"));
	}

	@Test
	public void merchantNewsPagesAndOpensTheTappedItem() {
		TradeUnionCardActivity card = card();
		card.findViewById(R.id.tysh_image).performClick();
		ChangzhouTUCActivity merchants = next(card, ChangzhouTUCActivity.class);
		ListView news = merchants.findViewById(R.id.qingdan_listview_ghrd);
		// More than two rows means the first page is in. The server holds three items, so this one
		// page shows everything.
		waitFor(() -> news.getAdapter().getCount() > 2);
		assertEquals("[工会卡优惠资讯1, 工会卡优惠资讯2, 工会卡优惠资讯3]", shownRows(news, R.id.title).toString());
		tapRow(news, "工会卡优惠资讯2");
		assertTrue(page(next(merchants, BasTextActivity.class)).contains("工会卡优惠资讯2相关工作"));
		// Called directly instead of scrolling. With every item already shown, the screen answers
		// with a toast and adds no rows, so the count stays 3.
		merchants.onLoadMore();
		waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, shownRows(news, R.id.title).size());
	}

	@Test
	public void helpCentreListsCentresAndShowsItsIntroduction() {
		TradeUnionCardActivity card = card();
		card.findViewById(R.id.bfzx_image).performClick();
		HelpCenterActivity help = next(card, HelpCenterActivity.class);
		ListView centres = help.findViewById(R.id.qingdan_listview);
		// The seven centre names are read without waiting, so they are present as soon as the
		// screen opens, unlike the introduction, which loads.
		List<String> names = shownRows(centres, R.id.ghbfzx_title);
		assertEquals(7, names.size());
		assertEquals("常州市职工帮扶服务中心", names.get(0));
		WebView intro = help.findViewById(R.id.gb_listview);
		// Waits until the introduction HTML has been loaded into the web view, which stays hidden
		// until its tab is chosen.
		waitFor(() -> shadowOf(intro).getLastLoadDataWithBaseURL() != null);
		assertFalse(intro.isShown());
		// The two tabs switch visibility: showing the introduction hides the centre list, and the
		// service tab brings the list back.
		help.findViewById(R.id.bfjs).performClick();
		assertTrue(intro.isShown());
		assertFalse(centres.isShown());
		assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("帮扶中心介绍"));
		help.findViewById(R.id.fwzx).performClick();
		assertTrue(centres.isShown());
	}

	@Test
	public void luckyDrawOpensTheDrawPage() {
		TradeUnionCardActivity card = card();
		card.findViewById(R.id.zzq_image).performClick();
		WeekAndWeekActivity draw = next(card, WeekAndWeekActivity.class);
		// The shadow records the last loaded URL without fetching it, and the URL is printed on
		// failure.
		String url = shadowOf((WebView) draw.findViewById(R.id.special_merchant_webview)).getLastLoadedUrl();
		assertTrue(url, url.contains("Page=LuckDraw"));
	}

	@Test
	public void cardProcessPictureDragsVertically() {
		TradeUnionCardActivity card = card();
		card.findViewById(R.id.bklc_image).performClick();
		dragsVertically(next(card, ProcessCardProcessActivity.class).findViewById(R.id.process_card_process));
	}
}
