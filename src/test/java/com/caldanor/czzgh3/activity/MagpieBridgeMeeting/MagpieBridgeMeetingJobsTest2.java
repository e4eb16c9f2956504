package com.caldanor.czzgh3.activity.MagpieBridgeMeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BasTextActivity;
import com.caldanor.czzgh3.activity.newperspective.NewPerspectiveActivity;
import com.caldanor.czzgh3.bean.WorkBean;
import com.caldanor.czzgh3.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The matchmaking page and the union matchmaker (J52–J53 of the services part). */
public class MagpieBridgeMeetingJobsTest2 extends AppTest {

	private static MagpieBridgeMeetingActivity meeting() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Utils.handleSkip(new WorkBean("鹊桥会", 0, ""), host);
		return next(host, MagpieBridgeMeetingActivity.class);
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

	@Test
	public void meetingListsEventsAndOpensTheTappedOne() {
		MagpieBridgeMeetingActivity meeting = meeting();
		ListView list = meeting.findViewById(R.id.qingdan_listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals("[鹊桥会联谊活动1, 鹊桥会联谊活动2]", rows(list).toString());
		assertTrue(meeting.findViewById(R.id.more).getHeight() > 0);
		list.performItemClick(list.getChildAt(1), 1, 1);
		BasTextActivity detail = next(meeting, BasTextActivity.class);
		WebView web = detail.findViewById(R.id.webView);
		waitFor(() -> shadowOf(web).getLastLoadData() != null);
		assertTrue(shadowOf(web).getLastLoadData().data.contains("鹊桥会联谊活动2相关工作"));
		meeting.findViewById(R.id.more).performClick();
		next(meeting, NewPerspectiveActivity.class);
	}

	@Test
	public void matchmakerShowsItsIntroduction() {
		MagpieBridgeMeetingActivity meeting = meeting();
		meeting.findViewById(R.id.ghhn_image).performClick();
		TradeUnionMatchmakerActivity matchmaker = next(meeting, TradeUnionMatchmakerActivity.class);
		WebView web = matchmaker.findViewById(R.id.zg_listview);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("工会红娘服务介绍"));
	}
}
