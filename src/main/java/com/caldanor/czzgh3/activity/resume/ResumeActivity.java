/*
 * Shows the current user's resume: age, sex, education, birth date and a list of work-experience
 * entries. initData attaches the adapter to the shared items list, then calls getResume, which
 * requests the resume detail for the stored user id. An empty reply opens a dialog offering to
 * create a resume; otherwise the JSON is parsed into bean and the views and list are filled. Both
 * edit entries open only after a resume has loaded. Any child screen that returns RESULT_OK
 * triggers getResume again, so the display follows the server.
 */
package com.caldanor.czzgh3.activity.resume;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.adapter.GongzuojingyanAdapter;
import com.caldanor.czzgh3.bean.resume.GongzuojingyanBean;
import com.caldanor.czzgh3.bean.resume.ResumeBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.views.MyPromptDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResumeActivity extends BaseActivity
{
	private TextView middle_name;
	private ListView listview = null;
	private TextView age_tv;
	private TextView sex_tv;
	private TextView xueli_tv;
	private TextView chusheng_date;
	/**
	 * Backing list given to the adapter. It is cleared and refilled in place, so the adapter keeps
	 * the same reference and notifyDataSetChanged is enough.
	 */
	private ArrayList<GongzuojingyanBean> items = new ArrayList<GongzuojingyanBean>();
	/**
	 * Null until a resume has been parsed. The click handlers check it, so taps before a load do
	 * nothing.
	 */
	private ResumeBean bean = null;
	private GongzuojingyanAdapter adapter;
	@Override
	public int getLayoutId()
	{
		return R.layout.activity_resume;
	}

	@Override
	public void initViews(Context context, View rootView)
	{

		middle_name = (TextView) this.findViewById(R.id.middle_name);
		middle_name.setText("我的简历");


		age_tv = (TextView) findViewById(R.id.age_tv);
		sex_tv = (TextView) findViewById(R.id.sex_tv);
		xueli_tv = (TextView) findViewById(R.id.xueli_tv);
		chusheng_date = (TextView) findViewById(R.id.chusheng_date);
		listview = (ListView) findViewById(R.id.mylistview);
	}

	@Override
	public void bindListener()
	{
		findViewById(R.id.item1_layout).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(bean != null)
					ModifyResumeActivity.skipModifyResumeActivityForResult(ResumeActivity.this,bean);
			}
		});

		findViewById(R.id.item2_layout).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(bean != null)
					GongzuojingyanActivity.skipGongzuojingyanActivityForResult(ResumeActivity.this,200);

			}
		});
	}


	@Override
	public void initData()
	{
		adapter = new GongzuojingyanAdapter(this,items);
		listview.setAdapter(adapter);

		getResume();

	}

	/**
	 * 获取简历信息
	 */
	protected void getResume()
	{
		showWaitingDialog();
		HashMap<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());

		getDataFromServer(Request.Method.GET, ServerUrl.URL_resume_getResumeDetail,
				requestMap, QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>()
				{
					@Override
					public void onResponse(Request<?> request, QBStringDataModel result)
					{
						try
						{
							hideWaitingDialog();
							String resume = result.getData();
							// A null or empty data field means the user has no resume yet.
							if (TextUtils.isEmpty(resume))
							{
								showCreateDialog();
							} else
							{
								JSONObject jsonObj = new JSONObject(resume);
								bean = JsonUtil.parseJsonToBean(jsonObj,ResumeBean.class);
								String birthday = bean.getBirthday(); //"1992-01-01";
								// Age is the current calendar year minus the text before the first
								// "-". Month and day are ignored, so someone whose birthday falls
								// later in the year is shown one year older than they are.
								if(!TextUtils.isEmpty(birthday)){
									String[] birthday_array = birthday.split("-");
									int year = Utils.parseStringToInt(birthday_array[0]);
									Calendar calendar = Calendar.getInstance();
									int cur_year = calendar.get(Calendar.YEAR);
									age_tv.setText(""+(cur_year-year));
								}
								sex_tv.setText(bean.getSex());
								xueli_tv.setText(bean.getHighest_hegree());
								chusheng_date.setText(bean.getBirthday());

								// work_experience arrives as a string holding a JSON array. When
								// the key is missing, optString gives an empty string and
								// JSONArray throws; the catch below handles it, and the list keeps
								// its old entries because the clear comes after this line.
								JSONArray jsonArray = new JSONArray(jsonObj.optString("work_experience"));
								items.clear();
								for (int i = 0; i < jsonArray.length(); i++)
								{
									GongzuojingyanBean bean1 = JsonUtil.parseJsonToBean(jsonArray.getJSONObject(i),GongzuojingyanBean.class);
									items.add(bean1);
								}
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}, mErrorListener);
	}


	private void showCreateDialog()
	{
		// Built by hand each time, with a padded TextView as its body, because the prompt text is
		// not a layout resource.
		final MyPromptDialog noMoneyDialog = new MyPromptDialog(mContext);
		noMoneyDialog.setTitle("确认操作");
		noMoneyDialog.SetTitleIcon(R.drawable.conform_head_icon);
		TextView view = new TextView(mContext);
		view.setPadding(Utils.dpToPixel(mContext, 20), Utils.dpToPixel(mContext, 10),
				Utils.dpToPixel(mContext, 10), Utils.dpToPixel(mContext, 10));
		view.setText("您还未完善简历,是否前去完善?");
		noMoneyDialog.setCustomView(view);
		noMoneyDialog.setConfirmButtonText(R.string.confirm);
		noMoneyDialog.setButtonVisiableModel(MyPromptDialog.BOTH_BUTTON_VISIABLE);
		noMoneyDialog.setClickListener(new MyPromptDialog.ClickListener()
		{
			@Override
			public void confirmButtonClick(View view)
			{
				noMoneyDialog.dismissDialog();
				// This starts the screen for a result, so onActivityResult here reloads after a
				// new resume is saved.
				ModifyResumeActivity.skipModifyResumeActivityForResult(ResumeActivity.this, bean);
			}

			@Override
			public void cancelButtonClick(View view)
			{
				noMoneyDialog.dismissDialog();
				// Declining closes the resume screen as well, since there is nothing to show.
				ResumeActivity.this.finish();
			}

			@Override
			public void backKeyClick(DialogInterface dialog)
			{

			}
		});
		noMoneyDialog.showDialog();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code counts, so returning with RESULT_OK from either the edit screen or the
		// work-experience screen refreshes the display.
		if (resultCode == RESULT_OK) {
			getResume();
		}
	}
	public static void skipResumeActivity(Context context) {
		context.startActivity(new Intent(context, ResumeActivity.class));
	}



}
