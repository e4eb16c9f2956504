/*
 * Tests registration against the test server: the three-step RegisterActivityNew (phone and SMS
 * code, name and ID card, password), the older RegisterActivity1–3 chain ending at the login
 * screen, and RegisterInformationActivity, whose submitted details become an administrator to-do
 * approved in VerifyRegisterActivity. Phone and ID card numbers are drawn at random, so each run
 * uses numbers unlikely to belong to an account already, and server.smsCode reads back the code
 * the server issued. Each success path ends by logging in with the new credentials.
 */
package com.caldanor.czzgh3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.DeptInfoBean.DeptInfoBean;
import com.caldanor.czzgh3.service.DingDingService;
import com.caldanor.czzgh3.utils.StaticDataManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.Scanner;

/** Registration: the three-step screen, the older three screens, and the details sent for an administrator's approval. */
public class RegisterJobsTest extends AppTest {
	private static final Random RANDOM = new Random();
	private final Context context = RuntimeEnvironment.getApplication();

	/** A mobile number no account has. */
	private static String newPhone() {
		// "139" followed by eight zero-padded random digits; for example, 42 gives "13900000042".
		return String.format("139%08d", RANDOM.nextInt(100000000));
	}

	/** A well-formed 18-digit ID card number (check digit included) no account has. */
	private static String newIdCard() {
		// A fixed ten-digit prefix, then a month from 01 to 12, a day from 01 to 28 (a date that
		// exists in every month) and a three-digit sequence from 000 to 999: 17 digits in all.
		String body = String.format("3204021990%02d%02d%03d", 1 + RANDOM.nextInt(12), 1 + RANDOM.nextInt(28), RANDOM.nextInt(1000));
		int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		// Each of the first 17 digits is multiplied by its weight, and the products are summed.
		for (int i = 0; i < 17; i++) sum += (body.charAt(i) - '0') * w[i];
		// The sum modulo 11 indexes "10X98765432"; for example, a sum of 134 leaves 2, giving the
		// check character 'X'.
		return body + "10X98765432".charAt(sum % 11);
	}

	private static boolean shown(Activity a, int id) {
		// Only the view's own visibility is checked; a hidden parent is not considered.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Reads the server as an administrator's tool would; returns the envelope's data. */
	private static String get(String pathAndQuery) throws Exception {
		// The "\\A" delimiter makes Scanner return the whole body as a single token; the data
		// field is then turned back into JSON text for the caller to parse.
		try (InputStream in = withToken(server.baseUrl() + "/czgh-ws/v1" + pathAndQuery).openStream();
				Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
			return new JSONObject(s.next()).get("data").toString();
		}
	}

	/** Steps 1 and 2 of the three-step screen done; it shows the password step. */
	private RegisterActivityNew registerUpToPassword(String phone, String idCard) {
		RegisterActivityNew reg = start(RegisterActivityNew.class, new Intent(context, RegisterActivityNew.class));
		// Before step 1 is done, neither the name field nor the password field is shown.
		assertFalse(reg.findViewById(R.id.name_et).isShown() || reg.findViewById(R.id.pwd_et).isShown());
		type(reg, R.id.phone_number_et, phone);
		reg.findViewById(R.id.get_code_tv).performClick();
		// Both conditions must hold: the server has issued a code, and the code button has been
		// disabled after sending.
		waitFor(() -> server.smsCode(phone) != null && !reg.findViewById(R.id.get_code_tv).isEnabled());
		type(reg, R.id.verify_code_et, server.smsCode(phone));
		reg.findViewById(R.id.next_btn).performClick();
		waitFor(() -> shown(reg, R.id.layout_2));
		type(reg, R.id.name_et, "赵测试");
		type(reg, R.id.sfzh_et, idCard);
		reg.findViewById(R.id.next_btn).performClick();
		waitFor(() -> shown(reg, R.id.layout_3));
		return reg;
	}

	@Test
	public void newUserRegistersInThreeStepsAndLogsIn() {
		String phone = newPhone();
		RegisterActivityNew reg = registerUpToPassword(phone, newIdCard());
		type(reg, R.id.pwd_et, "Abc12345");
		type(reg, R.id.pwd2_et, "Abc12345");
		reg.findViewById(R.id.next_btn).performClick();
		// A successful registration finishes the screen.
		waitFor(reg::isFinishing);
		assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());

		// Logging in with the new number and password proves the account was created.
		loginAs(phone, "Abc12345");
	}

