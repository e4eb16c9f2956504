/*
 * Runs the attendance screen end to end with a fixed device position: sign in, sign out, then open
 * the map of one record. Each step waits on the screen's own text because answers arrive
 * asynchronously. The button label flips from sign-in to sign-out after the first success, so the
 * two taps must come in that order.
 */
package com.caldanor.czzgh3.activity.signin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.chat.BaiduMapActivity;
import com.caldanor.czzgh3.utils.locaton.QianbaoMapUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Mobile attendance and the place of a sign record. */
public class SigninJobsTest extends AppTest {

	@Test
	public void signInThenOutAtTheDevicesPlaceAndShowIt() {
		Activity home = loginAs("lisi", "Test1234");
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.78);
		here.setLongitude(119.95);
		// Set before the tile opens, so the screen reads these coordinates and its label shows
		// 31.78 and 119.95 exactly.
		QianbaoMapUtil.qianbaoLocation = here;
		SigninMapActivity signin = tile(home, "移动考勤", SigninMapActivity.class);
		ListView list = signin.findViewById(R.id.signin_list);
		assertEquals("纬度：31.78  经度：119.95", text(signin, R.id.signin_latlng_tv));
		waitFor(() -> text(signin, R.id.signin_status_tv).equals("今日未签到，本月签到0天，累计0天"));
		// Answers come back in any order: the first list of records must be in before signing.
		waitForAnswers();
		assertEquals("签到", text(signin, R.id.signin_btn));

		signin.findViewById(R.id.signin_btn).performClick();
		// One success turns the button into the sign-out button and counts this day in both the
		// month and total figures.
		waitFor(() -> text(signin, R.id.signin_btn).equals("签退"));
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		assertEquals("今日已签到，本月签到1天，累计1天", text(signin, R.id.signin_status_tv));
		waitFor(() -> rowTexts(list, R.id.content_tv).size() == 1);

		signin.findViewById(R.id.signin_btn).performClick();
		// The second tap signs out and adds a second record, and the list shows the newest first.
		waitFor(() -> rowTexts(list, R.id.content_tv).size() == 2);
		assertEquals("签退成功", ShadowToast.getTextOfLatestToast());
		assertEquals("[签退, 签到]", rowTexts(list, R.id.content_tv).toString());

		// A record shows where it was made.
		list.getAdapter().getView(1, null, list).performClick();
		// Row 1 is the sign-in record, and its map repeats the same coordinates on two lines.
		BaiduMapActivity map = next(signin, BaiduMapActivity.class);
		assertEquals("纬度：31.78\n经度：119.95", text(map, R.id.map_latlng_tv));
	}
}
