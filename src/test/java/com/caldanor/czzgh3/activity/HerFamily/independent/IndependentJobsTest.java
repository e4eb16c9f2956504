/*
 * Robolectric tests drive the independent-council screens against a test server through the /dl
 * endpoints. Each test logs in, creates applications either by direct post or through the form,
 * then opens the hub, form, search or detail activity and compares what the screen lists or shows
 * with what the server returns. A child activity started for result is taken with nextForResult,
 * and its started intent is captured first so that giveResult can later route the child's result
 * back to its caller. Records submitted by the logged-in admin carry user_id 1, which is why
 * own-list queries ask for user_int_id 1.
 */
package com.caldanor.czzgh3.activity.HerFamily.independent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.HerFamily.HerFamilyTestBase;
import com.caldanor.czzgh3.activity.HerFamily.IndependentActivity;
import com.caldanor.czzgh3.activity.HerFamily.IndependentCouncilActivity;
import com.caldanor.czzgh3.activity.HerFamily.bean.IndependentBean;
import com.caldanor.czzgh3.activity.HerFamily.bean.SearchBean;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Independent union councils (独立建会): the hub, the application form, the search, the detail and its verdict. */
public class IndependentJobsTest extends HerFamilyTestBase {
	/**
	 * The three area codes expected when the area picker is set to indexes 0, 1, 1 (district,
	 * street, community). The form test expects them stored, and the search test expects them back
	 * in the SearchBean.
	 */
	private static final String DISTRICT = "320402000000", STREET = "320402002000", COMMUNITY = "320402002002";

	/** An application as the form sends it, by this user; its id. */
	private static String council(String userId, String name) throws Exception {
		// Posts straight to the apply endpoint without the form, so a test can seed a council for
		// any user id. The returned int_id is the key that ContractDetailActivity.getIntent and
		// /dl/getDetail take.
		return serverPost("/dl/apply", "user_id", userId, "user_name", "applicant", "union_name", name, "area", DISTRICT,
				"street", STREET, "community", COMMUNITY, "place", "青洋路8号", "telephone", "0519-81234567")
				.getAsJsonObject().get("int_id").getAsString();
	}

