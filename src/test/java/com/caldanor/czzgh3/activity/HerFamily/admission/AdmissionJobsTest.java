/*
 * Covers a member's union-joining applications: the paged list reached from the intro, the form
 * that picks a sex and a union from a tree and uploads a cropped bill picture, and the detail
 * screen. Tests seed and read the server through serverPost and serverData, then compare what the
 * screens show or send with what the server holds. Results between screens are handed over by hand
 * with nextForResult, giveResult or receiveResult. The union picker returns code 200, and a saved
 * form returns 203, which makes the list reload.
 */
package com.caldanor.czzgh3.activity.HerFamily.admission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.HerFamily.AdmissionActivity;
import com.caldanor.czzgh3.activity.HerFamily.HerFamilyTestBase;
import com.caldanor.czzgh3.activity.HerFamily.bean.AdmissionApplyBean;
import com.caldanor.czzgh3.activity.HerFamily.bean.BillsBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Joining a union: the intro, the member's applications, the form with its union tree, the detail. */
public class AdmissionJobsTest extends HerFamilyTestBase {

	/** Clicks the tree row (or other clickable) that shows this text. */
	private static void tap(View root, String text) {
		// withText also matches hidden text views, because it does not check visibility.
		View v = withText(root, text);
		while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
		// The walk climbs from the text view to the nearest ancestor with a click listener,
		// because tree rows take clicks on the row. If the text is absent or nothing up the chain
		// listens, v ends null and performClick throws, which fails the test.
		v.performClick();
	}

	private static boolean shows(Activity a, String text) {
		return withText(a.getWindow().getDecorView(), text) != null;
	}

	/**
	 * Logs in as zhangsan, opens the intro, follows its right-title link to the application list
	 * and waits until that list has rows.
	 */
	private static AdmissionMyApplyActivity myApplications() {
		loginAs("zhangsan", "Test1234");
		AdmissionActivity intro = start(AdmissionActivity.class, new Intent());
		intro.findViewById(R.id.right_title).performClick();
		AdmissionMyApplyActivity mine = next(intro, AdmissionMyApplyActivity.class);
		ListView list = mine.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		return mine;
	}

	@Test
	public void membersReachTheirApplicationsFromTheIntro() throws Exception {
		AdmissionMyApplyActivity mine = myApplications();
		ListView list = mine.findViewById(R.id.listview);
		// The expected rows are the server's own first page of size 3. Each row must read start
		// time, user name and union name, followed by a dash.
		JsonArray page = serverData("/appUnionJoin/getMyListByPage", "user_int_id", "2", "pageSize", "3")
				.getAsJsonObject().getAsJsonArray("list");
		assertEquals(page.size(), list.getAdapter().getCount());
		for (int i = 0; i < page.size(); i++) {
			JsonObject a = page.get(i).getAsJsonObject();
			assertEquals(a.get("start_time_").getAsString() + " " + a.get("user_name").getAsString() + " "
					+ a.get("union_full_name").getAsString() + " -", rows(list).get(i));
		}
	}

	@Test
	public void applicationsComePageByPage() throws Exception {
		loginAs("wangwu", "Test1234");
		// Adds four applications for user 4, so the list needs more than one page of three.
		for (int i = 0; i < 4; i++)
			serverPost("/appUnionJoin/edit", "user_int_id", "4", "user_name", "wangwu", "union_int_id", "7",
					"union_full_name", "红梅街道工会", "sex", "男", "nation", "汉族" + i);
		// The total is read from the server because the server is shared by every test and may
		// already hold earlier applications.
		int total = serverData("/appUnionJoin/getMyListByPage", "user_int_id", "4").getAsJsonObject().get("total").getAsInt();
		AdmissionMyApplyActivity mine = start(AdmissionMyApplyActivity.class, new Intent());
		ListView list = mine.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// Each pull up adds up to three rows. For example, with a total of 8 the counts go 3, 6,
		// 8, and the loop stops once shown reaches total.
		for (int shown = 3; shown < total; shown = Math.min(total, shown + 3)) {
			pull(list, true);
			int more = Math.min(total, shown + 3);
			waitFor(() -> list.getAdapter().getCount() == more);
		}
		// Resetting ensures the awaited toast comes from the pull past the end, not from an
		// earlier one.
		ShadowToast.reset();
		pull(list, true);
		waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(total, list.getAdapter().getCount());
		// A pull down reloads page one. The last application seeded, 汉族3, must then come first.
		pull(list, false);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("汉族3", ((AdmissionApplyBean) list.getAdapter().getItem(0)).getNation());
	}

