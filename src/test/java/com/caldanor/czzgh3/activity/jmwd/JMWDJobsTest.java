package com.caldanor.czzgh3.activity.jmwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.WorkBean;
import com.caldanor.czzgh3.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The short Q&A (J31, J32 of the people part). */
public class JMWDJobsTest extends AppTest {

	/** The row titles the list draws (the pull header and the footer have none). */
	static List<String> titles(ListView list) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			TextView t = a.getView(i, null, list).findViewById(R.id.row_title);
			if (t != null) out.add(t.getText().toString());
		}
		return out;
	}

	@Test
	public void questionsSearchByTitleAndOpenNumbered() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Utils.handleSkip(new WorkBean("简明问答", 0, ""), host);
		JMWDListActivity list = next(host, JMWDListActivity.class);
		ListView rows = list.findViewById(R.id.xListView);
		waitFor(() -> titles(rows).size() == 4);
		assertEquals("1、如何加入工会？", titles(rows).get(0));

		EditText query = list.findViewById(R.id.query);
		query.setText("工会");
		query.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor(() -> titles(rows).size() == 2);
		assertEquals("[1、如何加入工会？, 2、工会会员有哪些权利？]", titles(rows).toString());

		// The second row opens its own question under the number the row shows.
		rows.performItemClick(null, 2, 2);
		JMWDDetailActivity detail = next(list, JMWDDetailActivity.class);
		assertEquals("2、", text(detail, R.id.pos_tv));
		assertEquals("工会会员有哪些权利？", text(detail, R.id.question_tv));
		assertEquals("享有选举权、被选举权和表决权等。", text(detail, R.id.answer_tv).trim());

		// A search that matches nothing empties the list; clearing it brings all back.
		query.setText("没有这个问题");
		query.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor(() -> titles(rows).isEmpty());
		assertEquals(View.VISIBLE, list.findViewById(R.id.emptyview_layout).getVisibility());
		list.findViewById(R.id.search_clear).performClick();
		waitFor(() -> titles(rows).size() == 4);
		assertTrue(query.getText().toString().isEmpty());
	}
}
