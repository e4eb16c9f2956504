/*
 * Robolectric tests drive the joint-union founding screens against a test server through the /lh
 * endpoints. They seed applications by post or through the form, open the hub, form, search or
 * detail activity, and compare the screen with server queries. The application form also gathers
 * member-union rows: each row is entered in a child form started for result, added to a layout,
 * and sent as a JSON string in union_list. A verdict moves the stored status from "0" to "1" on
 * approval or to "-1" on rejection.
 */
package com.caldanor.czzgh3.activity.HerFamily.unionFoundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.HerFamily.HerFamilyTestBase;
import com.caldanor.czzgh3.activity.HerFamily.bean.SearchBean;
import com.caldanor.czzgh3.activity.HerFamily.bean.UnionFoundationApplyDetail;
import com.caldanor.czzgh3.activity.HerFamily.bean.UnionFoundationBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Founding a (joint) union (工会成立, lh): the hub, the form with its detail rows, the search, the detail and its verdict. */
public class UnionFoundationJobsTest extends HerFamilyTestBase {
	/**
	 * Area codes expected for picker indexes 1, 0, 1 (district, street, community), both in the
	 * stored record and in the SearchBean.
	 */
	private static final String DISTRICT = "320404000000", STREET = "320404001000", COMMUNITY = "320404001002";
	/**
	 * One member-union row in the JSON form that union_list carries. The detail test expects its
	 * values back, joined by spaces in this order.
	 */
	private static final String ROW = "[{\"union_name\":\"甲机械厂\",\"place\":\"五星路1号\",\"competent_tax_authorities\":\"钟楼区税务局\","
			+ "\"taxpayer_identification_number\":\"9132A\",\"contact\":\"钱会计\",\"telephone\":\"0519-83000001\",\"number_of_workers\":\"40\"}]";

	/** An application as the form sends it, by this user; its id. */
	private static String foundation(String userId, String name) throws Exception {
		// Seeds an application directly, with the one-row union_list, for any user id, and returns
		// the server's int_id.
		return serverPost("/lh/apply", "user_id", userId, "user_name", "applicant", "union_name", name, "area", DISTRICT,
				"street", STREET, "community", COMMUNITY, "place", "五星路2号", "establishment_date", "2024-03-01",
				"is_person_registration", "是", "is_union_account", "否 ", "union_account", "6222", "union_bank", "农业银行",
				"union_president", "孙主席", "union_telephone", "0519-83000002", "union_list", ROW)
				.getAsJsonObject().get("int_id").getAsString();
	}

