/*
 * Runs one leave request through approval: the approver opens it from the approvals list and
 * agrees, then the applicant finds it on the approved tab. openRequest logs in, opens the
 * approvals screen on the given tab, taps the request row and starts the detail screen from the
 * recorded intent. The two halves must run in this order, because the second one reads the state
 * that the first one stored on the server.
 */
package com.caldanor.czzgh3.activity.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.MainActivity_new;
import com.caldanor.czzgh3.activity.OfficeTestBase;

import org.junit.Test;

public class ApprovalJobsTest extends OfficeTestBase {

	/** The approval screen of one user, on a tab, showing the request; its detail. */
	private static VacateDetailActivity openRequest(String account, String password, int tab, String title) {
		MainActivity_new home = loginAs(account, password);
		ApprovalManagerActivity.skipApprovalManagerActivity(home, 0, "审批");
		ApprovalManagerActivity approvals = next(home, ApprovalManagerActivity.class);
		clickShown(approvals, tab);
		waitFor(() -> texts(approvals).contains(title));
		tapRow((ListView) findAll(approvals.findViewById(R.id.fragment_content), R.id.my_vacate).get(0), title);
		// The detail is started for a result, so its intent is taken from the for-result queue and
		// started by hand.
		VacateDetailActivity detail = start(VacateDetailActivity.class,
				shadowOf(approvals).getNextStartedActivityForResult().intent);
		waitFor(() -> texts(detail).contains("发起人：张三"));
		return detail;
	}

	@Test
	public void approverAgreesAndTheApplicantSeesItPassed() {
		VacateDetailActivity detail = openRequest("admin", "Admin123", R.id.owner, "张三的请假申请");
		assertEquals("审核中", text(detail, R.id.statu_tv));
		assertTrue(detail.findViewById(R.id.approve_bottom_layout).isShown());
		clickShown(detail, R.id.agree_tv);
		// Agreeing finishes the detail with RESULT_OK only after the answer comes back, so waitFor
		// holds until the screen is finishing.
		waitFor(detail::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		VacateDetailActivity mine = openRequest("zhangsan", "Test1234", R.id.approved, "张三的请假申请");
		assertEquals("审核通过", text(mine, R.id.statu_tv));
		assertFalse(mine.findViewById(R.id.apply_bottom_layout).isShown());
		assertTrue(texts(mine).contains("王建国"));
	}
}
