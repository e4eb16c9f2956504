package com.caldanor.czzgh3.activity.PrattAndWhitenStation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BasTextActivity;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;
import com.caldanor.czzgh3.bean.WorkBean;
import com.caldanor.czzgh3.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The hardship-help station and its lists (J35–J40 of the services part). */
public class PrattAndWhitenStationJobsTest2 extends AppTest {

	/** Opens the station from its work tile, the way the home grid does. */
	private static PrattAndWhitenStation station() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Utils.handleSkip(new WorkBean("普惠站", 0, ""), host);
		return next(host, PrattAndWhitenStation.class);
	}

	/** Lays the screen out on a tall window; the titles of the rows drawn with a size. */
	private static List<String> rows(ListView list) {
		View root = list.getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 3000);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = list.getChildAt(i).findViewById(R.id.title);
			if (title.getWidth() > 0 && title.getHeight() > 0) out.add(title.getText().toString());
		}
		return out;
	}

	/** Taps the shown row with this title. */
	private static void tap(ListView list, String title) {
		int i = rows(list).indexOf(title);
		assertTrue("no row " + title, i >= 0);
		list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, i);
	}

	/** The HTML the detail screen shows once the server answered. */
	private static String page(BasTextActivity detail) {
		WebView web = detail.findViewById(R.id.webView);
		waitFor(() -> shadowOf(web).getLastLoadData() != null);
		return shadowOf(web).getLastLoadData().data;
	}

	/** A list screen from a station tile: its rows; the tapped one opens its own text. */
	private static void listOpensText(int tile, Class<? extends Activity> type, String first, String second) {
		PrattAndWhitenStation station = station();
		station.findViewById(tile).performClick();
		Activity screen = next(station, type);
		ListView list = screen.findViewById(R.id.qingdan_listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals("[" + first + ", " + second + "]", rows(list).toString());
		tap(list, second);
		assertTrue(page(next(screen, BasTextActivity.class)).contains(second + "相关工作"));
	}

	@Test
	public void stationShowsItsThreeListsAndOpensTheirItems() {
		PrattAndWhitenStation station = station();
		ListView help = station.findViewById(R.id.qingdan_listview), hardship = station.findViewById(R.id.qingdan_listview2),
				guarantee = station.findViewById(R.id.qingdan_listview3);
		waitFor(() -> guarantee.getAdapter().getCount() > 0);
		assertEquals("[困难职工帮扶政策]", rows(help).toString());
		assertEquals("[特困职工救助办法]", rows(hardship).toString());
		assertEquals("[专项保障申领流程]", rows(guarantee).toString());
		tap(hardship, "特困职工救助办法");
		assertTrue(page(next(station, BasTextActivity.class)).contains("特困职工救助办法相关工作"));
		tap(guarantee, "专项保障申领流程");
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
		waitFor(() -> guarantee.getAdapter().getCount() > 0);
		station.findViewById(R.id.axmys_image).performClick();
		MaternalAndChildCareRoomActivity room = next(station, MaternalAndChildCareRoomActivity.class);
		WebView web = room.findViewById(R.id.special_merchant_webview);
		assertEquals(server.baseUrl() + "/czgh-web/doc/page.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void destituteYearSecondListOpensTheTappedText() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		DestituteYearActivity2.skipDestituteYearActivity(host, "", "", "");
		DestituteYearActivity2 screen = next(host, DestituteYearActivity2.class);
		ListView list = screen.findViewById(R.id.qingdan_listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		tap(list, "困难年审政策解读1");
		assertTrue(page(next(screen, BasTextActivity.class)).contains("困难年审政策解读1相关工作"));
	}
}
