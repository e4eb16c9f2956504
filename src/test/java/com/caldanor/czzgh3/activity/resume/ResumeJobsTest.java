/*
 * Exercises the resume module: opening it from the home tile, the prompt for a user with no
 * resume, editing the basics, and adding, editing and deleting work experience. Robolectric
 * records started activities instead of running them, so open takes the next started-for-result
 * intent, keeps its request in a one-element array and starts that screen, and back feeds the
 * finished child's result to the parent. Each child screen is opened with open and closed with
 * back, in that order. Tests share zhangsan's server data, so a test that renames the seeded job
 * renames it back.
 */
package com.caldanor.czzgh3.activity.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.widget.ItemView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The resume: view, edit, work experience. */
public class ResumeJobsTest extends AppTest {

	/** The resume as the home screen's tile opens it, loaded. */
	private static ResumeActivity openResume(String account) {
		// Each call logs in afresh and opens a new resume screen, so a test can open the same
		// account's resume several times.
		Activity home = loginAs(account, "Test1234");
		ResumeActivity resume = tile(home, "简历", ResumeActivity.class);
		// Loaded means the sex field is filled or the create prompt is up; a user with no resume
		// never fills the field, so waiting on it alone would time out.
		waitFor(() -> !text(resume, R.id.sex_tv).isEmpty() || askToCreate() != null);
		return resume;
	}

	/** The shown question whether to create a resume, or null. */
	private static Dialog askToCreate() {
		// The isShowing check skips dialogs from earlier screens that are no longer up.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && withText(d.getWindow().getDecorView(), "您还未完善简历,是否前去完善?") != null) return d;
		return null;
	}

	/** Starts what {@code from} started for a result; {@link #back} hands the result back. */
	private static <T extends Activity> T open(Activity from, Class<T> type, IntentForResult[] request) {
		// The array works as an out parameter so the caller still holds the request when it calls
		// back.
		request[0] = shadowOf(from).getNextStartedActivityForResult();
		return start(type, request[0].intent);
	}

