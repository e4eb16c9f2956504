/*
 * Edits the work-experience entries of the current user's resume. getResume loads the resume for
 * the stored user id, keeps it in bean, and parses its work_experience text, a JSON array, into
 * items for the list adapter. After an add (request 2021), an edit (2022) or del, all items are
 * written back into bean as a JSON array string. Nothing reaches the server until the user goes
 * back: update then posts the whole resume and finishes with RESULT_OK and the bean as "data".
 */
package com.caldanor.czzgh3.activity.resume;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.adapter.GongzuojingyanAdapter2;
import com.caldanor.czzgh3.bean.resume.GongzuojingyanBean;
import com.caldanor.czzgh3.bean.resume.ResumeBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.widget.EmptyViewLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作经验
 */
public class GongzuojingyanActivity extends BaseActivity {
	private ListView listview = null;

	private TextView middle_name;// 中间标题
	private View add_tv;// 添加按钮

	// 工作经验列表
	private GongzuojingyanAdapter2 adapter;
	private ArrayList<GongzuojingyanBean> items = new ArrayList<GongzuojingyanBean>();

	/**
	 * Null until getResume succeeds. While it is null, the add button does nothing and back simply
	 * closes the screen.
	 */
	private ResumeBean bean = null;;// 简历详情

	@Override
	public void initViews(Context con, View container) {
		middle_name = (TextView) findViewById(R.id.middle_name);
		middle_name.setText("我的简历");
		add_tv = findViewById(R.id.add_tv);
		listview = (ListView) findViewById(R.id.mylistview);
		// 列表为空或加载失败时显示的layout
		EmptyViewLayout emptyView = (EmptyViewLayout) findViewById(R.id.emptyView);
		// The retry button of the failure state fetches the resume again.
		emptyView.setButtons("", "重试", new EmptyViewLayout.ButtonClickListener() {

			@Override
			public void noDataClickListener(View v) {

			}

			@Override
			public void loadFailClickListener(View v) {
				getResume();
			}
		});
		listview.setEmptyView(emptyView);
	}

	@Override
	public void bindListener() {
		add_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Adding waits for a loaded resume, because the result handler writes the new list
				// into bean.
				if (bean != null) {
					NewGongzuojingyanActivity.skipNewGongzuojingyanActivityForResult(GongzuojingyanActivity.this, 2021);
				}
			}
		});
	}

	@Override
	public void back(View v) {
		// The title bar's back goes through onBackPressed, so it also saves before closing.
		onBackPressed();
	}

	@Override
	public void initData() {
		adapter = new GongzuojingyanAdapter2(this, items);
		listview.setAdapter(adapter);
		getResume();
	}

	protected void getResume() {
		showWaitingDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());
		getDataFromServer(Request.Method.GET, ServerUrl.URL_resume_getResumeDetail, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

			@Override
			public void onResponse(Request<?> request, QBStringDataModel response) {
				try {
					hideWaitingDialog();
					String json = response.getData();
					// An empty reply leaves bean null, and the list stays as it was.
					if (!TextUtils.isEmpty(json)) {
						JSONObject jb = new JSONObject(json);
						bean = JsonUtil.parseJsonToBean(jb, ResumeBean.class);
						// work_experience is a string field holding JSON array text. If the key is
						// missing, optString returns "" and the JSONArray constructor throws; bean
						// is already set by then, but the list is not refreshed.
						JSONArray ja = new JSONArray(jb.optString("work_experience"));
						// Clearing before refilling keeps a retry from duplicating rows.
						items.clear();
						for (int i = 0; i < ja.length(); i++) {
							GongzuojingyanBean vote = JsonUtil.parseJsonToBean(ja.getJSONObject(i), GongzuojingyanBean.class);
							items.add(vote);
						}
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
	public int getLayoutId() {
		return R.layout.activity_resume_gongzuojingyan;
	}

	/**
	 * Back does not close the screen directly once the resume has loaded. It saves the whole
	 * resume, and the activity finishes only when that save responds.
	 */
	@Override
	public void onBackPressed() {
		update();
	}

	protected void update() {
		if (bean == null) {
			finish();
			return;
		}
		showWaitingDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("int_id", bean != null ? bean.getInt_id() : "");
		params.put("user_name", bean.getUser_name());
		params.put("user_id", new SharedPreferencesManager(mContext).readUserId());
		params.put("job_intension", bean.getJob_intension());
		params.put("sex", bean.getSex());
		params.put("birthday", bean.getBirthday());
		params.put("highest_hegree", bean.getHighest_hegree());
		params.put("skill", bean.getSkill());
		// Carries the array string kept up to date by onActivityResult and del.
		params.put("work_experience", bean.getWork_experience());// 工作经历域中为JsonArray形式
		params.put("remark", "");
		getDataFromServer(Request.Method.POST, ServerUrl.URL_resume_editResume, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

			@Override
			public void onResponse(Request<?> request, QBStringDataModel response) {
				try {
					hideWaitingDialog();
					// RESULT_OK tells the caller that the resume was saved; "data" holds it.
					setResult(Activity.RESULT_OK, new Intent().putExtra("data", bean));
					// The screen closes only here, after a successful save.
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, mErrorListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Adds the returned entry, then rebuilds the whole array from items. The rebuild also runs
		// when data is null, so bean always matches the list.
		if (Activity.RESULT_OK == resultCode && requestCode == 2021) {// 新增
			if (data != null) {
				GongzuojingyanBean bean = (GongzuojingyanBean) data.getSerializableExtra("data");
				items.add(bean);
				adapter.notifyDataSetChanged();
			}
			JSONArray array = new JSONArray();
			for (GongzuojingyanBean bean : items) {
				array.put(bean.getJSONObject());
			}
			// this.bean is the resume field; the loop variable named bean shadows it inside the
			// loop.
			this.bean.setWork_experience(array.toString());
		} else if (Activity.RESULT_OK == resultCode && requestCode == 2022) {// 修改
			if (data != null) {
				GongzuojingyanBean bean = (GongzuojingyanBean) data.getSerializableExtra("data");
				// Replaces the row whose index is in cur_pos; that index must be set before the
				// edit screen is opened, or items.set throws.
				items.set(cur_pos, bean);
				adapter.notifyDataSetChanged();
			}
			JSONArray array = new JSONArray();
			for (GongzuojingyanBean bean : items) {
				array.put(bean.getJSONObject());
			}
			this.bean.setWork_experience(array.toString());
		}

	}

	public static void skipGongzuojingyanActivityForResult(Activity con, int code) {
		Intent in = new Intent(con, GongzuojingyanActivity.class);
		con.startActivityForResult(in, code);
	}

	/**
	 * Removes the row and rewrites the resume's array at once; this needs a loaded resume, because
	 * it writes into bean.
	 */
	public void del(int position) {
		items.remove(position);
		JSONArray array = new JSONArray();
		for (GongzuojingyanBean bean : items) {
			array.put(bean.getJSONObject());
		}
		this.bean.setWork_experience(array.toString());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Index of the row being edited, read by the 2022 result branch; it starts at -1, and this
	 * class never assigns it.
	 */
	public int cur_pos = -1;
}
