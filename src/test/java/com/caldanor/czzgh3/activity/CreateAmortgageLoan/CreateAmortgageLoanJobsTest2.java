package com.caldanor.czzgh3.activity.CreateAmortgageLoan;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;

import org.junit.Test;

/** The start-up loan guide picture (J54 of the services part). */
public class CreateAmortgageLoanJobsTest2 extends AppTest {

	@Test
	public void loanGuidePictureDragsVertically() {
		ImageView picture = tile("创保贷", CreateAMortgageLoan.class).findViewById(R.id.process_card_process);
		touch(picture, MotionEvent.ACTION_DOWN, 100);
		touch(picture, MotionEvent.ACTION_MOVE, 250);
		touch(picture, MotionEvent.ACTION_UP, 250);
		float[] values = new float[9];
		picture.getImageMatrix().getValues(values);
		assertEquals(150f, values[Matrix.MTRANS_Y], 0.01f);
		assertEquals(0f, values[Matrix.MTRANS_X], 0.01f);
	}
}
