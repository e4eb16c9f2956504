/*
 * Exercises the points red-envelope screen through its static starter: grabbing an envelope, the
 * result dialog leading to the claim list, and the refusals for an expired, unknown or empty id.
 * open() waits until the remaining-points label is filled or the screen finishes itself, since an
 * already claimed envelope sends the user straight to the claim list. The helpers turn claim rows
 * into text and find the result dialog by its detail button, so the tests compare plain strings
 * and resource ids.
 */
package com.caldanor.czzgh3.activity.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Red-envelope points: grabbing and the claim list. */
public class WelfareJobsTest extends AppTest {

	/** The envelope screen as the app's starter opens it, with its state loaded. */
	private static WelfareJifenActivity open(Activity from, String id) {
		WelfareJifenActivity.skipWelfareJifenActivity(from, id);
		WelfareJifenActivity welfare = next(from, WelfareJifenActivity.class);
		// Either outcome ends the wait: a filled label means the envelope state loaded, and
		// finishing means the screen redirected or refused.
		waitFor(() -> !text(welfare, R.id.remain_jifen_tv).isEmpty() || welfare.isFinishing());
		return welfare;
	}

	/** Each claim row as "name points". */
	private static List<String> claims(ListView list) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		// Every adapter position is bound into a fresh view, so rows that are off screen are
		// included too.
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			out.add(((TextView) row.findViewById(R.id.row_title)).getText() + " " + ((TextView) row.findViewById(R.id.row_status)).getText());
		}
		return out;
	}

	/** The shown dialog with the points result, or null. */
	private static Dialog result() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(R.id.welfare_detail_btn) != null) return d;
		return null;
	}

	private static int shownImage(Activity a, int id) {
		// Returns the resource id the drawable was created from, so status images can be compared
		// with R.drawable values.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void grabbedPointsAreListedAndASecondVisitGoesToTheList() {
		Activity home = loginAs("wangwu", "Test1234");
		WelfareJifenActivity welfare = open(home, "1");
		// The remaining points before grabbing are the upper bound for what can be won.
		int before = Integer.parseInt(text(welfare, R.id.remain_jifen_tv));
		welfare.findViewById(R.id.qiang_img).performClick();
		waitFor(() -> result() != null);
		// After a grab the button stops taking clicks, and the status image switches to the ended
		// one.
		assertFalse(welfare.findViewById(R.id.qiang_img).isClickable());
		assertEquals(R.drawable.wlfare_statu_end, shownImage(welfare, R.id.statu_img));

		result().findViewById(R.id.welfare_detail_btn).performClick();
		// The detail button closes the envelope screen and opens the claim list in its place.
		assertTrue(welfare.isFinishing());
		WelfareJifenDetailActivity detail = next(welfare, WelfareJifenDetailActivity.class);
		ListView list = detail.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		String mine = null;
		for (String claim : claims(list)) if (claim.startsWith("王五 ")) mine = claim;
		// A row is a two-character name, a space, the points and a two-character unit, so
		// substring(3, length - 2) of a row with 12 points leaves "12".
		int got = Integer.parseInt(mine.substring(3, mine.length() - 2));
		assertTrue(got > 0 && got <= before);

		// The envelope is claimed once: opening it again shows the claims instead.
		WelfareJifenActivity again = open(home, "1");
		assertTrue(again.isFinishing());
		next(again, WelfareJifenDetailActivity.class);
	}

	@Test
	public void expiredOrUnknownEnvelopesCannotBeGrabbed() {
		Activity home = loginAs("lisi", "Test1234");
		// Envelope 2 has ended: its points still show, but the grab image is the inactive one and
		// does not take clicks.
		WelfareJifenActivity expired = open(home, "2");
		assertEquals("50", text(expired, R.id.remain_jifen_tv));
		assertEquals(R.drawable.wlfare_statu_end, shownImage(expired, R.id.statu_img));
		assertEquals(R.drawable.qiang_bg_3, shownImage(expired, R.id.qiang_img));
		assertFalse(expired.findViewById(R.id.qiang_img).isClickable());

		// An unknown id loads nothing, so only the toast is awaited.
		WelfareJifenActivity.skipWelfareJifenActivity(home, "999");
		next(home, WelfareJifenActivity.class);
		waitFor(() -> "红包不存在".equals(ShadowToast.getTextOfLatestToast()));

		// An empty id is refused before any request. The screen finishes at once and the toast is
		// already shown, so no wait is needed.
		WelfareJifenActivity.skipWelfareJifenActivity(home, "");
		WelfareJifenActivity none = next(home, WelfareJifenActivity.class);
		assertTrue(none.isFinishing());
		assertEquals("参数不对", ShadowToast.getTextOfLatestToast());
	}
}
