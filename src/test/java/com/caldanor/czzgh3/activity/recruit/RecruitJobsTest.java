package com.caldanor.czzgh3.activity.recruit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.resume.ResumeActivity;
import com.caldanor.czzgh3.bean.WorkBean;
import com.caldanor.czzgh3.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The job postings (J23, J24 of the people part). */
public class RecruitJobsTest extends AppTest {

	private static List<String> jobs(ListView list) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			TextView t = a.getView(i, null, list).findViewById(R.id.row_title);
			if (t != null) out.add(t.getText().toString());
		}
		return out;
	}

	@Test
	public void postingsSearchByKeywordAndOpenTheirDetail() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Utils.handleSkip(new WorkBean("职介平台", 0, ""), host);
		RecruitListActivity list = next(host, RecruitListActivity.class);
		ListView rows = list.findViewById(R.id.xListView);
		waitFor(() -> jobs(rows).size() == 3);
		assertEquals("[数控车工, 电工, 仓库管理员]", jobs(rows).toString());

		EditText query = list.findViewById(R.id.query);
		query.setText("电工");
		query.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor(() -> jobs(rows).size() == 1);
		assertEquals("电工", jobs(rows).get(0));

		rows.performItemClick(null, 1, 1);
		RecruitDetailActivity detail = next(list, RecruitDetailActivity.class);
		waitFor(() -> "电工".equals(text(detail, R.id.txt_tv1)));
		assertEquals("2人", text(detail, R.id.txt_tv2));
		assertEquals("某电气有限公司", text(detail, R.id.txt_tv4));
		assertEquals("钟楼区总工会", text(detail, R.id.txt_tv5));
		assertEquals("持电工证。", text(detail, R.id.txt_tv7).trim());

		// 简历 opens the user's resume.
		list.findViewById(R.id.right_image).performClick();
		next(list, ResumeActivity.class);
	}
}
