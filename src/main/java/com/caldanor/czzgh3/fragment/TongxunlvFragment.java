/*
 * Hosts a contacts tab and a groups tab, swapping one child fragment into a shared container on
 * each tab click, beneath a search box that filters both. The two child fragments are created once
 * in initViews and reused by every later tab switch. Typing passes the text to whichever child
 * adapters exist, so both tabs are filtered by the same query. bindListener must run after
 * initViews because it wires the views found there, then clicks the contacts tab so that tab shows
 * first.
 */
package com.caldanor.czzgh3.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseFragment;
import com.caldanor.czzgh3.activity.chat.NewGroupActivity;
import com.caldanor.czzgh3.activity.contact.ContactsFragment;
import com.caldanor.czzgh3.activity.contact.GroupsFragment;
import com.caldanor.czzgh3.utils.ShowUtils;

public class TongxunlvFragment extends BaseFragment implements View.OnClickListener{
	private View lianxiren_tv,qunzhu_tv,space_view,add_group_chat_tv;
	private ContactsFragment fragment1=null;
	private GroupsFragment fragment2=null;
	private FragmentTransaction ft = null;
	
	private ImageButton clearSearch;
	/**
	 * Public and static, so it is reachable through the class; each new instance's initViews
	 * overwrites it.
	 */
	public static EditText query;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Contacts tab: shows the contacts list, marks this tab selected and hides the spacer and
		// the new-group button.
		case R.id.lianxiren_layout:
			ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.fragment_contentss, fragment1);
			ft.commit();		
			qunzhu_tv.setSelected(false);
			lianxiren_tv.setSelected(true);
			
			space_view.setVisibility(View.GONE);
			add_group_chat_tv.setVisibility(View.GONE);
			
			break;

		// Groups tab: the mirror of the contacts case, but it reveals the spacer and the new-group
		// button.
		case R.id.qunzhu_layout:
			ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.fragment_contentss, fragment2);
			ft.commit();			
			qunzhu_tv.setSelected(true);
			lianxiren_tv.setSelected(false);
			
			space_view.setVisibility(View.VISIBLE);
			add_group_chat_tv.setVisibility(View.VISIBLE);
			
			break;
			
		case R.id.add_group_chat_tv:			
			startActivityForResult(new Intent(mContext, NewGroupActivity.class), 0);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void initViews(Context context, View rootView) {
		fragment1 = new ContactsFragment();
		fragment2 = new GroupsFragment();
		
		query = (EditText) rootView.findViewById(R.id.query);
		query.setHint(R.string.search);
		clearSearch = (ImageButton) rootView.findViewById(R.id.search_clear);
		
		lianxiren_tv = rootView.findViewById(R.id.lianxiren_layout);
		qunzhu_tv = rootView.findViewById(R.id.qunzhu_layout);
		space_view = rootView.findViewById(R.id.space_view);
		add_group_chat_tv = rootView.findViewById(R.id.add_group_chat_tv);
	}

	@Override
	public void bindListener() {
		super.bindListener();
		// Each child adapter is filtered only when it is non-null, so a tab whose adapter is not
		// set is skipped.
		query.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//通讯录
				if(fragment1.adapter != null)
					fragment1.adapter.getFilter().filter(s);
				//群组
				if(fragment2.groupAdapter != null)
					fragment2.groupAdapter.getFilter().filter(s);	

				// The clear button is visible only while there is text to clear.
				if(s.length()>0){
					clearSearch.setVisibility(View.VISIBLE);
				}else{
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		clearSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with an empty string, which resets both
				// filters and hides this button.
				query.getText().clear();
				ShowUtils.hideSoftInput(getActivity());
			}
		});
		
		lianxiren_tv.setOnClickListener(this);
		qunzhu_tv.setOnClickListener(this);
		// The programmatic click comes after the listener is set, so onClick runs and the contacts
		// tab is shown and selected at start.
		lianxiren_tv.performClick();
		
		// Opens the new-group screen; the button is visible only while the groups tab is active.
		add_group_chat_tv.setOnClickListener(this);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.tongxunlv_fragment;
	};
}
