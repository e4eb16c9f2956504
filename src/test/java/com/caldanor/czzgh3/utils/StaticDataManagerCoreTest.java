/*
 * Checks that logging in starts DingDingService requests that fill StaticDataManager's nature
 * names and GZCStaticDataManager's driver list, and that the person screen then shows a nature
 * name from that list. The order matters: log in, run the started services by hand, wait for the
 * lists, then open the screen.
 */
package com.caldanor.czzgh3.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.PersonInfoActivity;
import com.caldanor.czzgh3.service.DingDingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The shared lists login asks DingDingService for: work natures and the static value lists. */
public class StaticDataManagerCoreTest extends AppTest {

	@Test
	public void loginFillsTheSharedListsThroughTheService() {
		Application app = RuntimeEnvironment.getApplication();
		loginAs("admin", "Admin123");
		List<String> actions = new ArrayList<>();
		// Robolectric only records started services, so the test takes each recorded intent, skips
		// those for other services, notes its action and runs DingDingService with it; the start
		// id is the running count (1, 2, ...).
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
			if (!DingDingService.class.getName().equals(started.getComponent().getClassName())) continue;
			actions.add(started.getAction());
			// The system runs the started service.
			Robolectric.buildService(DingDingService.class, started).create().startCommand(0, actions.size());
		}
		// Both of these request actions must have been started.
		assertTrue(actions.toString(), actions.contains("65553") && actions.contains("65559"));
		// The replies arrive asynchronously, so poll; the codes "1,3" must map to two names joined
		// by a comma.
		waitFor(() -> StaticDataManager.getNatureStr("1,3").equals("机关,事业单位")
				&& GZCStaticDataManager.getDriverList().size() == 2);
		assertArrayEquals(new String[]{"刘师傅", "陈师傅"}, GZCStaticDataManager.getValueNames(GZCStaticDataManager.getDriverList()));

		// The job nature shown for person "1" is looked up in the nature list that login filled.
		PersonInfoActivity person = start(PersonInfoActivity.class, new Intent(app, PersonInfoActivity.class).putExtra("data", "1"));
		waitFor(() -> !text(person, R.id.username).isEmpty());
		assertEquals("机关", text(person, R.id.job_nature_tv));
	}
}
