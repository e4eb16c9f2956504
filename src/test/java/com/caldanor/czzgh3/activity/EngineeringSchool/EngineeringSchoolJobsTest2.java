/*
 * Opens the school tile as a member and checks both levels of tabs. The outer tabs switch between
 * the video and offline training fragments, and each fragment has its own tabs and a pager of
 * pages. Helpers read a fragment's page views, check the tab label colours, and wait for list rows
 * or web view HTML to arrive from the server. The last tests start the video, offline and skill
 * competition screens directly with an intent.
 */
package com.caldanor.czzgh3.activity.EngineeringSchool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The workers' school: its video and offline training pages. */
public class EngineeringSchoolJobsTest2 extends AppTest {

	private static EngineeringSchoolActivity school() {
		return tile("工学堂", EngineeringSchoolActivity.class);
	}

	/** The selected tab's label is white on the red view behind it; another tab's is grey on white. */
	private static void showsSelected(TabLayout.Tab tab, boolean selected) {
		// The label must sit inside the view whose background is checked, so that colour is the
		// one behind the text.
		TextView label = tab.getCustomView().findViewById(R.id.tab_layout_text);
		View behind = tab.getCustomView().findViewById(R.id.liner);
		assertSame(behind, label.getParent());
		assertEquals(selected ? Color.WHITE : 0xFF666666, label.getCurrentTextColor());
		// The background is a GradientDrawable, and the default colour of its colour state list is
		// compared.
		assertEquals(selected ? 0xFFD93A3A : Color.WHITE, ((GradientDrawable) behind.getBackground()).getColor().getDefaultColor());
	}

	private static List<String> loaded(ListView list) {
		// Rows exist only once the adapter has data; shownRows then keeps the titles drawn with a
		// size.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return shownRows(list, R.id.title);
	}

	/** Page i of the pager inside a tab fragment. */
	private static View page(Fragment tabs, int i) {
		ViewPager pager = tabs.getView().findViewById(R.id.view_pager);
		// The page view is the view of the fragment that the pager's adapter gives for position i.
		return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
	}

	private static TabLayout tabs(Fragment f) {
		return f.getView().findViewById(R.id.tabs);
	}

	@Test
	public void schoolOpensOnOfflineTrainingAndSwitchesToVideos() {
		EngineeringSchoolActivity school = school();
		assertEquals(2, school.tabs2.getTabCount());
		// The school opens on outer page 1, the offline training page, with its tab selected.
		assertEquals(1, school.view_pager2.getCurrentItem());
		assertTrue(school.tabs2.getTabAt(1).isSelected());
		showsSelected(school.tabs2.getTabAt(1), true);
		showsSelected(school.tabs2.getTabAt(0), false);
		assertTrue(html(page(school.offLineTrainingFragment, 0).findViewById(R.id.zg_listview)).contains("职工幸福课堂"));
		school.tabs2.getTabAt(0).select();
		assertEquals(0, school.view_pager2.getCurrentItem());
		showsSelected(school.tabs2.getTabAt(0), true);
		showsSelected(school.tabs2.getTabAt(1), false);
		// Selecting tab 0 moves the outer pager to the video fragment, whose first inner page
		// lists two lectures.
		assertEquals("[安康学堂第1讲, 安康学堂第2讲]", loaded(page(school.videoTrainingFragment, 0).findViewById(R.id.qingdan_listview)).toString());
	}

	@Test
	public void videoTabsListTheirCoursesAndOpenTheTappedOne() {
		EngineeringSchoolActivity school = school();
		school.tabs2.getTabAt(0).select();
		TabLayout tabs = tabs(school.videoTrainingFragment);
		assertEquals("文化学习", tabs.getTabAt(1).getText().toString());
		// Inner tab 2 moves the video fragment's pager to page 2.
		tabs.getTabAt(2).select();
		ListView skills = page(school.videoTrainingFragment, 2).findViewById(R.id.qingdan_listview);
		assertEquals("[技能提升第1讲, 技能提升第2讲]", loaded(skills).toString());
		// Taps the second row (position 1, id 1), which makes the screen start the web page
		// activity for a result.
		skills.performItemClick(skills.getChildAt(1), 1, 1);
		Intent web = shadowOf(school).getNextStartedActivityForResult().intent;
		assertEquals(BaseHtmlActivity.class.getName(), web.getComponent().getClassName());
		// The intent carries the stub server's page in the url extra.
		assertEquals(server.baseUrl() + "/czgh-web/doc/page.html", web.getStringExtra("url"));
	}

	@Test
	public void offlineTabsShowEachCourseText() {
		EngineeringSchoolActivity school = school();
		TabLayout tabs = tabs(school.offLineTrainingFragment);
		tabs.getTabAt(2).select();
		// Selecting inner tab 2 moves the offline fragment's pager to page 2.
		assertEquals(2, ((ViewPager) school.offLineTrainingFragment.getView().findViewById(R.id.view_pager)).getCurrentItem());
		assertTrue(html(page(school.offLineTrainingFragment, 2).findViewById(R.id.zg_listview)).contains("工会干部培训"));
		assertTrue(html(page(school.offLineTrainingFragment, 1).findViewById(R.id.zg_listview)).contains("班组长培训"));
	}

	@Test
	public void videoTrainingScreenListsTheThreeKindsOfCourses() {
		// The screens started directly still need a logged-in member, so the login runs first.
		loginAs("zhangsan", "Test1234");
		VideoTrainingActivity screen = start(VideoTrainingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VideoTrainingActivity.class));
		assertEquals("[安康学堂第1讲, 安康学堂第2讲]", loaded(screen.findViewById(R.id.qingdan_listview)).toString());
		assertEquals("[文化学习第1讲, 文化学习第2讲]", loaded(screen.findViewById(R.id.qingdan_listview2)).toString());
		ListView skills = screen.findViewById(R.id.qingdan_listview3);
		assertEquals("[技能提升第1讲, 技能提升第2讲]", loaded(skills).toString());
		// Tapping the first skill course also starts the web page activity for a result.
		skills.performItemClick(skills.getChildAt(0), 0, 0);
		assertEquals(BaseHtmlActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void offlineTrainingScreenShowsTheTappedCourseOnly() {
		loginAs("zhangsan", "Test1234");
		OfflineTrainingActivity screen = start(OfflineTrainingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OfflineTrainingActivity.class));
		WebView workers = screen.findViewById(R.id.zg_listview), leaders = screen.findViewById(R.id.zz_listview),
				cadres = screen.findViewById(R.id.gb_listview);
		assertTrue(html(workers).contains("职工幸福课堂"));
		// At the start only workers is shown; leaders stays gone.
		assertEquals(View.GONE, leaders.getVisibility());
		// Each button loads its own web view and hides the one shown before.
		screen.findViewById(R.id.bzzpx).performClick();
		assertTrue(html(leaders).contains("班组长培训"));
		assertEquals(View.GONE, workers.getVisibility());
		screen.findViewById(R.id.ghgbpx).performClick();
		assertTrue(html(cadres).contains("工会干部培训"));
		assertEquals(View.VISIBLE, cadres.getVisibility());
		assertEquals(View.GONE, leaders.getVisibility());
	}

	@Test
	public void skillCompetitionShowsTheGivenPage() {
		String url = server.baseUrl() + "/czgh-web/doc/page.html";
		// This screen is started without logging in and loads the URL from the jnbs_url extra
		// unchanged.
		SkillCompetitionActivity screen = start(SkillCompetitionActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SkillCompetitionActivity.class).putExtra("jnbs_url", url));
		assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.special_merchant_webview)).getLastLoadedUrl());
	}
}
