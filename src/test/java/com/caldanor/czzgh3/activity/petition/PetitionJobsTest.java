/*
 * Exercises online petitions (网上信访): filing with title and content checks, search by title, the
 * 已回答 and 未回答 filters, answering a petition and deleting that answer. openAndFile must run first
 * in each test, since it stores the list screen in the list field that filter, search and the
 * tests read. Child screens finish on their own, and their results reach the list through
 * receiveResult with the child's own intent, which makes the list reload.
 */
package com.caldanor.czzgh3.activity.petition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PetitionJobsTest extends AppTest {
	private PetitionListActivity list;

	/**
	 * Unwraps the header adapter, so counts and indices cover data rows only; ListView positions,
	 * by contrast, count the header first.
	 */
	private static ListAdapter rows(PetitionListActivity list) {
		return ((HeaderViewListAdapter) ((ListView) list.findViewById(R.id.xListView)).getAdapter()).getWrappedAdapter();
	}

	/** What row i shows: its title and answer state ("" while the list is reloading). */
	private static String row(PetitionListActivity list, int i) {
		// An index past the end gives an empty string instead of failing, so waitFor conditions
		// can poll while the list reloads; otherwise a fresh row view is built and read as title
		// plus state, such as the new title followed by 未回答.
		if (i >= rows(list).getCount()) {
			return "";
		}
		ListView view = list.findViewById(R.id.xListView);
		View row = rows(list).getView(i, null, view);
		return ((TextView) row.findViewById(R.id.title)).getText() + " " + ((TextView) row.findViewById(R.id.statu_tv)).getText();
	}

	/** Opens 网上信访 from home and files a petition with this title through 新建; the list reloads. */
	private void openAndFile(String title) {
		list = tile(loginAs("zhangsan", "Test1234"), "网上信访", PetitionListActivity.class);
		waitFor(() -> rows(list).getCount() >= 2);

		clickShown(list, R.id.right_txt);
		NewPetitionActivity form = next(list, NewPetitionActivity.class);
		clickShown(form, R.id.ok_button);
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.title_et)).setText(title);
		clickShown(form, R.id.ok_button);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.content_et)).setText("单位拖欠工资三个月，如何维权？");
		clickShown(form, R.id.ok_button);
		waitFor(form::isFinishing);
		// Counted after the form finished but before its result is delivered, so the reload shows
		// as one more row: 2 rows before makes the wait end at 3, with the new petition as row 0.
		int before = rows(list).getCount();
		shadowOf(list).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
		waitFor(() -> rows(list).getCount() == before + 1);
		assertEquals(title + " 未回答", row(list, 0));
	}

	private void filter(int option) {
		clickShown(list, R.id.shaixuan_tv);
		clickShown(list, option);
		clickShown(list, R.id.ok_btn);
	}

	@Test
	public void newPetitionIsListedFoundByTitleAndFilteredByAnswer() {
		String title = "拖欠工资" + System.nanoTime();
		openAndFile(title);

		clickShown(list, R.id.search_tv);
		search(title);
		waitFor(() -> rows(list).getCount() == 1);
		assertEquals(title + " 未回答", row(list, 0));
		search("没有这个标题" + title);
		// The search empties the list at once; the answer shows the empty view.
		waitFor(() -> list.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(list).getCount());
		clickShown(list, R.id.search_clear);
		waitFor(() -> rows(list).getCount() >= 3);

		filter(R.id.type_2);
		// Until the filtered answer arrives, the old list with the new petition first may still
		// show, so the wait needs row 0 filled and not the new petition before every row is
		// checked.
		waitFor(() -> !row(list, 0).isEmpty() && !row(list, 0).startsWith(title));
		for (int i = 0; i < rows(list).getCount(); i++) {
			assertTrue(row(list, i).endsWith(" 已回答"));
		}
		filter(R.id.type_3);
		waitFor(() -> row(list, 0).equals(title + " 未回答"));
	}

	private void search(String text) {
		EditText query = list.findViewById(R.id.query);
		query.setText(text);
		query.onEditorAction(EditorInfo.IME_ACTION_SEND);
	}

	/**
	 * Once answered, reopening shows the answer read-only with ok_button labelled 删除; deleting
	 * ends with RESULT_OK and the row goes back to 未回答.
	 */
	@Test
	public void petitionIsAnsweredAndAnswerDeleted() {
		String title = "合同续签" + System.nanoTime();
		openAndFile(title);
		ListView listView = list.findViewById(R.id.xListView);
		// Position 1 because the header takes position 0 of the ListView; this is rows() index 0,
		// the newest petition.
		listView.performItemClick(null, 1, 1);
		PetitionDetailActivity detail = next(list, PetitionDetailActivity.class);
		waitFor(() -> title.equals(text(detail, R.id.title_tv)));
		// On the detail screen statu_tv shows the petition's content, not a state.
		assertEquals("单位拖欠工资三个月，如何维权？", text(detail, R.id.statu_tv));
		clickShown(detail, R.id.ok_button);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.content_et)).setText("请向劳动监察大队投诉。");
		clickShown(detail, R.id.ok_button);
		waitFor(detail::isFinishing);
		shadowOf(list).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
		waitFor(() -> row(list, 0).equals(title + " 已回答"));

		listView.performItemClick(null, 1, 1);
		PetitionDetailActivity answered = next(list, PetitionDetailActivity.class);
		waitFor(() -> "删除".equals(text(answered, R.id.ok_button)));
		assertEquals("请向劳动监察大队投诉。", text(answered, R.id.content_et));
		assertFalse(answered.findViewById(R.id.content_et).isEnabled());
		clickShown(answered, R.id.ok_button);
		waitFor(answered::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(answered).getResultCode());
		shadowOf(list).receiveResult(answered.getIntent(), Activity.RESULT_OK, null);
		waitFor(() -> row(list, 0).equals(title + " 未回答"));
	}
}
