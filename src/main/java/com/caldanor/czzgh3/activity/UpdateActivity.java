/*
 * Shows the app-update prompt. Callers start this title-less activity with an UpdateItem extra,
 * and initViews hands that item to the shared UpdateManager's ask dialog while registering itself
 * as the exit listener. onExit then either quits the whole app or just closes this screen. The
 * dialog is dismissed in onDestroy so it does not outlive the activity.
 */
package com.caldanor.czzgh3.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.UpdateItem;
import com.caldanor.czzgh3.utils.UpdateManager;
import com.caldanor.czzgh3.utils.Utils;

public class UpdateActivity extends BaseActivity implements UpdateManager.OnExitListener {
	UpdateManager updateManager = null;

	@Override
	protected void addWindowFeatures() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onDestroy() {
		if (updateManager != null) {
			updateManager.dismissDialog();
		}
		super.onDestroy();
	}

	@Override
	public void initViews(Context mContext, View rootView) {
		updateManager = UpdateManager.getInstance();
		updateManager.setExitListener(this);
		UpdateItem updateItem = (UpdateItem) getIntent().getSerializableExtra("UpdateItem");
		updateManager.showAskDialog(this, updateItem);
	}

	@Override
	public void bindListener() {
	}

	@Override
	public void initData() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.update_activity;
	}

	@Override
	public void onExit(boolean isUpdate) {
		// True quits the whole app through Utils.exit; false only finishes this screen and returns
		// to the previous one.
		if (isUpdate) {
			// exit App
			Utils.exit();
		} else {
			finish();
		}

	}

	public static void startUpdateActivity(Context context, UpdateItem updateItem) {
		Intent intent = new Intent(context, UpdateActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("UpdateItem", updateItem);
		context.startActivity(intent);
	}
	
	public static void startUpdateActivityBackground(Context context, UpdateItem updateItem) {
		Intent intent = new Intent(context, UpdateActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as a service or receiver, start
		// this screen; SINGLE_TOP avoids a second copy when it is already on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("UpdateItem", updateItem);
		context.startActivity(intent);
	}
}
