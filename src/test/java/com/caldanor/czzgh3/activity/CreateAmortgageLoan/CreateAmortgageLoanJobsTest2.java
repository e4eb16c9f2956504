/*
 * Opens a work tile as a member through tile() and checks that dragging its process_card_process
 * picture moves it down only.
 */
package com.caldanor.czzgh3.activity.CreateAmortgageLoan;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;

import org.junit.Test;

/** The start-up loan guide picture. */
public class CreateAmortgageLoanJobsTest2 extends AppTest {

	@Test
	public void loanGuidePictureDragsVertically() {
		dragsVertically(tile("创保贷", CreateAMortgageLoan.class).findViewById(R.id.process_card_process));
	}
}
