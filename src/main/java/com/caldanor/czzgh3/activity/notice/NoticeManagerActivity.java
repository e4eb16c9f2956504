/*
 * Shows a paged list of notices from the server: it reloads from page one each time the screen
 * resumes and appends further pages when the user pulls to load more. queryFlowList sends
 * currentPage, pageSize, the stored user id, type and status. Its success callback reads "pages"
 * and "list", then replaces or extends noticeBeanList and advances currentPage. isLoading is set
 * before each list request and cleared by onLoad in both callbacks, so onRefresh and onLoadMore
 * ignore gestures while a request is outstanding. showAskDialog collects a reason and passes it to
 * opr, which posts a status change and updates the bean in place.
 */
package com.caldanor.czzgh3.activity.notice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.NoticeBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.service.DingDingService;
import com.caldanor.czzgh3.utils.SecurityListManager;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.UnReadCountManager;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.views.MyPromptDialog;
import com.caldanor.czzgh3.widget.EmptyViewLayout;
import com.caldanor.czzgh3.widget.XListView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeManagerActivity extends BaseActivity implements
		XListView.IXListViewListener,View.OnClickListener {

	/**
	 * Sent as the pageSize parameter of every list request.
	 */
	private long pageSize = 10;
	/**
	 * One-based index of the next page to request: reset to 1 by onResume and onRefresh, and
	 * incremented after each successfully parsed page.
	 */
	private long currentPage = 1;
	private boolean isLoading = false;
	private XListView mListView = null;
	private NoticeAdapter noticeAdapter = null;
	private ArrayList<NoticeBean> noticeBeanList = new ArrayList<NoticeBean>();

	/**
	 * Page count reported by the server in "pages"; it is compared with currentPage to decide
	 * whether loading more stays enabled.
	 */
	private int totalCount = 0;

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.getDefault());

	/**
	 * Sent unchanged as the type and status filters of the list request; nothing shown here
	 * changes them.
	 */
	private String type = "";
	private String status = "2";
	
	/**
	 * Every return to the foreground restarts from page one, so the first response clears and
	 * rebuilds the list.
	 */
	protected void onResume() {
		super.onResume();
		currentPage = 1;
		startProgressDialog();
		isLoading = true;
		queryFlowList();
	}

	protected void queryFlowList() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("currentPage", "" + currentPage);
		params.put("pageSize", "" + pageSize);
		params.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());
		params.put("type", ""+ type);
		params.put("status", "" + status);
		params.put("title", "");

		getDataFromServer(Request.Method.GET, ServerUrl.URL_GETBULLETINLIST, params,
				QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request,
										   QBStringDataModel response) {

						try {
							onLoad();
							hideWaitingDialog();
							String result = response.getData();

							JSONObject jsonObject = new JSONObject(result);

							// getString throws if "pages" is absent, which lands in the catch
							// below; an empty string keeps the previous totalCount.
							String total = jsonObject.getString("pages");
							if (!total.equals("")) {

								// A non-numeric value throws NumberFormatException, caught by the
								// generic catch, so the list is left unchanged for this response.
								totalCount = Integer.parseInt(total);
							}

							// Page one replaces the list instead of appending, so a refresh never
							// duplicates rows already shown.
							if (currentPage == 1) {
								noticeBeanList.clear();
								noticeAdapter.notifyDataSetChanged();
							}

							JSONArray array = jsonObject.optJSONArray("list");
							ArrayList<NoticeBean> noticeList = new ArrayList<NoticeBean>();
							for (int i = 0; i < array.length(); i++) {

								NoticeBean bean = new NoticeBean();
								JSONObject obj = array.getJSONObject(i);

								// Each element is re-serialised and mapped by Gson onto NoticeBean
								// fields.
								bean = new Gson().fromJson(obj.toString(),NoticeBean.class);

								noticeList.add(bean);
							}
							// The whole page is appended at once and the adapter is notified a
							// single time.
							if(noticeList.size()>0){
								noticeBeanList.addAll(noticeList);
								noticeAdapter.notifyDataSetChanged();
							}

							// The no-data state appears only when the accumulated list, not just
							// this page, is empty.
							if (noticeBeanList.isEmpty()) {
								mListView.setEmptyView(emptyViewLayout);
								emptyViewLayout.setState(EmptyViewLayout.state_no_data);
							}
							// Example: with pages "3", loading page 3 gives 3 >= 3, so
							// pull-to-load is disabled and currentPage becomes 4; after page 2 it
							// stays enabled.
							if (currentPage >= totalCount) {
								mListView.setPullLoadEnable(false);
							} else {
								mListView.setPullLoadEnable(true);
							}
							// currentPage now points at the next page to request
							currentPage++;
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(Request<?> request, VolleyError error) {

						// Error path: the error is shown and loading state is reset, then the
						// empty view switches to load-fail, whose retry button calls queryFlowList
						// again with the same currentPage.
						hideWaitingDialog();

						Utils.showError(mContext, error);
						// 请求失败;
						onLoad();

						mListView.setEmptyView(emptyViewLayout);
						emptyViewLayout.setState(EmptyViewLayout.state_load_fail);
					}
				});

	}

	@Override
	public void onRefresh() {
		if (!isLoading) {
			isLoading = true;

			currentPage = 1;

			queryFlowList();
		}
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {

			isLoading = true;

			queryFlowList();
		}
	}

	/**
	 * Called from both response paths. Clearing isLoading lets the next pull gesture through, and
	 * both indicators stop whichever one was active.
	 */
	private void onLoad() {
		isLoading = false;
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(sdf.format(new Date()));
	}

	private void delete(int postion) {
	}

	private View back;
	private TextView new_notice;
	private TextView txtTitle;
	private TextView title_bt_1, title_bt_2;
	private SharedPreferencesManager sharedPreferencesManager;
	
	@Override
	public void initData() {
		
	}

	@Override
	public void initViews(Context context, View contentView) {
		sharedPreferencesManager = new SharedPreferencesManager(this);
		
		back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		new_notice = (TextView) findViewById(R.id.right_txt);
		new_notice.setText("新建");
		
		txtTitle = (TextView) findViewById(R.id.middle_txt);
		txtTitle.setText("通知公告");
		
		// Permission code "10" shows the "新建" action, which opens NewNoticeActivity; without it
		// title_bt_2 is hidden.
		if(SecurityListManager.isHaveSecurity("10")){
			new_notice.setVisibility(View.VISIBLE);
			new_notice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(NoticeManagerActivity.this,NewNoticeActivity.class);
					startActivity(intent);
				}
			});
		}else{
			findViewById(R.id.title_bt_2).setVisibility(View.GONE);
		}
	
		if(!SecurityListManager.isHaveSecurity("11")){
			findViewById(R.id.title_bt_1).setVisibility(View.GONE);
		}
		
		// When both title buttons are hidden, their container title_fragment is hidden as well.
		if(findViewById(R.id.title_bt_2).getVisibility() == View.GONE && findViewById(R.id.title_bt_1).getVisibility() == View.GONE){
			findViewById(R.id.title_fragment).setVisibility(View.GONE);
		}
		
		mListView = (XListView) findViewById(R.id.xListView);
		noticeAdapter = new NoticeAdapter(NoticeManagerActivity.this,noticeBeanList);
		mListView.setAdapter(noticeAdapter);
		mListView.setXListViewListener(this);
		// Pull-to-load stays off until a response shows that more pages exist.
		mListView.setPullLoadEnable(false);
		mListView.setOnItemClickListener(itemClickListener);
		emptyViewLayout = (EmptyViewLayout) this.findViewById(R.id.emptyView);
		emptyViewLayout.setButtons("", "重试",new EmptyViewLayout.ButtonClickListener() {
			@Override
			public void noDataClickListener(View v) {
			}

			@Override
			public void loadFailClickListener(View v) {
				queryFlowList();
			}
		});
		mListView.setEmptyView(emptyViewLayout);


		registerForContextMenu(mListView);

		title_bt_1 = (TextView) findViewById(R.id.title_bt_1);
		title_bt_1.setOnClickListener(this);
		title_bt_2 = (TextView) findViewById(R.id.title_bt_2);
		title_bt_2.setOnClickListener(this);

	}
	
	EmptyViewLayout emptyViewLayout = null;

	/**
	 * The tapped row's bean is passed to NoticeDetailActivity, and the unread counter is
	 * decremented through readOneToDo.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int postion, long id) {
			Intent intent = new Intent(NoticeManagerActivity.this,NoticeDetailActivity.class);
			// the list view has a header row, so positions are shifted by one
			intent.putExtra("noticeBean",(Serializable) noticeBeanList.get(postion-1));
			startActivity(intent);
			
			UnReadCountManager.getUnReadCountManager().readOneToDo();
		}
	};

	/**
	 * Posts type "1002" with the user id, the notice's int id, newStatus and reason. On success
	 * only the local bean's status is changed and the adapter is refreshed, so the row updates
	 * without refetching. The unread count is then requeried and the server's description is
	 * toasted. Failures go to the inherited mErrorListener.
	 */
	public void opr(final NoticeBean noticeBean,final int newStatus,String reason) {
		showWaitingDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type","1002");
		params.put("user_id", new SharedPreferencesManager(mContext).readUserId());
		params.put("formpost_int_id", noticeBean.getInt_id());
		params.put("status", newStatus+"");
		params.put("reason", reason);
		getDataFromServer(Request.Method.POST, ServerUrl.URL_VERIFYFORMPOST, params,QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request, QBStringDataModel response) {
						hideWaitingDialog();
						try {
							
							noticeBean.setStatus(newStatus);
							noticeAdapter.notifyDataSetChanged();
							
							DingDingService.getUnReadNum();
							ShowUtils.showToast(response.getDescription());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				},mErrorListener);
	}
	
	/**
	 * Asks for a rejection reason in an EditText. An empty reason only shows a toast; a non-empty
	 * one calls opr with status 1.
	 */
	public void showAskDialog(final NoticeBean noticeBean){
		final MyPromptDialog noMoneyDialog = new MyPromptDialog(mContext);
		noMoneyDialog.setTitle("确认操作");
		noMoneyDialog.SetTitleIcon(R.drawable.conform_head_icon);
		final EditText et = new EditText(mContext);
		et.setBackgroundColor(Color.TRANSPARENT);
		et.setHint("请输入拒绝理由");
		noMoneyDialog.setCustomView(et);
		noMoneyDialog.setConfirmButtonText(R.string.confirm);
		noMoneyDialog.setButtonVisiableModel(MyPromptDialog.ONLY_BUTTONCONFIRM_VISIABLE);
		noMoneyDialog.setClickListener(new MyPromptDialog.ClickListener() {

			@Override
			public void confirmButtonClick(View v) {
				String reason= et.getText().toString();
				if(TextUtils.isEmpty(reason)){
					ShowUtils.showToast("拒绝原因不能为空");
				}else{
					opr(noticeBean,1,reason);
				}
			}

			@Override
			public void cancelButtonClick(View v) {
				noMoneyDialog.dismissDialog();
			}

			@Override
			public void backKeyClick(DialogInterface d) {

			}
		});
		noMoneyDialog.showDialog();
	}

	@Override
	public void bindListener() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_notice_manager;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.title_bt_1:
				startActivity(new Intent(mContext, NoticeFragmentActivity.class));
				break;
			case R.id.title_bt_2:
				startActivity(new Intent(mContext, NoticeListActivity.class));
				break;
			default:
				break;
		}
	}
}
