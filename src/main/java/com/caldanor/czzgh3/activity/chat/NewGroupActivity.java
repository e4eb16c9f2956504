/*
 * Collects a group name and a member selection, then creates a private chat group and closes. The
 * selection round-trips through ContactsSelectListActivity: the current list goes out under the
 * memberBeanList extra, and the list that comes back replaces it and is shown as comma-joined
 * names. The create button reduces that list to member accounts and checks the name and the
 * members before creating the group.
 */
package com.caldanor.czzgh3.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.contact.select.ContactsSelectListActivity;
import com.caldanor.czzgh3.bean.DeptOrMemberBean;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;

/**
 * Creates a group chat: a name and members picked from the org tree (ContactsSelectListActivity).
 * Returns RESULT_OK once the group exists.
 */
public class NewGroupActivity extends BaseActivity implements View.OnClickListener {
	private static final int REQUEST_MEMBERS = 100;
	private EditText groupName;
	private TextView membersView;
	/**
	 * Starts empty, so the first selector launch and a create tapped before any selection both see
	 * an empty list rather than null.
	 */
	private ArrayList<DeptOrMemberBean> memberBeanList = new ArrayList<DeptOrMemberBean>();

	@Override
	public int getLayoutId() {
		return R.layout.activity_new_group;
	}

	@Override
	public void initViews(Context context, View view) {
		((TextView) findViewById(R.id.middle_name)).setText("发起群聊");
		((TextView) findViewById(R.id.right_title)).setText("创建");
		groupName = (EditText) findViewById(R.id.group_name_et);
		membersView = (TextView) findViewById(R.id.group_members_tv);
	}

	@Override
	public void bindListener() {
		findViewById(R.id.left_image).setOnClickListener(this);
		findViewById(R.id.right_title).setOnClickListener(this);
		membersView.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			finish();
			break;
		case R.id.group_members_tv:
			// Sends the current selection under the same memberBeanList key that onActivityResult
			// reads the new selection from.
			startActivityForResult(new Intent(this, ContactsSelectListActivity.class)
					.putExtra("memberBeanList", memberBeanList), REQUEST_MEMBERS);
			break;
		case R.id.right_title:
			createGroup();
			break;
		}
	}

	/** Only people with a chat account join; departments picked in the tree are skipped. */
	private void createGroup() {
		String name = groupName.getText().toString().trim();
		ArrayList<String> accounts = new ArrayList<String>();
		for (DeptOrMemberBean bean : memberBeanList) {
			if ("member".equals(bean.getType()) && !TextUtils.isEmpty(bean.getAccount())) {
				accounts.add(bean.getAccount());
			}
		}
		// The name is checked before the members, so with both missing only the name prompt shows.
		// A selection made only of departments counts as having no members.
		if (TextUtils.isEmpty(name)) {
			ShowUtils.showToast(mContext, "请输入群名称");
		} else if (accounts.isEmpty()) {
			ShowUtils.showToast(mContext, "请选择群成员");
		} else {
			// The group gets an empty description and the collected accounts. RESULT_OK then
			// reports success to the caller.
			EMGroupManager.getInstance().createPrivateGroup(name, "", accounts.toArray(new String[accounts.size()]));
			setResult(RESULT_OK);
			finish();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_MEMBERS && resultCode == RESULT_OK) {
			// The returned list replaces the old selection entirely, so anyone removed in the
			// selector is dropped here too.
			memberBeanList = (ArrayList<DeptOrMemberBean>) data.getSerializableExtra("memberBeanList");
			StringBuilder names = new StringBuilder();
			for (DeptOrMemberBean bean : memberBeanList) {
				// Commas go only between names, so picking A and B shows "A,B".
				names.append(names.length() > 0 ? "," : "").append(bean.getName());
			}
			membersView.setText(names);
		}
	}
}
