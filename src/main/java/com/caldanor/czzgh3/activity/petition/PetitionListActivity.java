/*
 * Shows a paged petition list that can be searched by title and filtered by status. queryFlowList
 * sends pageIndex, pageSize, user_id, status and title, appends the parsed "list" items, and
 * advances currentPage. Refresh paths restart at page 1 and bump listGeneration; these are the
 * first load, pull-to-refresh, search, the filter callback, clearing the search, and a child
 * screen returning RESULT_OK. Load-more asks for currentPage. Rows open the detail screen, and
 * "新建" opens the new-petition screen.
 */
package com.caldanor.czzgh3.activity.petition;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.PetitionItem;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.widget.EmptyViewLayout;
import com.caldanor.czzgh3.widget.PetitionConditonView;
import com.caldanor.czzgh3.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信访
 * 
 */
public class PetitionListActivity extends BaseActivity implements XListView.IXListViewListener, android.view.View.OnClickListener {
	private TextView new_notice;
	private long pageSize = 10;
	/**
	 * Next 1-based page to request. It is incremented only after a response parses without error.
	 */
	private long currentPage = 1;
	/**
	 * Bumped whenever the list restarts from page 1, so responses to older requests are dropped.
	 */
	private int listGeneration = 0;
	/**
	 * Only onRefresh and onLoadMore set this, and onLoad clears it on both success and error.
	 * Other callers of queryFlowList bypass this guard.
	 */
	private boolean isLoading = false;
	private XListView mListView = null;
	private PetitionAdapter noticeAdapter = null;
	private ArrayList<PetitionItem> noticeBeanList = new ArrayList<PetitionItem>();
	/**
	 * Holds the server's "pages" value (a page count, not an item count), compared with the
	 * requested page.
	 */
	private int totalCount = 0;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	private View back;
	private SharedPreferencesManager sharedPreferencesManager;

	private View search_bar, search_des_view, top_layout;
	private TextView txtTitle, search_tv, shaixuan_tv;
	private EditText query;
	private ImageButton clearSearch;
	private PetitionConditonView conditonView = null;
	private View bar_layout1;
	private String type = "2";
	/**
	 * Sent as "status". It stays empty until the condition view's callback supplies a value.
	 */
	private String status = "";

	protected void queryFlowList(final boolean refresh) {
		showWaitingDialog();
		// The list is cleared at once, so stale rows vanish while the new page 1 loads.
		if (refresh) {
			noticeBeanList.clear();
			noticeAdapter.notifyDataSetChanged();
			currentPage = 1;
			listGeneration++;
		}
		// Captured at send time. Example: a load at generation 1 is pending, then a search bumps
		// it to 2; when the old reply arrives, 1 != 2 and it is dropped.
		final int generation = listGeneration;
		final long requestedPage = currentPage;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pageIndex", currentPage + "");
		map.put("pageSize", pageSize + "");
		map.put("user_id", new SharedPreferencesManager(mContext).readUserId());
		map.put("status", status);
		// The title filter is read from the search box each time a request is built.
		map.put("title", query.getText().toString());
		getDataFromServer(Request.Method.GET, ServerUrl.URL_omsg_getList, map,
				QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

					@Override
					public void onResponse(Request<?> arg0, QBStringDataModel response) {
						// A dropped reply leaves the dialog and isLoading to the newer request's
						// own response.
						if (generation != listGeneration) {
							return;
						}
						try {
							onLoad();
							hideWaitingDialog();
							String han = response.getData();
							JSONObject jsonObject = new JSONObject(han);

							// A missing "pages" key throws. An empty value keeps the previous
							// totalCount.
							String v = jsonObject.getString("pages");
							if (!v.equals("")) {
								totalCount = Integer.parseInt(v);
							}
							// Page-1 replies clear the list again. This also covers the retry
							// button, which requests page 1 without a refresh.
							if (requestedPage == 1) {
								noticeBeanList.clear();// 清空原数据
								noticeAdapter.notifyDataSetChanged();
							}

							JSONArray array = jsonObject.optJSONArray("list");
							ArrayList<PetitionItem> newlist = new ArrayList<PetitionItem>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject json = array.getJSONObject(i);
								Gson gson = new Gson();
								PetitionItem noticeBean = gson
										.fromJson(json.toString(), PetitionItem.class);
								newlist.add(noticeBean);
							}
							if (newlist.size() > 0) {
								noticeBeanList.addAll(newlist);
								noticeAdapter.notifyDataSetChanged();
							}
							// The empty view's no-data state is set only when nothing at all is
							// loaded.
							if (noticeBeanList.isEmpty()) {
								mListView.setEmptyView(emptyViewLayout);
								emptyViewLayout.setState(EmptyViewLayout.state_no_data);// 无数据
							}
							// Example: with pages=3, the page 2 reply gives 2<3, so load-more
							// stays on; the page 3 reply gives 3>=3, so it turns off. With pages=0
							// it turns off after page 1.
							if (requestedPage >= totalCount) {
								mListView.setPullLoadEnable(false);
							} else {
								mListView.setPullLoadEnable(true);
							}
							// On a parse failure this step is skipped, so the same page is asked
							// for again next time.
							currentPage++;
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception exception) {
							exception.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(Request<?> arg0, VolleyError arg1) {
						// On an error, currentPage and the list are unchanged. The load-fail state
						// appears only when the adapter is empty.
						hideWaitingDialog();
						Utils.showError(mContext, arg1);
						onLoad();
						mListView.setEmptyView(emptyViewLayout);
						emptyViewLayout.setState(EmptyViewLayout.state_load_fail);// 加载失败
					}
				});

	}

