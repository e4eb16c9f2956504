/*
 * Shows one level of a contact tree: it fetches the members and sub-departments of the department
 * id passed in as "fatherId", lists them through CompanyAdapter, and lets the search box filter
 * them. Tapping a member with a non-blank account opens a chat, while any other row opens another
 * instance of this screen one level down. The call and SMS buttons in each row come back through
 * the IContactCallMsgHelper callback and open a confirmation dialog for result. onActivityResult
 * then starts the dialer or the SMS app. contactsBeansList is the same list object the adapter
 * shows and filters, so row positions refer to the rows currently on screen.
 */
package com.caldanor.czzgh3.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.easemob.chat.EMChatManager;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.chat.AlertDialog;
import com.caldanor.czzgh3.activity.chat.ChatActivity;
import com.caldanor.czzgh3.bean.contact.ContactsBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyActivity extends BaseActivity implements
		View.OnClickListener, IContactCallMsgHelper {
	/**
	 * Handed to the adapter as its backing list, so both the server refresh and the search filter
	 * rewrite this same object, and positions used in this class index into it.
	 */
	private List<ContactsBean> contactsBeansList = new ArrayList<ContactsBean>();
	private ListView listView;
	private CompanyAdapter adapter;
	private InputMethodManager inputMethodManager;
	private EditText query;
	private ImageButton clearSearch;
	private LinearLayout barItem;
	private TextView txtTitle;
	private View back;
	/**
	 * Department id read from the launching intent and sent as "deptId" to choose which level of
	 * the tree is listed.
	 */
	private String fatherId;

	/**
	 * Request codes for the confirmation dialog; onActivityResult switches on them to choose
	 * between dialing and texting.
	 */
	public static final int REQUEST_CODE_CALL = 1;
	public static final int REQUEST_CODE_MESSAGE = 2;

	private String title;

	/**
	 * 更新数据
	 */
	private void getCompanyData() {
		// Each element of the JSON array in the response data is parsed into a bean one at a time,
		// and the list is replaced only after all elements succeed.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("deptId", fatherId);
		getDataFromServer(
				0,
				ServerUrl.URL_GETDEPTMEMLISTTREE,
				params,
				QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(final Request<?> request,
							QBStringDataModel response) {
						hideWaitingDialog();
						// Any parse failure is only printed, so the list keeps whatever it showed
						// before.
						try {
							String data = response.getData();
							JSONArray jsonarray = new JSONArray(data);
							List<ContactsBean> lists = new ArrayList<ContactsBean>();
							for (int i = 0; i < jsonarray.length(); i++) {
								ContactsBean contactsBean = new ContactsBean();
								JSONObject jsonObject = jsonarray
										.getJSONObject(i);
								contactsBean = (ContactsBean) JsonUtil
										.parseJsonToBean(jsonObject,
												contactsBean.getClass());
								lists.add(contactsBean);
							}
							// An empty array leaves the current rows untouched. Otherwise the
							// contents are replaced in place, and notifyDataSetChanged, which is
							// not running under the filter here, also refreshes the adapter's
							// unfiltered copy that later searches use.
							if (lists.size() > 0) {
								contactsBeansList.clear();
								contactsBeansList.addAll(lists);
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, mErrorListener);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_icon) {
			back();
		}
	}

	private void back() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a confirmed dialog goes on, and the row index is read from the result extras under
		// the same "position" key that was sent with the request.
		if (resultCode == RESULT_OK) {// 确定按钮
			int postion = data.getExtras().getInt("position");
			// Looked up in the current list, which the search filter may have changed since the
			// dialog opened.
			ContactsBean contactsBean = contactsBeansList.get(postion);
			switch (requestCode) {
			case REQUEST_CODE_CALL:
				// ACTION_CALL places the call directly instead of only opening the dialer with the
				// number.
				startActivity(new Intent(
						Intent.ACTION_CALL,
						Uri.parse("tel:"
								+ contactsBean.getMobile())));
				// 拨打电话
				break;
			case REQUEST_CODE_MESSAGE:
				// 发送短信
				Intent msgIntent = new Intent(Intent.ACTION_SENDTO,
						Uri.parse("smsto:" + contactsBean.getMobile()));
				startActivity(msgIntent);

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Called by the adapter's call and message buttons, with the tapped button's view id passed as
	 * id.
	 */
	@Override
	public void onClick(View itemView, View clickedView, int position, int id) {
		ContactsBean contactsBean = contactsBeansList.get(position);
		String name = contactsBean.getName();
		String mobile = contactsBean.getMobile();
		// A missing or blank mobile number stops here with a toast, before any dialog opens.
		if (mobile == null || mobile.trim().equals("")) {
			Toast.makeText(this, "该人员无法使用该功能!", Toast.LENGTH_SHORT).show();
			return;
		}
		String msg = null;
		switch (id) {
		case R.id.message:// 发送短信
			msg = "确定发送短信给【" + name + "】吗？";
			// The position rides along in the dialog intent so that onActivityResult can find the
			// same row again.
			startActivityForResult(new Intent(this, AlertDialog.class).putExtra(
					"titleIsCancel", true).putExtra("msg", msg)
					.putExtra("position", position)
					.putExtra("cancel", true),
					REQUEST_CODE_MESSAGE);

			break;
		case R.id.call:// 拨打电话
			msg = "确定拨打【" + name + "】的电话吗？";
			startActivityForResult(new Intent(this, AlertDialog.class).putExtra(
					"titleIsCancel", true).putExtra("msg", msg)
					.putExtra("position", position)
					.putExtra("cancel", true),
					REQUEST_CODE_CALL);

			break;
		default:
			break;
		}
	}

	/**
	 * 隐藏软键盘
	 */
	void hideSoftKeyboard() {
		// Does nothing when the window is already set to a hidden input state or when nothing has
		// focus, since hiding needs the focused view's window token.
		if (CompanyActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void initViews(Context applicationContext, View baseView) {
		// Expects extras carrying "fatherId" and "title", as the item click below supplies when it
		// opens a sub-level.
		Bundle bundle = getIntent().getExtras();
		fatherId = bundle.getString("fatherId");
		title = bundle.getString("title");
		back = findViewById(R.id.left_icon);
		back.setOnClickListener(this);
		txtTitle = (TextView) findViewById(R.id.middle_txt);
		txtTitle.setText(title);
		// 默认隐藏软键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		listView = (ListView) findViewById(R.id.list);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		query = (EditText) findViewById(R.id.query);
		query.setHint(R.string.search);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
	}

	@Override
	public void bindListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes the shown list, which may be filtered.
				ContactsBean bean = contactsBeansList.get(position);
				if (bean == null) {
					return;
				}
				String account = bean.getAccount();
				// Only a "member" with a non-blank account can be chatted with; every other row,
				// including departments, falls to the else branch and opens this screen again for
				// that row's id and name.
				if (bean.getType().equals("member") && account != null && !account.trim().equals("")) {
					// Comparing with the logged-in chat user blocks a chat with oneself.
					if (EMChatManager.getInstance().getCurrentUser()
							.equals(account.trim())) {
						Toast.makeText(CompanyActivity.this, "不能和自己聊天", 0).show();
					} else {
						startActivity(new Intent(CompanyActivity.this,
								ChatActivity.class).putExtra("userId",
								bean.getAccount()).putExtra(
								"userName", bean.getName()));
					}
				}else{//进入下一级，然而并不是人
					startActivity(new Intent(CompanyActivity.this,
							CompanyActivity.class).putExtra("fatherId",
							bean.getInt_id()).putExtra(
							"title", bean.getName()));
				}
				
			}

		});
		query.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each keystroke reruns the filter over the full copy, and the clear button is
				// visible only while there is text.
				adapter.getFilter().filter(s);
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {

			}
		});

		clearSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with an empty string, which restores the
				// full list.
				query.getText().clear();
				hideSoftKeyboard();
			}
		});
	}

	@Override
	public void initData() {
		// Created before the adapter, because the adapter's constructor takes its image fetcher
		// from the activity.
		mImageFetcher = new ImageFetcher(this);
		mImageFetcher.addImageCache(this);
		adapter = new CompanyAdapter(this, R.layout.row_contact,
				contactsBeansList, null, this);
		listView.setAdapter(adapter);
		// The list starts empty and is filled when the request answers.
		getCompanyData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_company;
	}
}
