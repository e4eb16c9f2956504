package com.caldanor.czzgh3.activity.CreateAmortgageLoan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.WorkBean;
import com.caldanor.czzgh3.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start-up loan guide picture (J54 of the services part). */
public class CreateAmortgageLoanJobsTest2 extends AppTest {

	private static void touch(View view, int action, float y) {
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 20, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void loanGuidePictureDragsVertically() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Utils.handleSkip(new WorkBean("创保贷", 0, ""), host);
		ImageView picture = next(host, CreateAMortgageLoan.class).findViewById(R.id.process_card_process);
		touch(picture, MotionEvent.ACTION_DOWN, 100);
		touch(picture, MotionEvent.ACTION_MOVE, 250);
		touch(picture, MotionEvent.ACTION_UP, 250);
		float[] values = new float[9];
		picture.getImageMatrix().getValues(values);
		assertEquals(150f, values[Matrix.MTRANS_Y], 0.01f);
		assertEquals(0f, values[Matrix.MTRANS_X], 0.01f);
	}
}