	@Test
	public void wrongSmsCodeKnownPhoneAndTakenIdCardAreRefused() {
		RegisterActivityNew reg = start(RegisterActivityNew.class, new Intent(context, RegisterActivityNew.class));
		type(reg, R.id.phone_number_et, "13800000002");
		reg.findViewById(R.id.get_code_tv).performClick();
		// 13800000002 is already registered, so no code is sent and the code button stays enabled.
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(reg.findViewById(R.id.get_code_tv).isEnabled());

		String phone = newPhone();
		type(reg, R.id.phone_number_et, phone);
		reg.findViewById(R.id.get_code_tv).performClick();
		waitFor(() -> server.smsCode(phone) != null);
		// Whatever the real code is, the code typed here differs from it.
		type(reg, R.id.verify_code_et, server.smsCode(phone).equals("000000") ? "111111" : "000000");
		reg.findViewById(R.id.next_btn).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shown(reg, R.id.layout_1));

		type(reg, R.id.verify_code_et, server.smsCode(phone));
		reg.findViewById(R.id.next_btn).performClick();
		waitFor(() -> shown(reg, R.id.layout_2));
		type(reg, R.id.name_et, "赵测试");
		// Seventeen digits, one too few, so the format check refuses it before anything is sent.
		type(reg, R.id.sfzh_et, "32040219900202002");
		reg.findViewById(R.id.next_btn).performClick();
		assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
		// Back goes to the previous step, not out of the screen.
		reg.onBackPressed();
		assertTrue(shown(reg, R.id.layout_1));
		assertFalse(reg.isFinishing());
		reg.findViewById(R.id.next_btn).performClick();
		waitFor(() -> shown(reg, R.id.layout_2));
		// zhangsan's ID card: the server refuses it and the screen closes.
		type(reg, R.id.sfzh_et, "320402199002020022");
		reg.findViewById(R.id.next_btn).performClick();
		waitFor(reg::isFinishing);
		assertEquals("该身份证号已注册", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passwordMustMatchAndMixCasesAndDigits() {
		String phone = newPhone();
		RegisterActivityNew reg = registerUpToPassword(phone, newIdCard());
		// Each entry holds the password, its confirmation and the expected message; the cases are
		// a mismatch, digits only, too short, and no capital letter.
		String[][] refused = {{"Abc12345", "Abc12346", "密码不一致，请确认密码正确"}, {"123456", "123456", "密码格式错误，请重新填写"},
				{"Ab1", "Ab1", "密码必须由长度为6~12位的字母和数字组成"}, {"abc12345", "abc12345", "密码格式错误，请重新填写"}};
		for (String[] r : refused) {
			type(reg, R.id.pwd_et, r[0]);
			type(reg, R.id.pwd2_et, r[1]);
			reg.findViewById(R.id.next_btn).performClick();
			// The refused password is the assertion message, so a failure names its case.
			assertEquals(r[0], r[2], ShadowToast.getTextOfLatestToast());
		}
		// Pending main-thread tasks are run, so a finish posted by any of the attempts would have
		// taken effect.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(reg.isFinishing());
		assertNotNull("nothing was sent: the code is unused", server.smsCode(phone));
	}

	/** The older screens: phone, the six-digit code that submits itself, the password; then the login screen. */
	@Test
	public void olderRegistrationScreensRegisterAUser() {
		String phone = newPhone();
		RegisterActivity1 one = start(RegisterActivity1.class, new Intent(context, RegisterActivity1.class));
		// Eleven digits that still fail the screen's phone format check.
		type(one, R.id.phone_number, "12345678901");
		one.findViewById(R.id.get_code).performClick();
		assertEquals("电话号码格式不对，请检查后出重新输入", ShadowToast.getTextOfLatestToast());
		type(one, R.id.phone_number, phone);
		one.findViewById(R.id.get_code).performClick();
		waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);
		RegisterActivity2 two = next(one, RegisterActivity2.class);
		assertEquals("已发送到" + phone, ((TextView) two.findViewById(R.id.sub_title_tv)).getText().toString());
		// No button is pressed: once the code is typed, the screen moves on by itself, so the test
		// polls for the next start.
		type(two, R.id.password, server.smsCode(phone));
		waitFor(() -> shadowOf(two).peekNextStartedActivity() != null);
		RegisterActivity3 three = next(two, RegisterActivity3.class);
		type(three, R.id.pwd1_et, "Xyz789");
		type(three, R.id.pwd2_et, "Xyz780");
		three.findViewById(R.id.get_code).performClick();
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		type(three, R.id.pwd2_et, "Xyz789");
		three.findViewById(R.id.get_code).performClick();
		waitFor(() -> shadowOf(three).peekNextStartedActivity() != null);
		Intent toLogin = shadowOf(three).getNextStartedActivity();
		assertEquals(IMLoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// The login intent must carry FLAG_ACTIVITY_CLEAR_TOP, tested by masking the flags.
		assertTrue((toLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());

		loginAs(phone, "Xyz789");
	}

	/** A 17x mobile number is well formed on the older screen: the code is sent. */
	@Test
	public void olderRegistrationAcceptsA17xNumber() {
		// "177" followed by eight zero-padded random digits.
		String phone = String.format("177%08d", RANDOM.nextInt(100000000));
		RegisterActivity1 one = start(RegisterActivity1.class, new Intent(context, RegisterActivity1.class));
		type(one, R.id.phone_number, phone);
		one.findViewById(R.id.get_code).performClick();
		assertEquals("已发送到" + phone, ((TextView) next(one, RegisterActivity2.class).findViewById(R.id.sub_title_tv)).getText().toString());
	}

	/** Details sent for approval (department picked from the tree, work nature from the list); an administrator agrees; the user logs in. */
	@Test
	public void detailsSentForApprovalAreAgreedAndTheUserLogsIn() throws Exception {
		String phone = newPhone();
		Intent intent = new Intent(context, RegisterInformationActivity.class).putExtra("password", "Test1234")
				.putExtra("phoneNumber", phone);
		RegisterInformationActivity info = start(RegisterInformationActivity.class, intent);
		type(info, R.id.name, "钱审核");

		info.findViewById(R.id.select_dept).performClick();
		DeptInformationActivity depts = next(info, DeptInformationActivity.class);
		ListView list = depts.findViewById(R.id.dept_list);
		// The picker opens with a single root department.
		waitFor(() -> list.getCount() == 1);
		list.performItemClick(null, 0, 0); // 市总工会
		// Tapping the root replaces the list with its five children.
		waitFor(() -> list.getCount() == 5);
		int tianning = deptAt(list, "天宁区总工会");
		list.performItemClick(null, tianning, 0);
		// Tapping a branch descends again; this one has exactly one child.
		waitFor(() -> list.getCount() == 1 && "红梅街道工会".equals(((DeptInfoBean) list.getItemAtPosition(0)).getDept_name()));
		// Back climbs one level, to the five departments, instead of closing the picker.
		depts.onBackPressed();
		assertEquals(5, list.getCount());
		assertFalse(depts.isFinishing());
		// Tapping 钟楼区总工会 picks it and finishes the picker instead of descending.
		list.performItemClick(null, deptAt(list, "钟楼区总工会"), 0);
		assertTrue(depts.isFinishing());
		// The picker's result intent is passed to the form by hand, with RESULT_OK, against the
		// request it was started for.
		shadowOf(info).receiveResult(shadowOf(info).peekNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(depts).getResultIntent());
		assertEquals("钟楼区总工会", ((TextView) info.findViewById(R.id.dept)).getText().toString());

		// The work natures come from the server through the app's service, asked for on the first tap.
		info.findViewById(R.id.employment_type).performClick();
		// If the natures are not loaded yet, the first tap shows this failure message. The test
		// then takes the service intent with action "65553", runs DingDingService with it, waits
		// until StaticDataManager has natures for "2", and taps again.
		if ("获取部门信息失败！".equals(ShadowToast.getTextOfLatestToast())) {
			Intent natures;
			// Each call removes one started-service intent, so unrelated service starts are
			// skipped until the matching action appears.
			do natures = shadowOf((Application) context).getNextStartedService();
			while (!"65553".equals(natures.getAction()));
			Robolectric.buildService(DingDingService.class, natures).create().startCommand(0, 1);
			waitFor(() -> !StaticDataManager.getNatureStr("2").isEmpty());
			info.findViewById(R.id.employment_type).performClick();
		}
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// clickOnItem(1) picks the second choice of the list.
		shadowOf(dialog).clickOnItem(1); // 企业
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's click is processed before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("企业", ((TextView) info.findViewById(R.id.employment_type)).getText().toString());

		// An address with nothing after the @ is refused.
		type(info, R.id.email_adress, "qian@");
		info.findViewById(R.id.commit_audit).performClick();
		assertEquals("邮箱地址格式不对，请检查后出重新输入", ShadowToast.getTextOfLatestToast());
		type(info, R.id.email_adress, "qian@union.org");
		info.findViewById(R.id.commit_audit).performClick();
		waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
		assertEquals(IMLoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

		// The administrator gets a to-do pointing at the registration and approves it.
		loginAs("admin", "Admin123");
		// The administrator's to-dos are fetched with this query, up to 100 on one page.
		JSONArray todos = new JSONObject(get("/appTodo/getTodoListByPage?user_int_id=1&todo_type=1001&pageSize=100")).getJSONArray("list");
		String registerId = null;
		for (int i = 0; i < todos.length(); i++)
			if (todos.getJSONObject(i).getString("todo_content").startsWith("钱审核")) registerId = todos.getJSONObject(i).getString("foreign_id");
		VerifyRegisterActivity verify = start(VerifyRegisterActivity.class, VerifyRegisterActivity.getIntent(context, registerId));
		waitFor(() -> "钱审核".equals(((TextView) verify.findViewById(R.id.username)).getText().toString()));
		assertEquals("钟楼区总工会", ((TextView) verify.findViewById(R.id.depart_tv)).getText().toString());
		assertEquals(phone, ((TextView) verify.findViewById(R.id.tel_tv)).getText().toString());
		assertEquals("qian@union.org", ((TextView) verify.findViewById(R.id.mine_mail_tv)).getText().toString());
		// bottom_layout holds the agree and disagree buttons and is shown only while the
		// registration is undecided.
		assertTrue(shown(verify, R.id.bottom_layout));
		verify.findViewById(R.id.agree_view).performClick();
		waitFor(verify::isFinishing);

		// Opened again, the approved registration offers no buttons, and a second verdict is refused.
		VerifyRegisterActivity again = start(VerifyRegisterActivity.class, VerifyRegisterActivity.getIntent(context, registerId));
		waitFor(() -> "钱审核".equals(((TextView) again.findViewById(R.id.username)).getText().toString()));
		assertFalse(shown(again, R.id.bottom_layout));
		again.findViewById(R.id.disagree_view).performClick();
		// The server refuses a second verdict with this message, and the screen stays open.
		waitFor(() -> "该注册已审核".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());

		// The approved user logs in with the password passed to the information screen.
		loginAs(phone, "Test1234");
	}

	/**
	 * Returns the position of the first department with the given name, or throws AssertionError
	 * when the list has none.
	 */
	private static int deptAt(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++)
			if (name.equals(((DeptInfoBean) list.getItemAtPosition(i)).getDept_name())) return i;
		throw new AssertionError("no department " + name);
	}
}
