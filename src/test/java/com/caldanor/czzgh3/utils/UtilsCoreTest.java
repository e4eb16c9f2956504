/*
 * Two tests. The first logs in, taps every expected tile of the visible home grid and checks the
 * screen each one starts, then on the member tab checks the list and detail URLs and the title
 * handed to CurrencyListActivity by one generic tile. The second pins the helper rules the screens
 * depend on: version comparison, pinyin conversion, time trimming, file icons and sizes, and the
 * reuse of a single toast.
 */
package com.caldanor.czzgh3.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.EngineeringSchool.EngineeringSchoolActivity;
import com.caldanor.czzgh3.activity.MagpieBridgeMeeting.MagpieBridgeMeetingActivity;
import com.caldanor.czzgh3.activity.MainActivity_new;
import com.caldanor.czzgh3.activity.ModelWorker.ModelWorkerActivity;
import com.caldanor.czzgh3.activity.currency.CurrencyListActivity;
import com.caldanor.czzgh3.activity.currency.LawActivity;
import com.caldanor.czzgh3.activity.news.NewsListActivity;
import com.caldanor.czzgh3.activity.petition.PetitionListActivity;
import com.caldanor.czzgh3.activity.recruit.RecruitListActivity;
import com.caldanor.czzgh3.bean.WorkBean;
import com.caldanor.czzgh3.net.ServerUrl;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** Tile navigation (Utils.handleSkip) from the home grids, and the Utils/ShowUtils rules the screens rest on. */
public class UtilsCoreTest extends AppTest {

	@Test
	public void homeTilesOpenTheirScreens() {
		MainActivity_new home = loginAs("zhangsan", "Test1234");
		// LinkedHashMap keeps the names in a fixed order, so failures are reported in that order.
		Map<String, Class<?>> expected = new LinkedHashMap<>();
		expected.put("新闻", NewsListActivity.class);
		expected.put("劳模荟", ModelWorkerActivity.class);
		expected.put("鹊桥会", MagpieBridgeMeetingActivity.class);
		expected.put("工学堂", EngineeringSchoolActivity.class);
		expected.put("网上信访", PetitionListActivity.class);
		expected.put("法律援助", LawActivity.class);
		expected.put("职介平台", RecruitListActivity.class);
		AdapterView<?> grid = shownGrid(home);
		int tapped = 0;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			String name = ((WorkBean) grid.getAdapter().getItem(i)).getWorkName();
			// Tiles not in the map are skipped, so extra tiles on the grid do not fail the test.
			if (!expected.containsKey(name)) continue;
			Intent opened = tap(home, grid, i);
			assertEquals(name, expected.get(name).getName(), opened.getComponent().getClassName());
			tapped++;
		}
		// Equal counts mean every expected tile was found, provided no name appears twice on the
		// grid.
		assertEquals(expected.size(), tapped);

		// The member services tab: a generic list tile carries its list and detail calls and title.
		clickShown(home, R.id.main_tab_member);
		// Searched inside item_view_4, because several views share the id R.id.gridview.
		AdapterView<?> activities = (AdapterView<?>) home.findViewById(R.id.item_view_4).findViewById(R.id.gridview);
		for (int i = 0; i < activities.getAdapter().getCount(); i++) {
			if (!"技能大赛".equals(((WorkBean) activities.getAdapter().getItem(i)).getWorkName())) continue;
			Intent opened = tap(home, activities, i);
			assertEquals(CurrencyListActivity.class.getName(), opened.getComponent().getClassName());
			assertEquals(ServerUrl.URL_skill_getList, opened.getStringExtra("url"));
			assertEquals(ServerUrl.URL_skill_getDetail, opened.getStringExtra("subUrl"));
			assertEquals("技能大赛", opened.getStringExtra("title"));
			// Returns at the first match; the error below is thrown only when no tile has that
			// name.
			return;
		}
		throw new AssertionError("no 技能大赛 tile");
	}

	private static AdapterView<?> shownGrid(Activity activity) {
		// findAll gives every view with the id, and grids on hidden tabs share it, so the first
		// visible one is used.
		for (View v : findAll(activity.getWindow().getDecorView(), R.id.gridview)) {
			if (v.isShown()) return (AdapterView<?>) v;
		}
		throw new AssertionError("no shown grid");
	}

	private static Intent tap(Activity activity, AdapterView<?> grid, int position) {
		// The adapter builds a fresh item view (null convertView) for the click, and the position
		// also serves as the id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		// Taking the recorded intent removes it, so the next tap sees only the screen it started.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertTrue("tile " + position + " opened nothing", opened != null);
		return opened;
	}

	@Test
	public void rules() {
		// Version parts compare as numbers, a longer version with equal parts is newer.
		assertTrue(Utils.isNeedupdate("1.10", "1.9"));
		assertTrue(Utils.isNeedupdate("1.2.1", "1.2"));
		assertFalse(Utils.isNeedupdate("1.2", "1.2"));
		assertFalse(Utils.isNeedupdate("1.2", "1.3"));
		// An empty new version never asks for an update.
		assertFalse(Utils.isNeedupdate("", "1.0"));

		// Latin letters are uppercased and the Chinese character becomes its uppercased pinyin,
		// ZHANG.
		assertEquals("LIZHANG", Utils.converterToSpell("Li张"));
		// Input with no letter to convert gives "#".
		assertEquals("#", Utils.converterToSpell(" "));
		// The seconds are dropped.
		assertEquals("2020-01-02 03:04", Utils.formatTime("2020-01-02 03:04:05"));
		// The type comes from the text after the last dot, here pdf.
		assertEquals(R.drawable.pdf_icon, Utils.getFileDrawable("年度.报告.pdf"));
		// A name without an extension gets the generic attachment icon.
		assertEquals(R.drawable.fujian_icon, Utils.getFileDrawable("README"));
		// 1536 / 1024 = 1.5, shown with two decimals as "1.50K".
		assertEquals("1.50K", Utils.getFileSize(1536));
		// 1048576 = 1024 × 1024, so exactly "1.00M".
		assertEquals("1.00M", Utils.getFileSize(1048576));

		// One toast is reused for every message; empty and "null" texts show nothing.
		ShowUtils.showToast("第一条");
		Toast first = ShadowToast.getLatestToast();
		// The count before the two blank messages; it must not change.
		int shown = ShadowToast.shownToastCount();
		ShowUtils.showToast("");
		ShowUtils.showToast("null");
		assertEquals(shown, ShadowToast.shownToastCount());
		ShowUtils.showToast("第二条");
		// The second message goes into the same Toast object.
		assertSame(first, ShadowToast.getLatestToast());
		assertEquals("第二条", ShadowToast.getTextOfLatestToast());
	}
}
