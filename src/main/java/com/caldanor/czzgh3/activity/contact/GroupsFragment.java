/*
 * Keeps one list instance that the adapter wraps from initViews on. In onResume that list is
 * refilled from the chat SDK's known groups, and then the adapter is notified. Because the adapter
 * is built in initViews, it exists whenever the view does. Taps read the group from the adapter,
 * so they follow any filter applied to it.
 */
package com.caldanor.czzgh3.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseFragment;
import com.caldanor.czzgh3.activity.chat.ChatActivity;
import com.caldanor.czzgh3.adapter.FragmentGroupAdapter;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The group chats the user belongs to; a tap opens the group's chat. The list is read again each
 * time the tab comes back, so a group just created shows up. TongxunlvFragment filters it through
 * the public groupAdapter.
 */
public class GroupsFragment extends BaseFragment {
	public FragmentGroupAdapter groupAdapter;
	/**
	 * The list is final and shared with the adapter, so it is refilled in place. Assigning a new
	 * list would leave the adapter showing the old one.
	 */
	private final List<EMGroup> groups = new ArrayList<EMGroup>();
	private ListView listView;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_contacts_list;
	}

	@Override
	public void initViews(Context context, View rootView) {
		listView = (ListView) rootView.findViewById(R.id.contacts_list);
		groupAdapter = new FragmentGroupAdapter(mContext, 0, groups);
		listView.setAdapter(groupAdapter);
	}

	@Override
	public void bindListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chat opens in group mode with the group id, not a user id.
				startActivity(new Intent(mContext, ChatActivity.class).putExtra("chatType", ChatActivity.CHATTYPE_GROUP)
						.putExtra("groupId", groupAdapter.getItem(position).getGroupId()));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		groups.clear();
		groups.addAll(EMGroupManager.getInstance().getAllGroups());
		groupAdapter.notifyDataSetChanged();
	}
}
