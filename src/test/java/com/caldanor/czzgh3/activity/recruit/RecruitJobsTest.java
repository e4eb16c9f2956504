/*
 * Checks the job-posting list: it loads three postings, a keyword search narrows them to one whose
 * detail screen shows the posting's fields, and the title bar's image opens the resume. A refused
 * refresh does not stop the next refresh from applying the typed keyword.
 */
package com.caldanor.czzgh3.activity.recruit;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.resume.ResumeActivity;

import org.junit.Test;

/** The job postings. */
public class RecruitJobsTest extends AppTest {

	@Test
	public void postingsSearchByKeywordAndOpenTheirDetail() {
		RecruitListActivity list = tile("职介平台", RecruitListActivity.class);
		ListView rows = list.findViewById(R.id.xListView);
		waitFor(() -> rowTexts(rows, R.id.row_title).size() == 3);
		assertEquals("[数控车工, 电工, 仓库管理员]", rowTexts(rows, R.id.row_title).toString());

		EditText query = list.findViewById(R.id.query);
		query.setText("电工");
		// The send action submits the typed keyword to the list.
		query.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor(() -> rowTexts(rows, R.id.row_title).size() == 1);
		assertEquals("电工", rowTexts(rows, R.id.row_title).get(0));

		// Position 1 is the only matching posting, after the list's header at 0.
		rows.performItemClick(null, 1, 1);
		RecruitDetailActivity detail = next(list, RecruitDetailActivity.class);
		// The detail fills its fields when its load answers, so the title is awaited before the
		// other fields are read.
		waitFor(() -> "电工".equals(text(detail, R.id.txt_tv1)));
		assertEquals("2人", text(detail, R.id.txt_tv2));
		assertEquals("某电气有限公司", text(detail, R.id.txt_tv4));
		assertEquals("钟楼区总工会", text(detail, R.id.txt_tv5));
		assertEquals("持电工证。", text(detail, R.id.txt_tv7).trim());

		// 简历 opens the user's resume.
		list.findViewById(R.id.right_image).performClick();
		next(list, ResumeActivity.class);
	}

	/** A pull the server refused does not block the next one: it brings the postings searched for. */
	@Test
	public void postingsRefreshAgainAfterAFailedRefresh() {
		RecruitListActivity list = tile("职介平台", RecruitListActivity.class);
		ListView rows = list.findViewById(R.id.xListView);
		waitFor(() -> rowTexts(rows, R.id.row_title).size() == 3);

		type(list, R.id.query, "电工");
		pullFailsThenLogsInAgain(list, list::onRefresh, "zhangsan", "Test1234");
		// After the refused pull the list still holds the three unfiltered rows; only the next
		// refresh applies the keyword and shows 电工 alone.
		assertEquals(3, rowTexts(rows, R.id.row_title).size());
		list.onRefresh();
		waitForAnswers();
		assertEquals("[电工]", rowTexts(rows, R.id.row_title).toString());
	}
}
