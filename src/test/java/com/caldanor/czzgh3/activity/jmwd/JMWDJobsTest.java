package com.caldanor.czzgh3.activity.jmwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;

import org.junit.Test;

/** The short Q&A. */
public class JMWDJobsTest extends AppTest {

	@Test
	public void questionsSearchByTitleAndOpenNumbered() {
		JMWDListActivity list = tile("简明问答", JMWDListActivity.class);
		ListView rows = list.findViewById(R.id.xListView);
		waitFor(() -> rowTexts(rows, R.id.row_title).size() == 4);
		assertEquals("1、如何加入工会？", rowTexts(rows, R.id.row_title).get(0));

		EditText query = list.findViewById(R.id.query);
		query.setText("工会");
		query.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor(() -> rowTexts(rows, R.id.row_title).size() == 2);
		assertEquals("[1、如何加入工会？, 2、工会会员有哪些权利？]", rowTexts(rows, R.id.row_title).toString());

		// The second row opens its own question under the number the row shows.
		rows.performItemClick(null, 2, 2);
		JMWDDetailActivity detail = next(list, JMWDDetailActivity.class);
		assertEquals("2、", text(detail, R.id.pos_tv));
		assertEquals("工会会员有哪些权利？", text(detail, R.id.question_tv));
		assertEquals("享有选举权、被选举权和表决权等。", text(detail, R.id.answer_tv).trim());

		// A search that matches nothing empties the list; clearing it brings all back.
		query.setText("没有这个问题");
		query.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor(() -> rowTexts(rows, R.id.row_title).isEmpty());
		assertEquals(View.VISIBLE, list.findViewById(R.id.emptyview_layout).getVisibility());
		list.findViewById(R.id.search_clear).performClick();
		waitFor(() -> rowTexts(rows, R.id.row_title).size() == 4);
		assertTrue(query.getText().toString().isEmpty());
	}

	/** A pull the server refused does not block the next one: it brings the questions searched for. */
	@Test
	public void questionsRefreshAgainAfterAFailedRefresh() {
		JMWDListActivity list = tile("简明问答", JMWDListActivity.class);
		ListView rows = list.findViewById(R.id.xListView);
		waitFor(() -> rowTexts(rows, R.id.row_title).size() == 4);

		type(list, R.id.query, "工会");
		pullFailsThenLogsInAgain(list, list::onRefresh, "zhangsan", "Test1234");
		assertEquals(4, rowTexts(rows, R.id.row_title).size());
		list.onRefresh();
		waitForAnswers();
		assertEquals("[1、如何加入工会？, 2、工会会员有哪些权利？]", rowTexts(rows, R.id.row_title).toString());
	}
}
