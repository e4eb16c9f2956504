/*
 * Tests the suggestion list, the new-suggestion form and the detail screen for a logged-in user.
 * board() logs in, attaches MessageBoardFragment to a bare FragmentActivity and waits until
 * loading decides between the empty marker and the list. rows() renders every adapter row into
 * "title type" strings, and open() taps a row by that string and waits for the detail to fill. The
 * second test walks the form's checks in order (content, then title), sends, dismisses the
 * thank-you dialog, and hands the form's result back to the host itself before expecting the new
 * row.
 */
package com.caldanor.czzgh3.activity.MessageBoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions: my list, a new one, the detail with its reply. Nothing in
 * the app hosts the list fragment, so a bare activity does.
 */
public class MessageBoardJobsTest extends AppTest {

	/** The user's suggestions, loaded, in an activity of their own. */
	private static FragmentActivity board(String account) {
		// Every account used here shares this password.
		loginAs(account, "Test1234");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment synchronously, so its views can be found on the next
		// line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageBoardFragment()).commitNow();
		// The wait ends when the empty marker and the list differ in visibility, that is, once the
		// fragment has chosen which of the two to show.
		waitFor(() -> host.findViewById(R.id.empty_data).getVisibility() != host.findViewById(R.id.qingdan_listview).getVisibility());
		return host;
	}

	/** Each row as "title type", as the list draws it. */
	private static List<String> rows(FragmentActivity host) {
		ListView list = host.findViewById(R.id.qingdan_listview);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built afresh from the adapter with no convertView, so rows outside the
			// visible area are read too and no layout pass is needed.
			View row = list.getAdapter().getView(i, null, list);
			// For a row titled 食堂排队 of type 投诉, this adds "食堂排队 投诉".
			out.add(((TextView) row.findViewById(R.id.message_title)).getText() + " " + ((TextView) row.findViewById(R.id.type)).getText());
		}
		return out;
	}

	/** The shown thank-you note for a sent suggestion, or null. */
	private static Dialog thanks() {
		// Shown dialogs stay in this record after they close, so isShowing filters them, and the
		// null check skips dialogs that lack a dialog_msg view.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView msg = d.findViewById(R.id.dialog_msg);
			if (d.isShowing() && msg != null && "感谢您提出的宝贵意见".equals(msg.getText().toString())) return d;
		}
		return null;
	}

	private static MessageBoardListDetail open(FragmentActivity host, String row) {
		ListView list = host.findViewById(R.id.qingdan_listview);
		// The position comes from rows(), so it follows the adapter order; no row view is passed
		// because only the position is used to pick the item.
		list.performItemClick(null, rows(host).indexOf(row), 0);
		MessageBoardListDetail detail = next(host, MessageBoardListDetail.class);
		// The title stays empty until the detail's data has arrived.
		waitFor(() -> !text(detail, R.id.title).isEmpty());
		return detail;
	}

	@Test
	public void answeredSuggestionShowsItsReply() {
		FragmentActivity host = board("zhangsan");
		assertTrue(rows(host).contains("建议增加夜间培训课程 建议"));
		ListView list = host.findViewById(R.id.qingdan_listview);
		View row = list.getAdapter().getView(rows(host).indexOf("建议增加夜间培训课程 建议"), null, list);
		// getCreatedFromResId reports which resource the status icon was made from, so an answered
		// suggestion must show R.drawable.replies.
		assertEquals(R.drawable.replies, shadowOf(((ImageView) row.findViewById(R.id.reply_status)).getDrawable()).getCreatedFromResId());

		MessageBoardListDetail detail = open(host, "建议增加夜间培训课程 建议");
		assertEquals("类型:建议", text(detail, R.id.reply_type));
		assertEquals("2024-04-02", text(detail, R.id.reply_time));
		assertEquals("\t\t已转交相关部门研究。", text(detail, R.id.reply_content));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.container2).getVisibility());
	}

	@Test
	public void newSuggestionIsCheckedSentAndListedUnanswered() {
		FragmentActivity host = board("wangwu");
		// wangwu starts with no suggestions, so the empty marker is showing.
		assertEquals(View.VISIBLE, host.findViewById(R.id.empty_data).getVisibility());

		host.findViewById(R.id.right_image).performClick();
		// The form is started for a result, and the recorded request provides both the intent to
		// start it with and the request to answer later.
		IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
		MessageBoardList form = start(MessageBoardList.class, request.intent);
		form.findViewById(R.id.ok_button).performClick();
		// Content is checked first: with both fields empty, only the content message appears.
		assertEquals("留言内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.content_et)).setText("食堂排队时间太长。");
		form.findViewById(R.id.ok_button).performClick();
		assertEquals("标题内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.title_title)).setText("食堂排队");
		// Tapping complite before sending selects the type the new row later shows, 投诉, rather
		// than the 建议 seen in the other test.
		form.findViewById(R.id.complite).performClick();
		form.findViewById(R.id.ok_button).performClick();
		waitFor(() -> thanks() != null);
		thanks().findViewById(R.id.btn_confirm).performClick();
		assertTrue(form.isFinishing());
		// The form's result code and intent are passed back to the host by hand, after which the
		// list is polled for the new row.
		shadowOf(host).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

		waitFor(() -> rows(host).contains("食堂排队 投诉"));
		assertEquals(View.GONE, host.findViewById(R.id.empty_data).getVisibility());
		MessageBoardListDetail detail = open(host, "食堂排队 投诉");
		// Suggestion text is shown with two leading tabs, as the reply text in the other test is.
		assertEquals("\t\t食堂排队时间太长。", text(detail, R.id.cotent));
		// With no reply, the reply block container2 is gone and its content view is not shown.
		assertEquals(View.GONE, detail.findViewById(R.id.container2).getVisibility());
		assertFalse("no reply block without a reply", detail.findViewById(R.id.reply_content).isShown());
	}
}
