/*
 * Drives the app-manager screen from the home activity and checks that edits to the chosen apps
 * are saved and reach the home grid. Both tests log in, open the manager through open, and move
 * labels between the two flow layouts with tap. The right_image button enters edit mode on its
 * first click, and saves and finishes on its second. Outside edit mode, a tap on a label that is
 * not added opens that module instead of adding it.
 */
package com.caldanor.czzgh3.activity.workmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.MainActivity_new;
import com.caldanor.czzgh3.activity.OfficeTestBase;
import com.caldanor.czzgh3.activity.workgroup.WorkCircleListActivity;
import com.caldanor.czzgh3.fragment.WorkFragment;

import org.junit.Test;

import java.time.Duration;

public class WorkManagerJobsTest extends OfficeTestBase {

	/**
	 * Launches the manager for result with request code 901 and returns the screen that launch
	 * started, so each call gives a new instance that shows the stored choice.
	 */
	private static WorkManagerActivity open(MainActivity_new home) {
		WorkManagerActivity.startSubscribeLabelActivityForResult(home, 901);
		return next(home, WorkManagerActivity.class);
	}

	/**
	 * Clicks the child of the flow layout that shows name, then advances the main looper by 400 ms
	 * of virtual time, so work the click posts with a delay has run before the caller asserts.
	 */
	private static void tap(WorkManagerActivity manager, int flow, String name) {
		childShowing((ViewGroup) manager.findViewById(flow), name).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	@Test
	public void editAddsAndRemovesAppsAndKeepsTheChoice() {
		MainActivity_new home = loginAs("wangwu", "Test1234");
		WorkManagerActivity manager = open(home);
		assertTrue(texts(manager.findViewById(R.id.flow_label_added)).contains("新闻"));
		assertFalse(texts(manager.findViewById(R.id.flow_label_added)).contains("简历"));

		tap(manager, R.id.flow_label_no_add, "工作圈");
		// Not in edit mode yet, so the tap opens the module's screen rather than moving the label.
		Intent skip = shadowOf(manager).getNextStartedActivity();
		assertEquals(WorkCircleListActivity.class.getName(), skip.getComponent().getClassName());

		// The first click enters edit mode, which the button shows by changing its text.
		clickShown(manager, R.id.right_image);
		assertEquals("确定", text(manager, R.id.right_image));
		tap(manager, R.id.flow_label_no_add, "简历");
		tap(manager, R.id.flow_label_added, "新闻");
		assertTrue(texts(manager.findViewById(R.id.flow_label_added)).contains("简历"));
		assertFalse(texts(manager.findViewById(R.id.flow_label_added)).contains("新闻"));
		// The second click saves the choice, finishes with RESULT_OK and flags the change in the
		// result intent.
		clickShown(manager, R.id.right_image);
		assertTrue(manager.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
		assertTrue(shadowOf(manager).getResultIntent().getBooleanExtra("labelchanged", false));

		WorkManagerActivity again = open(home);
		assertTrue(texts(again.findViewById(R.id.flow_label_added)).contains("简历"));
		assertFalse(texts(again.findViewById(R.id.flow_label_added)).contains("新闻"));
	}

	@Test
	public void homeKeepsTheChosenAppsWhenItReloads() {
		MainActivity_new home = loginAs("wangwu", "Test1234");
		WorkManagerActivity manager = open(home);
		clickShown(manager, R.id.right_image);
		tap(manager, R.id.flow_label_no_add, "简历");
		clickShown(manager, R.id.right_image);
		WorkFragment work = (WorkFragment) home.getSupportFragmentManager().findFragmentByTag("work");
		work.onRefresh();
		waitForAnswers();
		assertTrue(rowTexts((GridView) work.getView().findViewById(R.id.gridview), R.id.name_tv).contains("简历"));
	}
}
