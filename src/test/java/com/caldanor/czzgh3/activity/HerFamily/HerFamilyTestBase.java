/*
 * Static helpers the Her Family tests share on top of AppTest. They read and tap list rows by
 * walking the row views, drag a list's pull frame, and drive picker dialogs. They also pass
 * results between screens and call the test server's data endpoints directly, so a test can
 * compare what the app shows or stores with the server's own answer. Row and click searches go
 * depth-first in child order, so the first match wins. serverData and serverPost build the same
 * name=value encoding, one as a query string and one as a form body, and both return only the
 * reply's data member.
 */
package com.caldanor.czzgh3.activity.HerFamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Helpers the Her Family job tests share: list rows, picker dialogs, results and the server's store. */
public abstract class HerFamilyTestBase extends AppTest {
	/** The list of a hub or detail screen. */
	protected static ListView list(Activity a) {
		// Hub and detail screens use R.id.listview; the Her Family home and its menus use
		// qingdan_listview instead.
		return a.findViewById(R.id.listview);
	}

	/** The union names of a page of records the server answered. */
	protected static List<String> names(JsonArray page) {
		List<String> out = new ArrayList<>();
		// Every record must carry union_name; when it is missing, get returns null and getAsString
		// throws.
		for (int i = 0; i < page.size(); i++) out.add(page.get(i).getAsJsonObject().get("union_name").getAsString());
		return out;
	}

	/** The texts of each row the list's adapter shows, joined by spaces. */
	protected static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		// Each row is built fresh from the adapter with no convertView, so rows scrolled off
		// screen are read too; trim drops the trailing space texts() leaves.
		for (int i = 0; i < a.getCount(); i++) {
			StringBuilder b = new StringBuilder();
			texts(a.getView(i, null, list), b);
			out.add(b.toString().trim());
		}
		return out;
	}

	private static void texts(View v, StringBuilder b) {
		// TextViews that are invisible or gone are skipped, so rows read as the user sees them;
		// each visible text is followed by one space, e.g. labels A and B give "A B ".
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) b.append(((TextView) v).getText()).append(' ');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
	}

	/** The index of the first row whose text holds this text, -1 if none. */
	protected static int rowWith(ListView list, String text) {
		List<String> r = rows(list);
		// All rows are rebuilt on every call, so each poll inside waitFor sees the adapter's
		// current data.
		for (int i = 0; i < r.size(); i++) if (r.get(i).contains(text)) return i;
		return -1;
	}

	/** Taps a row as the user does. */
	protected static void clickRow(ListView list, int position) {
		// Passes a freshly built row view and the adapter's own item id, so a listener reading
		// either gets what a real tap would give; position must lie below the adapter's count.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	/** Scrolls the list to its end or top, then drags its pull frame on, past its line: up loads more, down refreshes. */
	protected static void pull(ListView list, boolean up) {
		// Moves to the end the pull starts from, then idles the main looper so the selection is
		// laid out before any touch arrives.
		list.setSelection(up ? list.getAdapter().getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		View frame = (View) list.getParent();
		long t = SystemClock.uptimeMillis();
		// The drag starts at 80% of the frame's height going up or 20% going down, and moves 30 px
		// per step; ten steps make 300 px, e.g. on an 800 px frame an up pull runs from y 640 to y
		// 340.
		float x = frame.getWidth() / 2f, y = frame.getHeight() * (up ? 0.8f : 0.2f), step = up ? -30 : 30;
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Moves come 10 ms apart, the last at t+100, and the release follows at t+120 on the final
		// point.
		for (int i = 1; i <= 10; i++) frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + step * 10, 0));
	}

	/** Sets the wheels of the picker dialog on top to these positions and confirms it. */
	protected static void pick(int... positions) {
		// Uses the most recent dialog Robolectric recorded, so this must follow right after the
		// tap that opens the picker.
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("no picker shown", d);
		List<NumberPicker> wheels = new ArrayList<>();
		collect(d.getWindow().getDecorView(), wheels);
		// Wheels are set in the order they sit in the dialog's view tree; fewer positions than
		// wheels leave the later wheels as they were, and more throw IndexOutOfBoundsException.
		for (int i = 0; i < positions.length; i++) wheels.get(i).setValue(positions[i]);
		// The return of click is ignored, so a dialog without the confirm button stays open
		// without failing here.
		click(d.getWindow().getDecorView(), "确定");
	}

	private static void collect(View v, List<NumberPicker> out) {
		// A NumberPicker's own children are not searched, so its inner views never count as
		// wheels.
		if (v instanceof NumberPicker) out.add((NumberPicker) v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** Clicks the first view under root showing this text. */
	protected static boolean click(View root, String text) {
		// contentEquals compares characters, so a styled CharSequence matches a plain String; when
		// the matching view has no click listener, performClick returns false and the search goes
		// on to later views.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root.performClick();
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				if (click(((ViewGroup) root).getChildAt(i), text)) return true;
		return false;
	}

	/** The activity that {@code from} started for a result last, started itself. */
	protected static <T extends Activity> T nextForResult(Activity from, Class<T> type, int requestCode) {
		// Peeks so the intent stays queued for next(), after checking the expected class and
		// request code.
		ShadowActivity.IntentForResult f = shadowOf(from).peekNextStartedActivityForResult();
		assertNotNull("nothing started for a result", f);
		assertEquals(type.getName(), f.intent.getComponent().getClassName());
		assertEquals(requestCode, f.requestCode);
		return next(from, type);
	}

	/** Hands the finished screen's result back to the screen that started it. */
	protected static void giveResult(Activity to, Activity finished, Intent started) {
		ShadowActivity s = shadowOf(finished);
		// started must be the intent the starter launched, since receiveResult finds the request
		// code by that intent before delivering the recorded code and data to the starter.
		shadowOf(to).receiveResult(started, s.getResultCode(), s.getResultIntent());
	}

	/** What the server answers to a GET of this data path, as the app's requests make it. */
	protected static JsonElement serverData(String path, String... params) throws Exception {
		// params alternate name and value, e.g. ("user_int_id", "2", "pageSize", "3") gives
		// ?user_int_id=2&pageSize=3; values are URL-encoded, names are not, and an odd count
		// throws on the missing value.
		StringBuilder q = new StringBuilder();
		for (int i = 0; i < params.length; i += 2)
			q.append(i == 0 ? "?" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		// Requests go under the /czgh-ws/v1 prefix through withToken; only the reply's data member
		// is returned, and that is null when the reply lacks one.
		try (InputStream in = withToken(server.baseUrl() + "/czgh-ws/v1" + path + q).openStream()) {
			String body = new String(readAll(in), StandardCharsets.UTF_8);
			return JsonParser.parseString(body).getAsJsonObject().get("data");
		}
	}

	/** Stores a record through the server's own call, as the app's form would send it. */
	protected static JsonElement serverPost(String path, String... params) throws Exception {
		StringBuilder q = new StringBuilder();
		for (int i = 0; i < params.length; i += 2)
			q.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) withToken(server.baseUrl() + "/czgh-ws/v1" + path).openConnection();
		// Enabling output turns the request into a POST carrying the form; the reply is read only
		// after the body is written.
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		c.getOutputStream().write(q.toString().getBytes(StandardCharsets.UTF_8));
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject().get("data");
		}
	}

	/** A text no earlier run stored. */
	protected static String unique(String prefix) {
		// Appends the nanosecond clock modulo 10^8 in base 36, at most six characters; two calls
		// repeat only when they land on the same value of that remainder.
		return prefix + Long.toString(System.nanoTime() % 100000000L, 36);
	}
}
