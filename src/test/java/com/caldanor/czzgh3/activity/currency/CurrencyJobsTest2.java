/*
 * Checks the module menus that open article lists: each test opens a menu tile, taps an entry and
 * reads the titles of the list it opens. The rows helper draws every adapter row to read a text
 * view's value, and list chains the tap, the title check and a wait for rows, so each call returns
 * one screen's titles. Comparing the lists of one menu shows that each entry loads only its own
 * articles.
 */
package com.caldanor.czzgh3.activity.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.chat.ChatActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The module menus that open article lists. */
public class CurrencyJobsTest2 extends AppTest {

	/** Every row's text of this id, as the list's adapter draws it (header and footer have none). */
	static List<String> rows(ListView list, int id) {
		// A null adapter stops the loop at once, so an unfilled list gives an empty result; rows
		// without a view of that id, such as header and footer, are skipped.
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			TextView t = a.getView(i, null, list).findViewById(id);
			if (t != null) out.add(t.getText().toString());
		}
		return out;
	}

	/** Taps a menu entry; the list it opens must carry the title and show rows: their titles. */
	private static List<String> list(Activity menu, int item, String title) {
		menu.findViewById(item).performClick();
		CurrencyListActivity list = next(menu, CurrencyListActivity.class);
		assertEquals(title, text(list, R.id.middle_name));
		ListView rows = list.findViewById(R.id.xListView);
		// Waits until at least one row is drawn, so an entry that loads nothing fails by timeout,
		// not by a wrong title.
		waitFor(() -> !rows(rows, R.id.txt1).isEmpty());
		return rows(rows, R.id.txt1);
	}

	@Test
	public void hotActivitiesListNoticesAndResults() {
		RMHDctivity menu = tile("热门活动", RMHDctivity.class);
		assertEquals("热门活动", text(menu, R.id.middle_txt));
		List<String> notices = list(menu, R.id.item_layout1, "活动通知");
		assertTrue(notices.contains("职工运动会活动通知"));
		// The result notice must stay out of the notice list, showing each entry loads its own
		// type.
		assertFalse(notices.contains("职工运动会结果公示"));
		assertTrue(list(menu, R.id.item_layout2, "结果公示").contains("职工运动会结果公示"));
	}

	@Test
	public void democraticManagementListsEachSystemByType() {
		MZGLActivity menu = tile("民主管理", MZGLActivity.class);
		assertEquals("民主管理", text(menu, R.id.middle_txt));
		// Comparing toString demands exactly one row with that title.
		assertEquals("[职代会制度]", list(menu, R.id.item_layout1, "职代会制度").toString());
		assertEquals("[集体协商制度]", list(menu, R.id.item_layout2, "集体协商制度").toString());
		assertEquals("[职工董事、职工监事制度]", list(menu, R.id.item_layout3, "职工董事、职工监事制度").toString());
	}

	@Test
	public void modelWorkerWorkListsStoriesNoticesAndResults() {
		LMGZActivity menu = tile("劳模工作", LMGZActivity.class);
		assertTrue(list(menu, R.id.item_layout1, "劳模风采").contains("赵师傅的劳模故事"));
		List<String> notices = list(menu, R.id.item_layout2, "劳模评选通知");
		assertTrue(notices.contains("劳模评选推荐通知"));
		assertFalse(notices.contains("赵师傅的劳模故事"));
		assertTrue(list(menu, R.id.item_layout3, "劳模评选结果").contains("劳模评选结果公示"));
	}

	@Test
	public void modelWorkerAssociationListsMembersAndDuties() {
		LMXHActivity menu = tile("劳模协会", LMXHActivity.class);
		assertEquals("[劳模协会成员名单]", list(menu, R.id.item_layout1, "劳模协会成员").toString());
		assertEquals("[劳模协会职责]", list(menu, R.id.item_layout2, "劳模协会职责").toString());
	}

	@Test
	public void workerInnovationListsNoticesAndResults() {
		ZGCXctivity menu = tile("职工创新", ZGCXctivity.class);
		assertEquals("[科技创新项目征集通知]", list(menu, R.id.item_layout1, "科技创新通知").toString());
		assertEquals("[科技创新成果公示]", list(menu, R.id.item_layout2, "科技创新结果").toString());
	}

	@Test
	public void safetyCupListsItsFourSources() {
		AnKBActivity menu = tile("安康杯", AnKBActivity.class);
		assertTrue(list(menu, R.id.item_layout1, "报名参赛").contains("安康杯竞赛报名"));
		assertTrue(list(menu, R.id.item_layout2, "法规").contains("关于做好工会经费管理的通知（转载）"));
		assertTrue(list(menu, R.id.item_layout3, "文件").contains("工会会员实名制管理办法"));
		assertTrue(list(menu, R.id.item_layout4, "活动信息").contains("安康杯活动信息"));
	}

	@Test
	public void legalAidListsGuidesAndOpensTheAdviceChat() {
		LawActivity menu = tile("法律援助", LawActivity.class);
		assertTrue(list(menu, R.id.ope_tv1, "法律援助").contains("劳动合同纠纷常见问题"));
		menu.findViewById(R.id.ope_tv2).performClick();
		// peek leaves the intent queued, so next can still take the chat screen after its userId
		// extra is checked.
		Intent chat = shadowOf(menu).peekNextStartedActivity();
		assertEquals("szflgzb", chat.getStringExtra("userId"));
		ChatActivity screen = next(menu, ChatActivity.class);
		assertEquals("法律咨询", text(screen, R.id.middle_name));
	}
}
