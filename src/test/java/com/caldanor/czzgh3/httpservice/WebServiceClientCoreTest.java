/*
 * Opens the feedback screen from settings, submits a text and waits for the screen to finish. It
 * then checks the success toast, which shows the SOAP call has gone out and its answer has been
 * turned into the message shown.
 */
package com.caldanor.czzgh3.httpservice;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.mine.FeedBackActivity;
import com.caldanor.czzgh3.activity.mine.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The SOAP client as the feedback screen uses it: the call reaches the server and its answer is shown. */
public class WebServiceClientCoreTest extends AppTest {

	@Test
	public void feedbackGoesOutAsSoapAndTheAnswerIsShown() {
		SettingActivity settings = start(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
		settings.findViewById(R.id.message_back_layout).performClick();
		FeedBackActivity feedback = next(settings, FeedBackActivity.class);
		((EditText) feedback.findViewById(R.id.feedback_input_et)).setText("希望增加夜间模式 " + System.nanoTime());
		feedback.findViewById(R.id.right_title).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}
}
