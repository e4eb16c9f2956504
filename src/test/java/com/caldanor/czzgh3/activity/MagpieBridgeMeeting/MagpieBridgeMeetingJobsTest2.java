/*
 * Robolectric tests for the matchmaking tile. The first test waits for the event list to load,
 * checks both rows, and taps the second row to reach a text page about that event; the "more"
 * control then leads to NewPerspectiveActivity. The second test follows the matchmaker image to
 * TradeUnionMatchmakerActivity, whose web view receives introduction HTML. Both tests start from
 * meeting(), which opens the tile through the shared tile() helper.
 */
package com.caldanor.czzgh3.activity.MagpieBridgeMeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BasTextActivity;
import com.caldanor.czzgh3.activity.newperspective.NewPerspectiveActivity;

import org.junit.Test;

/** The matchmaking page and the union matchmaker. */
public class MagpieBridgeMeetingJobsTest2 extends AppTest {

	private static MagpieBridgeMeetingActivity meeting() {
		return tile("鹊桥会", MagpieBridgeMeetingActivity.class);
	}

	@Test
	public void meetingListsEventsAndOpensTheTappedOne() {
		MagpieBridgeMeetingActivity meeting = meeting();
		ListView list = meeting.findViewById(R.id.qingdan_listview);
		// The adapter fills after the server answers, so the rows are read only once it holds at
		// least one item.
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals("[鹊桥会联谊活动1, 鹊桥会联谊活动2]", shownRows(list, R.id.title).toString());
		// A height above zero means the more control was laid out with real size rather than
		// collapsed.
		assertTrue(meeting.findViewById(R.id.more).getHeight() > 0);
		// Position 1 is the second row, so the text page that opens must describe the second
		// event.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(page(next(meeting, BasTextActivity.class)).contains("鹊桥会联谊活动2相关工作"));
		meeting.findViewById(R.id.more).performClick();
		next(meeting, NewPerspectiveActivity.class);
	}

	@Test
	public void matchmakerShowsItsIntroduction() {
		MagpieBridgeMeetingActivity meeting = meeting();
		meeting.findViewById(R.id.ghhn_image).performClick();
		TradeUnionMatchmakerActivity matchmaker = next(meeting, TradeUnionMatchmakerActivity.class);
		WebView web = matchmaker.findViewById(R.id.zg_listview);
		// The introduction arrives through loadDataWithBaseURL, so the shadow's record of that
		// call is polled until it exists before its data is read.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("工会红娘服务介绍"));
	}
}
