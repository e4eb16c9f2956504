/*
 * Reuses the department browser for the whole tree. It writes the root id and the title into its
 * own intent before the inherited initViews runs.
 */
package com.caldanor.czzgh3.activity.contact;

import android.content.Context;
import android.view.View;

/**
 * The address book: the org tree from its root department "1", browsed like any department.
 */
public class ContactsActivity extends CompanyActivity {

	@Override
	public void initViews(Context applicationContext, View baseView) {
		getIntent().putExtra("fatherId", "1").putExtra("title", "通讯录");
		super.initViews(applicationContext, baseView);
	}
}
