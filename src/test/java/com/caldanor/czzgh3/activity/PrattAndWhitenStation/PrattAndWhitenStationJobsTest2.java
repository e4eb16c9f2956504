/*
 * Tests the hardship-help station opened from its work tile. The station screen has three lists: a
 * row of the second opens a text page, while a row of the third starts BaseHtmlActivity for a
 * result with the server's document URL. listOpensText covers the three policy screens reached
 * from the station's tiles, each listing two titles whose second opens a text page about it. The
 * last two tests open the maternal room page after the station has loaded, and start
 * DestituteYearActivity2 directly from a logged-in screen.
 */
package com.caldanor.czzgh3.activity.PrattAndWhitenStation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BasTextActivity;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;

import org.junit.Test;

/** The hardship-help station and its lists. */
public class PrattAndWhitenStationJobsTest2 extends AppTest {

	/** Opens the station from its work tile, the way the home grid does. */
	private static PrattAndWhitenStation station() {
		return tile("普惠站", PrattAndWhitenStation.class);
	}

	/** A list screen from a station tile: its rows; the tapped one opens its own text. */
	private static void listOpensText(int tile, Class<? extends Activity> type, String first, String second) {
		PrattAndWhitenStation station = station();
		station.findViewById(tile).performClick();
		Activity screen = next(station, type);
		ListView list = screen.findViewById(R.id.qingdan_listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals("[" + first + ", " + second + "]", shownRows(list, R.id.title).toString());
		// The row is chosen by its shown title, not by position.
		tapRow(list, second);
		// Each text page contains its title followed by 相关工作.
		assertTrue(page(next(screen, BasTextActivity.class)).contains(second + "相关工作"));
	}

	@Test
	public void stationShowsItsThreeListsAndOpensTheirItems() {
		PrattAndWhitenStation station = station();
		ListView help = station.findViewById(R.id.qingdan_listview), hardship = station.findViewById(R.id.qingdan_listview2),
				guarantee = station.findViewById(R.id.qingdan_listview3);
		// Only the third list is waited on, and the checks on the first two rely on them being
		// filled by then.
		waitFor(() -> guarantee.getAdapter().getCount() > 0);
		assertEquals("[困难职工帮扶政策]", shownRows(help, R.id.title).toString());
		assertEquals("[特困职工救助办法]", shownRows(hardship, R.id.title).toString());
		assertEquals("[专项保障申领流程]", shownRows(guarantee, R.id.title).toString());
		tapRow(hardship, "特困职工救助办法");
		assertTrue(page(next(station, BasTextActivity.class)).contains("特困职工救助办法相关工作"));
		tapRow(guarantee, "专项保障申领流程");
		// Rows of this list start the web page for a result, so their intent is read from the
		// for-result queue rather than through next().
		Intent web = shadowOf(station).getNextStartedActivityForResult().intent;
		assertEquals(BaseHtmlActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/czgh-web/doc/page.html", web.getStringExtra("url"));
	}

	@Test
	public void difficultHelpListsItsPolicies() {
		listOpensText(R.id.knbf_image, DifficultHelpActivity.class, "困难帮扶政策解读1", "困难帮扶政策解读2");
	}

	@Test
	public void destituteYearListsItsPolicies() {
		listOpensText(R.id.tkns_image, DestituteYearActivity.class, "困难年审政策解读1", "困难年审政策解读2");
	}

	@Test
	public void specialGuaranteeListsItsPolicies() {
		listOpensText(R.id.zxbz_image, SpecialGuaranteeActvity.class, "专项保障政策解读1", "专项保障政策解读2");
	}

	@Test
	public void maternalRoomTileOpensTheAdvertPageOnceTheStationLoaded() {
		PrattAndWhitenStation station = station();
		ListView guarantee = station.findViewById(R.id.qingdan_listview3);
		// The tile is tapped only after the station's third list has loaded.
		waitFor(() -> guarantee.getAdapter().getCount() > 0);
		station.findViewById(R.id.axmys_image).performClick();
		MaternalAndChildCareRoomActivity room = next(station, MaternalAndChildCareRoomActivity.class);
		WebView web = room.findViewById(R.id.special_merchant_webview);
		// The maternal room page loads a URL, not HTML data, so getLastLoadedUrl is the record to
		// check.
		assertEquals(server.baseUrl() + "/czgh-web/doc/page.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void destituteYearSecondListOpensTheTappedText() {
		Activity host = loginAs("zhangsan", "Test1234");
		// The screen is started through its static launcher from the logged-in screen, with three
		// empty strings.
		DestituteYearActivity2.skipDestituteYearActivity(host, "", "", "");
		DestituteYearActivity2 screen = next(host, DestituteYearActivity2.class);
		ListView list = screen.findViewById(R.id.qingdan_listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		tapRow(list, "困难年审政策解读1");
		assertTrue(page(next(screen, BasTextActivity.class)).contains("困难年审政策解读1相关工作"));
	}
}