	private static List<String> shownNames(ListView list) {
		List<String> out = new ArrayList<>();
		// Reads each adapter item's union name in display order; the cast assumes
		// UnionFoundationBean items.
		for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((UnionFoundationBean) list.getAdapter().getItem(i)).getUnion_name());
		return out;
	}

	/** Answers the verdict dialog on top with this opinion. */
	private static void opinion(String text) {
		// This verdict dialog is filled through its feedback_text field, then confirmed; an empty
		// string is passed on as is.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.feedback_text)).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static String status(String id) {
		// Any failure is rethrown unchecked, so status can serve inside waitFor conditions.
		try {
			return serverData("/lh/getDetail", "int_id", id).getAsJsonObject().get("status").getAsString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void hubListsFoundationsToHandleAndTheUsersOwn() throws Exception {
		loginAs("admin", "Admin123");
		String name = unique("联合工会");
		foundation("1", name);
		UnionFoundationActivity hub = start(UnionFoundationActivity.class, new Intent());
		waitFor(() -> list(hub) != null && list(hub).getAdapter().getCount() > 0);
		// Must equal the server's first three to-do items, in order, with the new foundation
		// first.
		JsonArray todo = serverData("/lh/getManageList", "pageIndex", "1", "pageSize", "3").getAsJsonObject().getAsJsonArray("list");
		assertEquals(names(todo), shownNames(list(hub)));
		assertEquals(name, shownNames(list(hub)).get(0));

		hub.findViewById(R.id.approved_my).performClick();
		waitFor(() -> list(hub).getAdapter().getCount() > 0);
		assertTrue(hub.findViewById(R.id.approved_my).isSelected());
		// The own tab must match the server's own list for user 1.
		JsonArray mine = serverData("/lh/getMyList", "user_int_id", "1", "pageIndex", "1", "pageSize", "3").getAsJsonObject().getAsJsonArray("list");
		assertEquals(names(mine), shownNames(list(hub)));
	}

	@Test
	public void detailRowFormNeedsEveryFieldAndReturnsTheRow() {
		loginAs("admin", "Admin123");
		// The member-row form is started alone. Its view ids do not name their fields: use_card
		// holds the union name through end_date, which holds the worker count, as the returned
		// bean shows.
		ReimbursementDetailsActivity form = start(ReimbursementDetailsActivity.class, new Intent());
		String[] ids = {"use_card", "driver_name", "driver_tel", "pay_type", "money", "start_date", "end_date"};
		String[] values = {"乙电子厂", "五星路3号", "钟楼区税务局", "9132B", "周会计", "0519-83000003", "25"};
		// The last field, the worker count, is left out, so submit must be refused with its toast
		// and the form stays open.
		for (int i = 0; i < ids.length - 1; i++) type(form, form.getResources().getIdentifier(ids[i], "id", form.getPackageName()), values[i]);
		form.findViewById(R.id.submit).performClick();
		assertEquals("职工人数不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		type(form, R.id.end_date, "25");
		form.findViewById(R.id.submit).performClick();
		// A complete row finishes with result code 200 and carries the row as the Serializable
		// "bean" extra.
		assertEquals(200, shadowOf(form).getResultCode());
		UnionFoundationApplyDetail row = (UnionFoundationApplyDetail) shadowOf(form).getResultIntent().getSerializableExtra("bean");
		assertEquals("乙电子厂", row.getUnion_name());
		assertEquals("五星路3号", row.getPlace());
		assertEquals("钟楼区税务局", row.getCompetent_tax_authorities());
		assertEquals("9132B", row.getTaxpayer_identification_number());
		assertEquals("周会计", row.getContact());
		assertEquals("0519-83000003", row.getTelephone());
		assertEquals("25", row.getNumber_of_workers());
	}

	@Test
	public void foundationApplicationWithItsRowsIsStored() throws Exception {
		loginAs("admin", "Admin123");
		UnionFoundationActivity hub = start(UnionFoundationActivity.class, new Intent());
		hub.findViewById(R.id.right_title).performClick();
		// Captured before nextForResult takes it, so the form's result can be handed back to the
		// hub.
		Intent started = shadowOf(hub).peekNextStartedActivityForResult().intent;
		UnionFoundationApplyActivity form = nextForResult(hub, UnionFoundationApplyActivity.class, 200);
		form.findViewById(R.id.independent_founding_time).performClick();
		// The default date selection, expected to be stored as today's establishment_date.
		pick();
		form.findViewById(R.id.area).performClick();
		pick(1, 0, 1);
		assertEquals("钟楼区-五星街道-新闸社区", text(form, R.id.area));
		form.findViewById(R.id.legal_personality).performClick();
		// Index 0 of this yes/no picker stores 是 as is_person_registration.
		pick(0);
		form.findViewById(R.id.legal_personality_time).performClick();
		// Index 1 of this picker stores 否 as is_union_account.
		pick(1);
		String name = unique("五星联合工会");
		type(form, R.id.unit, name);
		type(form, R.id.address, "五星路5号");
		// unit_name takes the account number and unit_account takes the bank; the stored table
		// maps them to union_account and union_bank.
		type(form, R.id.unit_name, "6228000011");
		type(form, R.id.unit_account, "建设银行钟楼支行");
		type(form, R.id.chairman_Union, "李主席");
		type(form, R.id.tel, "0519-83000009");
		LinearLayout rows = form.findViewById(R.id.car_deatil);
		for (String union : new String[]{"丙纺织厂", "丁食品厂"}) {
			// ssss opens the row form for result. Its filled row comes back through giveResult and
			// is added as a child of car_deatil.
			form.findViewById(R.id.ssss).performClick();
			Intent rowIntent = shadowOf(form).peekNextStartedActivityForResult().intent;
			ReimbursementDetailsActivity rowForm = nextForResult(form, ReimbursementDetailsActivity.class, 200);
			String[] ids = {"use_card", "driver_name", "driver_tel", "pay_type", "money", "start_date", "end_date"};
			String[] values = {union, "五星路6号", "钟楼区税务局", "9132C", "吴会计", "0519-83000010", "30"};
			for (int i = 0; i < ids.length; i++) type(rowForm, rowForm.getResources().getIdentifier(ids[i], "id", rowForm.getPackageName()), values[i]);
			rowForm.findViewById(R.id.submit).performClick();
			giveResult(form, rowForm, rowIntent);
		}
		assertEquals(2, rows.getChildCount());
		// img_status removes its row.
		rows.getChildAt(0).findViewById(R.id.img_status).performClick();
		assertEquals(1, rows.getChildCount());
		// Removing the only row left is refused with a toast, so the form keeps at least one row.
		rows.getChildAt(0).findViewById(R.id.img_status).performClick();
		assertEquals("工会明细不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows.getChildCount());

		form.findViewById(R.id.submit).performClick();
		waitFor(form::isFinishing);
		assertEquals(203, shadowOf(form).getResultCode());
		JsonObject sent = serverData("/lh/getMyList", "user_int_id", "1", "pageSize", "1").getAsJsonObject()
				.getAsJsonArray("list").get(0).getAsJsonObject();
		String[][] stored = {{"union_name", name}, {"area", DISTRICT}, {"street", STREET}, {"community", COMMUNITY},
				{"place", "五星路5号"}, {"establishment_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date())},
				{"is_person_registration", "是"}, {"is_union_account", "否"}, {"union_account", "6228000011"},
				{"union_bank", "建设银行钟楼支行"}, {"union_president", "李主席"}, {"union_telephone", "0519-83000009"}};
		for (String[] f : stored) assertEquals(f[0], f[1], sent.get(f[0]).getAsString());
		// union_list is stored as a JSON string and must be parsed again. Only the second row
		// remains, since the first was removed.
		JsonArray unions = JsonParser.parseString(sent.get("union_list").getAsString()).getAsJsonArray();
		assertEquals(1, unions.size());
		assertEquals("丁食品厂", unions.get(0).getAsJsonObject().get("union_name").getAsString());
		assertEquals("30", unions.get(0).getAsJsonObject().get("number_of_workers").getAsString());

		// Handing back the result must reload the hub with the new foundation first.
		giveResult(hub, form, started);
		waitFor(() -> list(hub) != null && list(hub).getAdapter().getCount() > 0);
		assertEquals(name, shownNames(list(hub)).get(0));
	}

	@Test
	public void searchFiltersTheFoundationsToHandle() throws Exception {
		loginAs("admin", "Admin123");
		String name = unique("检索联合工会");
		foundation("3", name);
		UnionFoundationActivity hub = start(UnionFoundationActivity.class, new Intent());
		hub.findViewById(R.id.right_title2).performClick();
		Intent started = shadowOf(hub).peekNextStartedActivityForResult().intent;
		SearchUnionFoundationActivity search = nextForResult(hub, SearchUnionFoundationActivity.class, 200);
		type(search, R.id.search_title_content, name);
		search.findViewById(R.id.receipt_status).performClick();
		pick(1);
		search.findViewById(R.id.search_start_time).performClick();
		pick(1, 0, 1);
		search.findViewById(R.id.serach).performClick();
		SearchBean asked = (SearchBean) shadowOf(search).getResultIntent().getSerializableExtra("searchBean");
		// Checks the area codes and the status together. The area picker fills start_time,
		// end_time and list_type, and status index 1 gives my_status "0".
		assertEquals(DISTRICT + STREET + COMMUNITY + "0", asked.getStart_time() + asked.getEnd_time() + asked.getList_type() + asked.getMy_status());

		giveResult(hub, search, started);
		waitFor(() -> list(hub) != null && list(hub).getAdapter().getCount() > 0);
		// The title filter must leave only the foundation with the unique name.
		assertEquals(1, list(hub).getAdapter().getCount());
		assertEquals(name, shownNames(list(hub)).get(0));
	}

	@Test
	public void approvingAFoundationRecordsTheVerdictAndItsFlow() throws Exception {
		loginAs("admin", "Admin123");
		String name = unique("待批联合工会");
		String id = foundation("2", name);
		UnionFoundationActivity hub = start(UnionFoundationActivity.class, new Intent());
		// The foundation need not be first, so the wait is for its name anywhere in the list.
		waitFor(() -> list(hub) != null && shownNames(list(hub)).contains(name));
		clickRow(list(hub), shownNames(list(hub)).indexOf(name));
		UnionFoundationDetailActivity detail = next(hub, UnionFoundationDetailActivity.class);
		waitFor(() -> name.equals(text(detail, R.id.unit)));
		// The detail shows the area as the raw codes run together, not as names.
		assertEquals(DISTRICT + STREET + COMMUNITY, text(detail, R.id.area));
		assertEquals("五星路2号", text(detail, R.id.address));
		// legal_personality shows the stored is_person_registration value.
		assertEquals("是", text(detail, R.id.legal_personality));
		assertEquals("孙主席", text(detail, R.id.chairman_Union));
		ListView unions = detail.findViewById(R.id.list_view);
		assertEquals(1, unions.getAdapter().getCount());
		// The seeded ROW, as rows renders it, must be the single member row.
		assertTrue(rows(unions).get(0).startsWith("甲机械厂 五星路1号 钟楼区税务局 9132A 钱会计 0519-83000001 40"));

		// submit opens the verdict dialog; confirming with an opinion approves, which the server
		// stores as status "1".
		detail.findViewById(R.id.submit).performClick();
		opinion("同意成立");
		waitFor(() -> "1".equals(status(id)));
		// The detail's approved_my tab lists the approval flow: one row with the approver's office
		// and name, then the opinion and the action.
		detail.findViewById(R.id.approved_my).performClick();
		waitFor(() -> list(detail) != null && list(detail).getAdapter().getCount() == 1);
		assertTrue(rows(list(detail)).get(0).startsWith("办公室 王建国 "));
		assertTrue(rows(list(detail)).get(0).contains("同意成立 审核"));
	}

	@Test
	public void rejectingAFoundationNeedsAnOpinion() throws Exception {
		loginAs("admin", "Admin123");
		String name = unique("驳回联合工会");
		String id = foundation("2", name);
		UnionFoundationDetailActivity detail = start(UnionFoundationDetailActivity.class,
				UnionFoundationDetailActivity.getIntent(RuntimeEnvironment.getApplication(), id));
		// Only the prefix given to unique is matched, since that is how the seeded name starts.
		waitFor(() -> text(detail, R.id.unit).startsWith("驳回联合工会"));
		detail.findViewById(R.id.cancle).performClick();
		// An empty opinion is refused with a toast, and the status stays "0".
		opinion("");
		waitFor(() -> "请填写驳回意见".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", status(id));
		detail.findViewById(R.id.cancle).performClick();
		opinion("成员单位材料不全");
		waitFor(() -> "-1".equals(status(id)));
		// The rejection opinion is stored as higher_verify_remark.
		assertEquals("成员单位材料不全", serverData("/lh/getDetail", "int_id", id).getAsJsonObject().get("higher_verify_remark").getAsString());

		// The hub's handled tab lists it, with its verdict's time, among only handled foundations.
		UnionFoundationActivity hub = start(UnionFoundationActivity.class, new Intent());
		hub.findViewById(R.id.started_my).performClick();
		// rowWith returning 0 means the rejected foundation heads the handled tab.
		waitFor(() -> list(hub).getAdapter().getCount() > 0 && rowWith(list(hub), name) == 0);
		assertFalse(rowTexts(list(hub), R.id.signatory).contains("-"));
	}

	/** A pull that met a forgotten session closes again: after logging in anew the user's next pull loads the list. */
	@Test
	public void hubLoadsAgainAfterAPullThatFoundTheSessionGone() throws Exception {
		loginAs("admin", "Admin123");
		UnionFoundationActivity hub = start(UnionFoundationActivity.class, new Intent());
		waitFor(() -> list(hub) != null && list(hub).getAdapter().getCount() > 0);
		// The helper makes a pull-down meet a lost session and logs in again; the list must then
		// answer a fresh pull.
		pullFailsThenLogsInAgain(hub, () -> pull(list(hub), false), "admin", "Admin123");
		String name = unique("重登联合工会");
		foundation("2", name);
		// After the new login, a pull-down reloads page one, where the newest foundation must come
		// first.
		pull(list(hub), false);
		waitForAnswers();
		assertEquals(name, shownNames(list(hub)).get(0));
	}
}