	@Test
	public void anAddedApplicationReloadsTheListFromPageOne() throws Exception {
		loginAs("wangwu", "Test1234");
		for (int i = 0; i < 4; i++)
			serverPost("/appUnionJoin/edit", "user_int_id", "4", "user_name", "wangwu", "nation", "汉族" + i);
		AdmissionMyApplyActivity mine = start(AdmissionMyApplyActivity.class, new Intent());
		ListView list = mine.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// The list first grows past page one, so the later reload proves the extra rows are
		// dropped.
		pull(list, true);
		waitFor(() -> list.getAdapter().getCount() > 3);
		String nation = unique("汉族");
		serverPost("/appUnionJoin/edit", "user_int_id", "4", "user_name", "wangwu", "nation", nation);
		mine.findViewById(R.id.right_title).performClick();
		// The form is not filled in. The test hands code 203 straight back to the list, as a saved
		// form would, and the list must reload to three rows with the new application first.
		shadowOf(mine).receiveResult(shadowOf(mine).getNextStartedActivityForResult().intent, 203, null);
		waitFor(() -> list.getAdapter().getCount() == 3
				&& nation.equals(((AdmissionApplyBean) list.getAdapter().getItem(0)).getNation()));
	}

	@Test
	public void onlyMembersSeeTheirApplicationsLink() {
		loginAs("admin", "Admin123");
		AdmissionActivity intro = start(AdmissionActivity.class, new Intent());
		assertEquals(View.GONE, intro.findViewById(R.id.right_title).getVisibility());
	}