	EmptyViewLayout emptyViewLayout = null;

	@Override
	public void onRefresh() {
		// Resetting currentPage here repeats what queryFlowList(true) does anyway.
		if (!isLoading) {
			isLoading = true;
			currentPage = 1;
			queryFlowList(true);
		}
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			isLoading = true;
			// currentPage already points at the next page after the last response
			queryFlowList(false);
		}
	}

	private void onLoad() {
		isLoading = false;
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// The refresh time label shows the local time at which this request finished.
		mListView.setRefreshTime(sdf.format(new Date()));
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions are one ahead of noticeBeanList indexes (position 1 is item 0). Request
			// code 300 marks the detail screen.
			PetitionDetailActivity.skipPetitionDetailActivityForResult(PetitionListActivity.this, 300,noticeBeanList.get(position-1).getInt_id());
		}
	};

	@Override
	public void initViews(Context context, View view) {
		sharedPreferencesManager = new SharedPreferencesManager(this);
		back = findViewById(R.id.back);
		new_notice = (TextView) findViewById(R.id.right_txt);
		new_notice.setVisibility(View.VISIBLE);
		new_notice.setText("新建");
		txtTitle = (TextView) findViewById(R.id.middle_txt);
		txtTitle.setText("网上信访");

		search_tv = (TextView) findViewById(R.id.search_tv);
		shaixuan_tv = (TextView) findViewById(R.id.shaixuan_tv);
		// This is the same view as shaixuan_tv, so opening the search bar hides the filter button.
		bar_layout1 = findViewById(R.id.shaixuan_tv);
		search_bar = findViewById(R.id.search_bar);
		query = (EditText) findViewById(R.id.query);
		query.setHint(R.string.search);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		clearSearch.setVisibility(View.VISIBLE);
		conditonView = (PetitionConditonView) findViewById(R.id.conditon_view);
		search_des_view = findViewById(R.id.search_des_view);
		top_layout = findViewById(R.id.top_layout);
		query.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Fires on the IME send action (4) or an Enter key-down. Either one reloads from
				// page 1 with the current title text.
				if (actionId == 4 || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
					search_des_view.setVisibility(View.GONE);
					queryFlowList(true);
					ShowUtils.hideSoftInput(PetitionListActivity.this);
					return true;
				}
				return false;
			}
		});
		search_des_view.setOnClickListener(null);
		conditonView.setOnClickListener(null);
		// Stores the chosen status, swaps back from the filter panel to the top bar, and reloads
		// from page 1.
		conditonView.setOKCallBack(new PetitionConditonView.OKCallBack() {

			@Override
			public void callBack(String str) {
				status = str;
				conditonView.setVisibility(View.GONE);
				top_layout.setVisibility(View.VISIBLE);
				queryFlowList(true);
			}
		});
		search_tv.setOnClickListener(this);
		shaixuan_tv.setOnClickListener(this);
		clearSearch.setOnClickListener(this);

		mListView = (XListView) findViewById(R.id.xListView);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(false);
		mListView.setOnItemClickListener(itemClickListener);
		emptyViewLayout = (EmptyViewLayout) findViewById(R.id.emptyView);
		emptyViewLayout.setButtons("", "重试", new EmptyViewLayout.ButtonClickListener() {

			@Override
			public void noDataClickListener(View v) {
			}

			@Override
			public void loadFailClickListener(View v) {
				// Retry asks for currentPage again without clearing the list.
				queryFlowList(false);
			}
		});
		mListView.setEmptyView(emptyViewLayout);
		this.registerForContextMenu(mListView);
	}

	@Override
	public void bindListener() {
		new_notice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NewPetitionActivity.skipNewPetitionActivityForResult(PetitionListActivity.this, 200);
			}
		});
	}

	@Override
	public void initData() {
		mImageFetcher = new ImageFetcher(this);
		mImageFetcher.addImageCache(this);// 图片缓存
		noticeAdapter = new PetitionAdapter(this, mImageFetcher, noticeBeanList);
		mListView.setAdapter(noticeAdapter);
		// The adapter must be set first, because queryFlowList(true) calls notifyDataSetChanged on
		// it.
		queryFlowList(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_tv:// 搜索
			search_bar.setVisibility(View.VISIBLE);
			bar_layout1.setVisibility(View.GONE);
			search_des_view.setVisibility(View.VISIBLE);
			break;
		case R.id.shaixuan_tv:// 筛选
			conditonView.setVisibility(View.VISIBLE);
			top_layout.setVisibility(View.GONE);
			break;
		case R.id.search_clear:// 关闭
			// Clearing the text means the following reload sends an empty title.
			query.getText().clear();
			ShowUtils.hideSoftInput(PetitionListActivity.this);
			search_bar.setVisibility(View.GONE);
			bar_layout1.setVisibility(View.VISIBLE);
			search_des_view.setVisibility(View.GONE);
			queryFlowList(true);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes are not checked, so a RESULT_OK from the new-petition screen (200) or the
		// detail screen (300) both reload from page 1.
		if (resultCode == RESULT_OK) {
			queryFlowList(true);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_petition_list;
	}
}