	private static List<String> shownNames(ListView list) {
		List<String> out = new ArrayList<>();
		// Collects each adapter item's union name in display order; the cast assumes the hub's
		// adapter holds IndependentBean items.
		for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((IndependentBean) list.getAdapter().getItem(i)).getUnion_name());
		return out;
	}

	/** The detail rows of the council shown ("label：value"). */
	private static String detail(Activity a) {
		LinearLayout rows = a.findViewById(R.id.independent_detail_rows);
		StringBuilder b = new StringBuilder();
		// While the detail layout is not inflated, rows is null and the result is an empty string,
		// so waitFor conditions keep polling instead of failing. Each child is cast to TextView.
		for (int i = 0; rows != null && i < rows.getChildCount(); i++) b.append(((TextView) rows.getChildAt(i)).getText()).append('\n');
		return b.toString();
	}

	/** Answers the verdict dialog on top with this opinion. */
	private static void opinion(String text) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Fills every EditText under the dialog's decor view rather than one by id, then confirms.
		// An empty text is passed on as is, so the rejection check can be exercised.
		for (View v : findAll(d.getWindow().getDecorView(), View.NO_ID)) if (v instanceof EditText) ((EditText) v).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void hubListsCouncilsToHandleAndTheUsersOwn() throws Exception {
		loginAs("admin", "Admin123");
		String name = unique("独立工会");
		council("1", name);
		IndependentActivity hub = start(IndependentActivity.class, new Intent());
		// The list loads asynchronously, so the condition also covers the adapter not being set
		// yet.
		waitFor(() -> list(hub) != null && list(hub).getAdapter().getCount() > 0);
		// The to-do tab, new_add, is the one selected when the hub opens.
		assertTrue(hub.findViewById(R.id.new_add).isSelected());
		// The hub's first page must equal the server's first page of three, in the same order. The
		// council just made heads it, so the list runs newest first.
		JsonArray todo = serverData("/dl/getManageList", "pageIndex", "1", "pageSize", "3").getAsJsonObject().getAsJsonArray("list");
		assertEquals(names(todo), shownNames(list(hub)));
		assertEquals(name, shownNames(list(hub)).get(0));

		hub.findViewById(R.id.approved_my).performClick();
		waitFor(() -> list(hub).getAdapter().getCount() > 0);
		assertTrue(hub.findViewById(R.id.approved_my).isSelected());
		// The own tab must match the server's own-list query for user 1, the id the admin's
		// records carry.
		JsonArray mine = serverData("/dl/getMyList", "user_int_id", "1", "pageIndex", "1", "pageSize", "3").getAsJsonObject().getAsJsonArray("list");
		assertEquals(names(mine), shownNames(list(hub)));

		// Row 0 of the own list is the council just seeded for user 1.
		clickRow(list(hub), 0);
		ContractDetailActivity own = next(hub, ContractDetailActivity.class);
		waitFor(() -> detail(own).contains(name));
		assertEquals("an applicant gives no verdict", View.GONE, own.findViewById(R.id.independent_verify_layout).getVisibility());
	}

	@Test
	public void councilApplicationIsStoredAndListedAsMine() throws Exception {
		loginAs("admin", "Admin123");
		IndependentActivity hub = start(IndependentActivity.class, new Intent());
		hub.findViewById(R.id.right_title).performClick();
		// Captured before nextForResult takes the started activity, so giveResult can later hand
		// the form's result to the hub.
		Intent started = shadowOf(hub).peekNextStartedActivityForResult().intent;
		IndependentCouncilActivity form = nextForResult(hub, IndependentCouncilActivity.class, 200);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Both date fields are set with the picker's default selection, which the stored check
		// expects to be today.
		form.findViewById(R.id.independent_founding_time).performClick();
		pick();
		form.findViewById(R.id.founding_time).performClick();
		pick();
		form.findViewById(R.id.area).performClick();
		// The field shows the chosen names, while the stored record must hold the matching codes.
		pick(0, 1, 1);
		assertEquals("天宁区-红梅街道-东方社区", text(form, R.id.area));
		String name = unique("红梅机械厂工会");
		String[][] typed = {{"unit", name}, {"address", "红梅路9号"}, {"phone", "0519-80000001"}, {"people", "85"},
				{"wage_rate", "6500"}, {"tax_authority", "天宁区税务局"}, {"taxpayer_identity_number", "91320402MA1X"},
				{"legal_personality", "工法字第0001号"}, {"unit_name", "红梅机械厂工会委员会"}, {"unit_account", "6222000011112222"},
				{"unit_bank", "工商银行天宁支行"}, {"chairman_Union", "赵主席"}, {"tel", "0519-80000002"}};
		// Each view id is resolved by name. The view names do not match the server keys; the
		// stored table below pairs them.
		for (String[] t : typed) type(form, form.getResources().getIdentifier(t[0], "id", form.getPackageName()), t[1]);
		form.findViewById(R.id.submit).performClick();
		// Submitting posts asynchronously, so the test waits for the form to finish and then reads
		// its result code, 203.
		waitFor(form::isFinishing);
		assertEquals(203, shadowOf(form).getResultCode());

		// pageSize 1 on the own list returns the newest record, which must be the one just
		// submitted.
		JsonObject sent = serverData("/dl/getMyList", "user_int_id", "1", "pageSize", "1").getAsJsonObject()
				.getAsJsonArray("list").get(0).getAsJsonObject();
		String[][] stored = {{"union_name", name}, {"area", DISTRICT}, {"street", STREET}, {"community", COMMUNITY},
				{"place", "红梅路9号"}, {"establishment_date", today}, {"construction_time", today}, {"telephone", "0519-80000001"},
				{"number_of_workers", "85"}, {"per_capita_wages", "6500"}, {"competent_tax_authorities", "天宁区税务局"},
				{"taxpayer_identification_number", "91320402MA1X"}, {"qualification_number", "工法字第0001号"},
				{"registration_start_stop_time", ""}, {"union_full_name", "红梅机械厂工会委员会"}, {"union_account", "6222000011112222"},
				{"union_bank", "工商银行天宁支行"}, {"union_president", "赵主席"}, {"union_telephone", "0519-80000002"}, {"user_id", "1"}};
		for (String[] f : stored) assertEquals(f[0], f[1], sent.get(f[0]).getAsString());

		// Handing back the result must switch the hub to its own tab and reload it with the new
		// council first.
		giveResult(hub, form, started);
		assertTrue(hub.findViewById(R.id.approved_my).isSelected());
		waitFor(() -> list(hub) != null && list(hub).getAdapter().getCount() > 0);
		assertEquals(name, shownNames(list(hub)).get(0));
	}

	@Test
	public void councilFormSendsNothingWhileARequiredFieldIsEmpty() throws Exception {
		loginAs("admin", "Admin123");
		IndependentCouncilActivity form = start(IndependentCouncilActivity.class, new Intent());
		form.findViewById(R.id.independent_founding_time).performClick();
		pick();
		form.findViewById(R.id.founding_time).performClick();
		pick();
		String name = unique("缺项工会");
		// Every text field is filled and only the area is left unpicked, so the first refusal is
		// due to the area alone.
		for (String id : new String[]{"unit", "address", "phone", "people", "wage_rate", "tax_authority", "taxpayer_identity_number",
				"legal_personality", "unit_name", "unit_account", "unit_bank", "chairman_Union", "tel"})
			type(form, form.getResources().getIdentifier(id, "id", form.getPackageName()), id.equals("unit") ? name : "1");
		form.findViewById(R.id.submit).performClick();
		assertFalse("no area picked", form.isFinishing());
		form.findViewById(R.id.area).performClick();
		pick(0, 0, 0);
		// With the area now set, one text field is emptied to show that text fields are checked
		// too.
		type(form, R.id.tax_authority, "");
		form.findViewById(R.id.submit).performClick();
		assertFalse("tax authority empty", form.isFinishing());
		// A page of 1000 keeps the absent name from merely sitting on a later page.
		JsonArray mine = serverData("/dl/getMyList", "user_int_id", "1", "pageSize", "1000").getAsJsonObject().getAsJsonArray("list");
		assertFalse(names(mine).contains(name));
	}

	@Test
	public void searchFiltersTheCouncilsToHandle() throws Exception {
		loginAs("admin", "Admin123");
		String name = unique("检索工会");
		council("3", name);
		IndependentActivity hub = start(IndependentActivity.class, new Intent());
		hub.findViewById(R.id.right_title2).performClick();
		Intent started = shadowOf(hub).peekNextStartedActivityForResult().intent;
		SearchCarFlowActivity search = nextForResult(hub, SearchCarFlowActivity.class, 200);
		type(search, R.id.search_title_content, name);
		search.findViewById(R.id.receipt_status).performClick();
		// Status index 1 must arrive as my_status "0".
		pick(1);
		search.findViewById(R.id.search_start_time).performClick();
		// Despite its name, search_start_time opens an area picker here. The chosen codes travel
		// in the start_time, end_time and list_type fields of SearchBean.
		pick(0, 1, 1);
		search.findViewById(R.id.serach).performClick();
		SearchBean asked = (SearchBean) shadowOf(search).getResultIntent().getSerializableExtra("searchBean");
		assertEquals(name, asked.getTitle());
		assertEquals("0", asked.getMy_status());
		assertEquals(DISTRICT, asked.getStart_time());
		assertEquals(STREET, asked.getEnd_time());
		assertEquals(COMMUNITY, asked.getList_type());

		// With the title filter applied, the hub reloads its to-do list, and only the council with
		// the unique name may remain.
		giveResult(hub, search, started);
		waitFor(() -> list(hub) != null && list(hub).getAdapter().getCount() > 0);
		assertEquals(1, list(hub).getAdapter().getCount());
		assertEquals(name, shownNames(list(hub)).get(0));
	}

	@Test
	public void approvingACouncilRecordsTheVerdictAndItsFlow() throws Exception {
		loginAs("admin", "Admin123");
		String name = unique("待批工会");
		// Filed for user 2, not the admin, so the admin views it as an approver and gets the
		// verdict controls.
		council("2", name);
		IndependentActivity hub = start(IndependentActivity.class, new Intent());
		waitFor(() -> list(hub) != null && list(hub).getAdapter().getCount() > 0);
		// The row is found by name because other councils can precede it in the list.
		clickRow(list(hub), shownNames(list(hub)).indexOf(name));
		ContractDetailActivity detail = next(hub, ContractDetailActivity.class);
		waitFor(() -> detail(detail).contains("单位名称：" + name));
		assertTrue(detail(detail).contains("审批状态：审批中"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.independent_verify_layout).getVisibility());
		// submit opens the verdict dialog, and its positive button approves.
		detail.findViewById(R.id.submit).performClick();
		opinion("材料齐全，同意");
		waitFor(() -> detail(detail).contains("审批状态：审批通过"));
		assertTrue(detail(detail).contains("审批意见：材料齐全，同意"));
		assertEquals(View.GONE, detail.findViewById(R.id.independent_verify_layout).getVisibility());

		// The detail's approved_my tab lists the approval flow. It must hold one row: the
		// approver's office and name first, then the opinion and the action.
		detail.findViewById(R.id.approved_my).performClick();
		waitFor(() -> list(detail) != null && list(detail).getAdapter().getCount() == 1);
		assertTrue(rows(list(detail)).get(0).startsWith("办公室 王建国 "));
		assertTrue(rows(list(detail)).get(0).contains("材料齐全，同意 审核"));

		// The hub's handled tab lists it, with its verdict's time, among only handled councils.
		hub.findViewById(R.id.started_my).performClick();
		waitFor(() -> list(hub).getAdapter().getCount() > 0 && shownNames(list(hub)).get(0).equals(name));
		assertFalse(rowTexts(list(hub), R.id.signatory).contains("-"));
	}

	@Test
	public void rejectingACouncilNeedsAnOpinion() throws Exception {
		loginAs("admin", "Admin123");
		String name = unique("驳回工会");
		String id = council("2", name);
		// Opened straight by id, skipping the hub.
		ContractDetailActivity detail = start(ContractDetailActivity.class, ContractDetailActivity.getIntent(
				org.robolectric.RuntimeEnvironment.getApplication(), id));
		waitFor(() -> detail(detail).contains("单位名称：" + name));
		detail.findViewById(R.id.cancle).performClick();
		// An empty opinion is refused with a toast, and the server status stays "0", as before any
		// verdict.
		opinion("");
		waitFor(() -> "请填写驳回意见".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", serverData("/dl/getDetail", "int_id", id).getAsJsonObject().get("status").getAsString());
		detail.findViewById(R.id.cancle).performClick();
		opinion("缺少职工名册");
		waitFor(() -> detail(detail).contains("审批状态：审批不通过"));
		// A rejection is stored as status "-1".
		assertEquals("-1", serverData("/dl/getDetail", "int_id", id).getAsJsonObject().get("status").getAsString());
	}

	/** A verdict given after a pull-up found nothing more is listed by the next pull-up, not passed over. */
	@Test
	public void handledTabListsAVerdictGivenAfterAnEmptyPullUp() throws Exception {
		String account = newAccount("Abc12345"); // an approver who has handled nothing yet
		loginAs(account, "Abc12345");
		// Four councils by another user; the three newer ones receive verdicts from the newest
		// down.
		String[] names = {unique("旧厂工会"), unique("甲厂工会"), unique("乙厂工会"), unique("丙厂工会")}, ids = new String[4];
		for (int i = 0; i < 4; i++) ids[i] = council("2", names[i]);
		for (int i = 3; i > 0; i--) verify(ids[i]);
		IndependentActivity hub = start(IndependentActivity.class, new Intent());
		hub.findViewById(R.id.started_my).performClick();
		// The handled tab shows three here, so the next pull-up finds no more.
		waitFor(() -> list(hub).getAdapter().getCount() == 3);
		// Clearing old toasts makes the wait match only this pull's "no more data" notice.
		ShadowToast.reset();
		pull(list(hub), true);
		waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		verify(ids[0]); // the oldest application, so it comes last among those handled
		// The second pull-up must query again instead of staying at the end, so the late verdict
		// is added. The expected order follows the applications, not the time of the verdicts.
		pull(list(hub), true);
		waitForAnswers();
		assertEquals(Arrays.asList(names[3], names[2], names[1], names[0]), shownNames(list(hub)));
	}

	/** The verdict "passed" on this council, as the detail screen sends it for the logged-in user. */
	private static void verify(String id) throws Exception {
		// The user id is read from preferences, so the verdict is recorded for the account the
		// test logged in with and the council lands in that account's handled tab.
		serverPost("/dl/verify", "int_id", id, "higher_verify_pass", "1", "higher_verify_remark", "同意",
				"user_int_id", new SharedPreferencesManager(RuntimeEnvironment.getApplication()).readUserId());
	}

	/** A pull that met a forgotten session closes again: after logging in anew the user's next pull loads the list. */
	@Test
	public void toDoListLoadsAgainAfterAPullThatFoundTheSessionGone() throws Exception {
		loginAs("admin", "Admin123");
		IndependentActivity hub = start(IndependentActivity.class, new Intent());
		waitFor(() -> list(hub) != null && list(hub).getAdapter().getCount() > 0);
		// The helper makes a pull-down meet a lost session and logs in again. The list must then
		// answer a fresh pull.
		pullFailsThenLogsInAgain(hub, () -> pull(list(hub), false), "admin", "Admin123");
		String name = unique("重登工会");
		council("2", name);
		// A pull-down after the new login reloads page one, where the newest council must come
		// first.
		pull(list(hub), false);
		waitForAnswers();
		assertEquals(name, shownNames(list(hub)).get(0));
	}
}