	@Test
	public void unionTreeLoadsEachLevelOnceAndReturnsThePick() {
		loginAs("zhangsan", "Test1234");
		SelectUnionsActivity picker = start(SelectUnionsActivity.class, new Intent());
		// Both top-level unions must show before any tap.
		waitFor(() -> shows(picker, "市总工会"));
		assertTrue(shows(picker, "常州总工会"));
		tap(picker.getWindow().getDecorView(), "市总工会");
		waitFor(() -> shows(picker, "天宁区总工会"));
		assertTrue(shows(picker, "办公室") && shows(picker, "钟楼区总工会"));
		tap(picker.getWindow().getDecorView(), "天宁区总工会");
		waitFor(() -> shows(picker, "红梅街道工会"));
		tap(picker.getWindow().getDecorView(), "红梅街道工会");
		// 红梅街道工会 has no child unions, so tapping it brings up this toast and the status bar shows
		// the pick.
		waitFor(() -> "该工会没有下级组织".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("红梅街道工会", text(picker, R.id.status_bar));
		picker.findViewById(R.id.right_title).performClick();
		ShadowActivity s = shadowOf(picker);
		assertEquals(200, s.getResultCode());
		// The picker returns the union's id as a string extra and its name as a CharSequence
		// extra, then finishes.
		assertEquals("7", s.getResultIntent().getStringExtra("id"));
		assertEquals("红梅街道工会", String.valueOf(s.getResultIntent().getCharSequenceExtra("name")));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void submittedApplicationIsStoredAndListed() throws Exception {
		AdmissionMyApplyActivity mine = myApplications();
		mine.findViewById(R.id.right_title).performClick();
		// The form's intent is peeked before nextForResult consumes it, and is kept so that
		// giveResult can deliver the form's result back to the list later.
		Intent formIntent = shadowOf(mine).peekNextStartedActivityForResult().intent;
		AddAdmissionActivity form = nextForResult(mine, AddAdmissionActivity.class, 200);
		form.findViewById(R.id.area).performClick();
		// Option 1 in the dialog opened from the area field must show 女 in that field.
		pick(1);
		assertEquals("女", text(form, R.id.area));
		form.findViewById(R.id.wage_rate).performClick();
		Intent pickerIntent = shadowOf(form).peekNextStartedActivityForResult().intent;
		SelectUnionsActivity picker = nextForResult(form, SelectUnionsActivity.class, 200);
		waitFor(() -> shows(picker, "市总工会"));
		tap(picker.getWindow().getDecorView(), "市总工会");
		waitFor(() -> shows(picker, "天宁区总工会"));
		tap(picker.getWindow().getDecorView(), "天宁区总工会");
		picker.findViewById(R.id.right_title).performClick();
		giveResult(form, picker, pickerIntent);
		assertEquals("天宁区总工会", text(form, R.id.wage_rate));
		String nation = unique("汉族");
		// The form's view ids do not match their contents. address takes the birthday, phone the
		// nation, people the political status and founding_time the highest degree, as the stored
		// fields below confirm.
		type(form, R.id.address, "1992-03-03");
		type(form, R.id.phone, nation);
		type(form, R.id.people, "共青团员");
		type(form, R.id.founding_time, "大专");
		form.findViewById(R.id.submit).performClick();
		waitFor(form::isFinishing);
		assertEquals(203, shadowOf(form).getResultCode());

		JsonObject stored = null;
		// pageSize 1000 fetches every application, and the unique nation finds this one. If it is
		// not found, stored stays null and the next line throws.
		for (JsonElement e : serverData("/appUnionJoin/getMyListByPage", "user_int_id", "2", "pageSize", "1000")
				.getAsJsonObject().getAsJsonArray("list"))
			if (nation.equals(e.getAsJsonObject().get("nation").getAsString())) stored = e.getAsJsonObject();
		assertEquals("女", stored.get("sex").getAsString());
		// Picking 天宁区总工会 must store union id 5.
		assertEquals("5", stored.get("union_int_id").getAsString());
		assertEquals("天宁区总工会", stored.get("union_full_name").getAsString());
		assertEquals("zhangsan", stored.get("user_name").getAsString());
		assertEquals("1992-03-03", stored.get("birthday").getAsString());
		assertEquals("共青团员", stored.get("politics_status").getAsString());
		assertEquals("大专", stored.get("highest_hegree").getAsString());

		// Delivering the form's result makes the list reload. The wait ends once a row carries the
		// new application's int_id.
		giveResult(mine, form, formIntent);
		ListView list = mine.findViewById(R.id.listview);
		String id = stored.get("int_id").getAsString();
		waitFor(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				if (id.equals(((AdmissionApplyBean) list.getAdapter().getItem(i)).getInt_id()))
					return true;
			return false;
		});
	}

	@Test
	public void applicationDetailShowsWhatWasSent() throws Exception {
		AdmissionMyApplyActivity mine = myApplications();
		ListView list = mine.findViewById(R.id.listview);
		clickRow(list, 0);
		AdmissionDetailsActivity detail = nextForResult(mine, AdmissionDetailsActivity.class, 100);
		JsonObject sent = serverData("/appUnionJoin/getDetail", "int_id",
				((AdmissionApplyBean) list.getAdapter().getItem(0)).getInt_id()).getAsJsonObject();
		// The union field filling in marks the detail as loaded.
		waitFor(() -> !text(detail, R.id.wage_rate).isEmpty());
		// Each pair maps a server field to the view id that must show it; getIdentifier resolves
		// the id by its name.
		String[][] shown = {{"union_full_name", "wage_rate"}, {"user_name", "unit"}, {"sex", "area"},
				{"birthday", "address"}, {"nation", "phone"}, {"politics_status", "people"}, {"highest_hegree", "founding_time"}};
		for (String[] f : shown)
			assertEquals(f[0], sent.get(f[0]).getAsString(), text(detail, detail.getResources().getIdentifier(f[1], "id", detail.getPackageName())));
		// An application nobody has checked yet shows a dash for the verifier, and with no files
		// the fujian block is gone.
		assertEquals("-", text(detail, R.id.dept_verify_user_name));
		assertEquals(View.GONE, detail.findViewById(R.id.fujian).getVisibility());
	}

	@Test
	public void billPictureIsCroppedAndUploaded() throws Exception {
		loginAs("zhangsan", "Test1234");
		AddAdmissionActivity form = start(AddAdmissionActivity.class, new Intent());
		GridView grid = form.findViewById(R.id.gridview);
		// A new form's grid holds only the add cell.
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		ShadowActivity.IntentForResult pickFor = shadowOf(form).getNextStartedActivityForResult();
		assertEquals("com.caldanor.czzgh3.picture.ACTION_PICK", pickFor.intent.getAction());

		File photo = new File(Environment.getExternalStorageDirectory(), "bill.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The test writes a 40×40 PNG to external storage and returns it as EXTRA_STREAM. The form
		// must then ask for a crop with outputX 300.
		shadowOf(form).receiveResult(pickFor.intent, Activity.RESULT_OK,
				new Intent().putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo)));
		ShadowActivity.IntentForResult cropFor = shadowOf(form).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", cropFor.intent.getAction());
		assertEquals(300, cropFor.intent.getIntExtra("outputX", 0));

		shadowOf(form).receiveResult(cropFor.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)));
		// The cropped 120×120 bitmap is uploaded. The grid then holds the uploaded picture first
		// and the add cell last.
		waitFor(() -> grid.getAdapter().getCount() == 2);
		String shown = ((BillsBean) grid.getAdapter().getItem(0)).getImage_url();
		assertTrue(shown, shown.contains("/upload/") && shown.endsWith(".jpg"));
		assertEquals("add", ((BillsBean) grid.getAdapter().getItem(1)).getImage_url());

		form.findViewById(R.id.wage_rate).performClick();
		Intent pickerIntent = shadowOf(form).peekNextStartedActivityForResult().intent;
		SelectUnionsActivity picker = nextForResult(form, SelectUnionsActivity.class, 200);
		waitFor(() -> shows(picker, "市总工会"));
		// A top-level union is enough here, since only the bill upload is under test.
		tap(picker.getWindow().getDecorView(), "市总工会");
		picker.findViewById(R.id.right_title).performClick();
		giveResult(form, picker, pickerIntent);
		String nation = unique("汉族");
		type(form, R.id.phone, nation);
		form.findViewById(R.id.submit).performClick();
		waitFor(form::isFinishing);
		JsonObject stored = null;
		for (JsonElement e : serverData("/appUnionJoin/getMyListByPage", "user_int_id", "2", "pageSize", "1000")
				.getAsJsonObject().getAsJsonArray("list"))
			if (nation.equals(e.getAsJsonObject().get("nation").getAsString())) stored = e.getAsJsonObject();
		JsonArray files = stored.getAsJsonArray("fileList");
		// Exactly one file must be stored with the application, and the shown URL must end with
		// its file_web_path.
		assertEquals(files.toString(), 1, files.size());
		assertTrue(shown, shown.endsWith(files.get(0).getAsJsonObject().get("file_web_path").getAsString()));
	}

	/** A pull that met a forgotten session closes again: after logging in anew the member's next pull loads the list. */
	@Test
	public void applicationsLoadAgainAfterAPullThatFoundTheSessionGone() throws Exception {
		loginAs("wangwu", "Test1234");
		// Seeds one application so the list has a row before the session is lost.
		serverPost("/appUnionJoin/edit", "user_int_id", "4", "user_name", "wangwu", "nation", "汉族");
		AdmissionMyApplyActivity mine = start(AdmissionMyApplyActivity.class, new Intent());
		ListView list = mine.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		pullFailsThenLogsInAgain(mine, () -> pull(list, false), "wangwu", "Test1234");
		String nation = unique("汉族");
		serverPost("/appUnionJoin/edit", "user_int_id", "4", "user_name", "wangwu", "nation", nation);
		// The new application is posted after the new login. A plain pull down must load it as the
		// first row.
		pull(list, false);
		waitForAnswers();
		assertEquals(nation, ((AdmissionApplyBean) list.getAdapter().getItem(0)).getNation());
	}
}
