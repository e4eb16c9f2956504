/*
 * Checks the new-perspective screen. Its three list tabs are found among the activity's fragments,
 * and each loads its own news once selected. A row opens the plain-text screen with the row's
 * title, and the first banner page opens the same screen with a fixed title.
 */
package com.caldanor.czzgh3.activity.newperspective;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BasTextActivity;
import com.caldanor.czzgh3.activity.newperspective.fragment.GHRDFragment;
import com.youth.banner.Banner;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class NewPerspectiveJobsTest extends AppTest {

	/** The title the list's first row shows. */
	private static String firstTitle(ListView list) {
		// An empty adapter gives an empty string, so a startsWith wait keeps polling instead of
		// failing while a tab is still loading.
		return list.getAdapter().getCount() == 0 ? ""
				: ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void tabsShowTheirNewsAndRowsAndBannerOpenText() {
		NewPerspectiveActivity page = tile("新视点", NewPerspectiveActivity.class);
		List<Fragment> tabs = new ArrayList<>();
		// Tabs are kept in the order the fragment manager returns them, and the indexes below take
		// that as tab order.
		for (Fragment f : page.getSupportFragmentManager().getFragments()) {
			if (f instanceof GHRDFragment) {
				tabs.add(f);
			}
		}
		assertEquals(3, tabs.size());
		ListView hot = tabs.get(0).getView().findViewById(R.id.listview);
		waitFor(() -> hot.getAdapter().getCount() == 3);
		assertEquals("工会热点：第1期", firstTitle(hot));

		// Each tab, once chosen, shows its own kind of news.
		TabLayout tabLayout = page.findViewById(R.id.tabs2);
		// Each list is read only after its tab is selected and is awaited by its own title prefix.
		tabLayout.getTabAt(2).select();
		ListView workers = tabs.get(2).getView().findViewById(R.id.listview);
		waitFor(() -> firstTitle(workers).startsWith("工人资讯"));
		assertEquals(3, workers.getAdapter().getCount());
		tabLayout.getTabAt(1).select();
		ListView grassroots = tabs.get(1).getView().findViewById(R.id.listview);
		waitFor(() -> firstTitle(grassroots).startsWith("基层动态"));

		// Position 1 opens the second item, and its intent is read from the fragment's activity,
		// the one that started it.
		workers.performItemClick(null, 1, 1);
		Intent text = shadowOf(tabs.get(2).getActivity()).getNextStartedActivity();
		assertEquals(BasTextActivity.class.getName(), text.getComponent().getClassName());
		assertEquals("工人资讯：第2期", text.getStringExtra("title"));

		// The banner shows the topics; tapping one opens its text.
		Banner banner = page.findViewById(R.id.banner);
		// The banner's first child holds its pages; the wait covers pages being added after the
		// topics load.
		ViewGroup pages = (ViewGroup) banner.getChildAt(0);
		waitFor(() -> pages.getChildCount() > 0);
		pages.getChildAt(0).performClick();
		Intent topic = shadowOf(page).getNextStartedActivity();
		assertEquals(BasTextActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("详情", topic.getStringExtra("title"));
	}
}