	private static void back(Activity from, IntentForResult request, Activity child) {
		// The child must have finished itself, so its result code and intent are final before they
		// are delivered.
		assertTrue(child.isFinishing());
		// receiveResult finds the request code from the original intent and calls the parent's
		// onActivityResult with the child's result.
		shadowOf(from).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/**
	 * Writes straight into the ItemView's value_et, standing in for typing.
	 */
	private static void typeItem(Activity a, int itemView, String value) {
		((ItemView) a.findViewById(itemView)).value_et.setText(value);
	}

	/** Picks one value in the select dialog an ItemView opens. */
	private static void choose(Activity a, int itemView, String value) {
		((ItemView) a.findViewById(itemView)).value_et.performClick();
		// The click on value_et opens a select dialog, taken here as the latest dialog shown.
		Dialog d = ShadowDialog.getLatestDialog();
		ListView list = d.findViewById(R.id.xListView);
		// The option is found by its shown name, so the test does not depend on the order of the
		// options.
		int i = rowTexts(list, R.id.name).indexOf(value);
		// A fresh row view from the adapter is clicked, so the option need not be on screen.
		list.getAdapter().getView(i, null, list).performClick();
		// The choice takes effect only when the dialog is confirmed.
		d.findViewById(R.id.btn_confirm).performClick();
	}

	@Test
	public void resumeShowsAgeAndWorkExperience() {
		ResumeActivity resume = openResume("zhangsan");
		// Age is the current year minus the birth year 1990, whatever the day of the year.
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990), text(resume, R.id.age_tv));
		assertEquals("男", text(resume, R.id.sex_tv));
		assertEquals("1990-02-02", text(resume, R.id.chusheng_date));
		assertEquals("数控车工", rowTexts(resume.findViewById(R.id.mylistview), R.id.txt_tv1).get(0));
	}

	@Test
	public void withoutResumeTheUserIsAskedToCreateOne() {
		// Declining closes the screen.
		ResumeActivity resume = openResume("lisi");
		// lisi has no resume, so the prompt is up; cancelling it finishes the resume screen.
		askToCreate().findViewById(R.id.btn_cancel).performClick();
		assertTrue(resume.isFinishing());

		ResumeActivity asked = openResume("lisi");
		askToCreate().findViewById(R.id.btn_confirm).performClick();
		IntentForResult[] req = new IntentForResult[1];
		// Confirming the prompt starts the form for a result.
		ModifyResumeActivity form = open(asked, ModifyResumeActivity.class, req);
		form.findViewById(R.id.right_title).performClick();
		// Saving the empty form is refused with a toast for the first empty field, the name.
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		typeItem(form, R.id.name_iv, "李四");
		choose(form, R.id.sex_iv, "女");
		choose(form, R.id.xueli_iv, "大专");
		typeItem(form, R.id.jineng_iv, "会计");
		typeItem(form, R.id.yixiang_iv, "出纳");
		form.findViewById(R.id.right_title).performClick();
		// The form finishes only once the save is answered, so the wait covers the request.
		waitFor(form::isFinishing);
		// The form was opened for a result, so the screen that asked shows the new resume.
		assertTrue(req[0].requestCode >= 0);
		back(asked, req[0], form);
		waitFor(() -> text(asked, R.id.sex_tv).equals("女"));

		// Opening the resume afresh from home shows the resume was stored on the server, not only
		// shown by the screen that got the result.
		ResumeActivity created = openResume("lisi");
		assertEquals("女", text(created, R.id.sex_tv));
		assertEquals("大专", text(created, R.id.xueli_tv));
	}

	@Test
	public void editedBasicsShowAfterSaving() {
		ResumeActivity resume = openResume("zhangsan");
		resume.findViewById(R.id.item1_layout).performClick();
		IntentForResult[] req = new IntentForResult[1];
		ModifyResumeActivity form = open(resume, ModifyResumeActivity.class, req);
		// The form opens filled with the current basics, such as the name.
		assertEquals("张三", ((ItemView) form.findViewById(R.id.name_iv)).getValue());
		choose(form, R.id.xueli_iv, "硕士");
		form.findViewById(R.id.right_title).performClick();
		waitFor(form::isFinishing);
		back(resume, req[0], form);
		waitFor(() -> text(resume, R.id.xueli_tv).equals("硕士"));
		// Saving the basics keeps the work experience.
		assertEquals("数控车工", rowTexts(resume.findViewById(R.id.mylistview), R.id.txt_tv1).get(0));
	}

	@Test
	public void basicsSavedAfterTheFormsWorkExperienceKeepThatExperience() {
		ResumeActivity resume = openResume("zhangsan");
		IntentForResult[] req = new IntentForResult[1];
		resume.findViewById(R.id.item1_layout).performClick();
		ModifyResumeActivity form = open(resume, ModifyResumeActivity.class, req);
		// The form's own work-experience item opens the list for a result from the form, so the
		// rename travels back through the form before the basics are saved.
		form.findViewById(R.id.gongzuojingyan_iv).performClick();
		renameFirstJob(form, "数控铣工");
		form.findViewById(R.id.right_title).performClick();
		waitFor(form::isFinishing);
		back(resume, req[0], form);
		ListView shown = resume.findViewById(R.id.mylistview);
		waitFor(() -> rowTexts(shown, R.id.txt_tv1).contains("数控铣工"));
		// The other cases start from the seeded job.
		resume.findViewById(R.id.item2_layout).performClick();
		// Opened from the resume this time, the rename saves the seeded name straight back.
		renameFirstJob(resume, "数控车工");
	}

	/** Renames the first job on the work-experience screen {@code from} started, and saves it by going back. */
	private static void renameFirstJob(Activity from, String name) {
		// Two requests are kept: the list started by from, and the entry started by the list.
		IntentForResult[] req = new IntentForResult[1], entryReq = new IntentForResult[1];
		GongzuojingyanActivity list = open(from, GongzuojingyanActivity.class, req);
		ListView rows = list.findViewById(R.id.mylistview);
		// Exactly one row is expected, the seeded job.
		waitFor(() -> rows.getAdapter().getCount() == 1);
		// Clicking list_content on a freshly made row view opens that row in the entry editor.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.list_content).performClick();
		NewGongzuojingyanActivity entry = open(list, NewGongzuojingyanActivity.class, entryReq);
		typeItem(entry, R.id.name_iv, name);
		// Saving finishes the entry, and back hands the edited job to the list.
		entry.findViewById(R.id.right_title).performClick();
		back(list, entryReq[0], entry);
		// Back saves the list and finishes only once that is done, hence the wait before its
		// result is delivered.
		list.onBackPressed();
		waitFor(list::isFinishing);
		back(from, req[0], list);
	}

	@Test
	public void workExperienceIsAddedEditedAndDeletedThenSavedOnBack() {
		ResumeActivity resume = openResume("zhangsan");
		IntentForResult[] req = new IntentForResult[1], entryReq = new IntentForResult[1];
		resume.findViewById(R.id.item2_layout).performClick();
		GongzuojingyanActivity list = open(resume, GongzuojingyanActivity.class, req);
		ListView rows = list.findViewById(R.id.mylistview);
		// The list starts with the one seeded job.
		waitFor(() -> rows.getAdapter().getCount() == 1);

		list.findViewById(R.id.add_tv).performClick();
		NewGongzuojingyanActivity entry = open(list, NewGongzuojingyanActivity.class, entryReq);
		// A new entry starts on today's date, without the time of day.
		assertEquals(String.format("%tF", Calendar.getInstance()), ((ItemView) entry.findViewById(R.id.start_time_iv)).getValue());
		typeItem(entry, R.id.name_iv, "某机械有限公司");
		entry.findViewById(R.id.right_title).performClick();
		// A name alone is refused with a toast for the empty description, and the entry stays
		// open.
		assertEquals("描述不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) entry.findViewById(R.id.des_et)).setText("数控车床操作");
		entry.findViewById(R.id.right_title).performClick();
		// back asserts the entry finished, so this second save went through.
		back(list, entryReq[0], entry);

		// A tapped row opens with its values and comes back in its place.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.list_content).performClick();
		// The entryReq slot is reused; each open overwrites it with the newest request.
		entry = open(list, NewGongzuojingyanActivity.class, entryReq);
		assertEquals("某机械有限公司", ((ItemView) entry.findViewById(R.id.name_iv)).getValue());
		typeItem(entry, R.id.name_iv, "某精密机械有限公司");
		entry.findViewById(R.id.right_title).performClick();
		back(list, entryReq[0], entry);
		// The edited job replaced row 1 rather than adding a third row.
		assertEquals("[数控车工, 某精密机械有限公司]", rowTexts(rows, R.id.txt_tv1).toString());

		list.onBackPressed();
		waitFor(list::isFinishing);
		// Delivering the list's result makes the resume show both jobs.
		back(resume, req[0], list);
		ListView shown = resume.findViewById(R.id.mylistview);
		waitFor(() -> rowTexts(shown, R.id.txt_tv1).size() == 2);
		assertEquals("某精密机械有限公司", rowTexts(shown, R.id.txt_tv1).get(1));

		resume.findViewById(R.id.item2_layout).performClick();
		GongzuojingyanActivity again = open(resume, GongzuojingyanActivity.class, req);
		ListView rows2 = again.findViewById(R.id.mylistview);
		waitFor(() -> rows2.getAdapter().getCount() == 2);
		// The delete is borne out only by the resume after back, which again shows the one seeded
		// job.
		rows2.getAdapter().getView(1, null, rows2).findViewById(R.id.del_tv).performClick();
		again.onBackPressed();
		waitFor(again::isFinishing);
		back(resume, req[0], again);
		waitFor(() -> rowTexts(shown, R.id.txt_tv1).size() == 1);
		assertEquals("数控车工", rowTexts(shown, R.id.txt_tv1).get(0));
	}
}
