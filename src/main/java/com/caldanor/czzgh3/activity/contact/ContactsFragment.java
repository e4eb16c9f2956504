/*
 * Fetches the root department's children once, in initData. Each JSON entry is parsed to a
 * ContactsBean and wrapped in a row map keyed "name", "icon" and "bean". Only icon and name are
 * bound to views; the bean rides along for the click handler. The adapter is built only after
 * every entry has parsed, so a failed parse leaves the list as it was.
 */
package com.caldanor.czzgh3.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseFragment;
import com.caldanor.czzgh3.activity.chat.ChatActivity;
import com.caldanor.czzgh3.bean.contact.ContactsBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * The contacts tab: the departments and people under the root of the org tree. A department opens
 * CompanyActivity one level down, a person opens a chat. TongxunlvFragment filters the rows by name
 * through the public adapter, which is null until the list has loaded.
 */
public class ContactsFragment extends BaseFragment {
	public SimpleAdapter adapter;
	private ListView listView;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_contacts_list;
	}

	@Override
	public void initViews(Context context, View rootView) {
		listView = (ListView) rootView.findViewById(R.id.contacts_list);
	}

	@Override
	public void bindListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's rows follow the filter, so the row is read back from it.
				ContactsBean bean = (ContactsBean) ((Map<?, ?>) adapter.getItem(position)).get("bean");
				// Anything whose type is not "member" is treated as a department and opens one
				// level down, keyed by its int_id.
				if (!"member".equals(bean.getType())) {
					startActivity(new Intent(mContext, CompanyActivity.class).putExtra("fatherId", bean.getInt_id())
							.putExtra("title", bean.getName()));
				} else if (bean.getAccount() == null) {
					// A member without a chat account does nothing when tapped.
					return;
				} else if (EMChatManager.getInstance().getCurrentUser().equals(bean.getAccount().trim())) {
					Toast.makeText(mContext, "不能和自己聊天", Toast.LENGTH_SHORT).show();
				} else {
					startActivity(new Intent(mContext, ChatActivity.class).putExtra("userId", bean.getAccount())
							.putExtra("userName", bean.getName()));
				}
			}
		});
	}

	@Override
	public void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The root department id, the same one ContactsActivity starts from.
		params.put("deptId", "1");
		getDataFromServer(Request.Method.GET, ServerUrl.URL_GETDEPTMEMLISTTREE, params, QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request, QBStringDataModel response) {
						try {
							JSONArray array = new JSONArray(response.getData());
							List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
							for (int i = 0; i < array.length(); i++) {
								// Each array element becomes one row, in the order the server sent
								// it, with no sorting or grouping.
								ContactsBean bean = JsonUtil.parseJsonToBean(array.getJSONObject(i), ContactsBean.class);
								Map<String, Object> row = new HashMap<String, Object>();
								row.put("name", bean.getName());
								// Text, as SimpleAdapter's name filter reads every bound value as a String.
								row.put("icon", String.valueOf("member".equals(bean.getType()) ? R.drawable.default_avatar : R.drawable.groups_icon));
								row.put("bean", bean);
								rows.add(row);
							}
							// Only "icon" and "name" are bound, to R.id.avatar and R.id.name.
							// SimpleAdapter parses the icon text back to a resource id when
							// binding it to the avatar ImageView.
							adapter = new SimpleAdapter(mContext, rows, R.layout.row_contacts_entry,
									new String[] { "icon", "name" }, new int[] { R.id.avatar, R.id.name });
							listView.setAdapter(adapter);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, mErrorListener);
	}
}
