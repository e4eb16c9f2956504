/*
 * A fragment that lists the current user's records page by page, with pull-down refresh and
 * pull-up load-more, and opens a detail screen when a row is tapped. initViews builds the adapter
 * over the items list, sets up the PtrFrameLayout in BOTH mode and starts the first fetch.
 * getWeekPlanList sends a GET with the user id, pageIndex and pageSize, then either replaces or
 * extends items with the parsed beans. currentPage and loadMore are shared between the pull
 * handlers and the response callbacks. A load-more raises the page before the request and lowers
 * it again if the request fails or returns an empty page.
 */
package com.caldanor.czzgh3.activity.HerFamily.independent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseFragment;
import com.caldanor.czzgh3.activity.HerFamily.bean.IndependentBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.DateUtil;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.widget.EmptyViewLayout;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContractApplyList extends BaseFragment implements View.OnClickListener {
	private LinearLayout barItem;
	private TextView txtTitle;
	private LinearLayout time_selector_lay;
	private TextView plan_title;
	private ImageView backImageView;

	private TextView txtRight;
	private LinearLayout layout_no_plan;
	private ListView listview;
	private ContractAdapter adapter;
	private List<IndependentBean> items = new ArrayList<IndependentBean>();
	private String workplanTime;
	private int totalCount;
	private String returnCode;
	private String description;
	private int item_id;
	private String startTime;
	private String endTime;
	/**
	 * A 1-based page number, sent as pageIndex.
	 */
	private int currentPage = 1;
	/**
	 * The number of records asked for per request.
	 */
	private int pageSize = 3;
	private String monday = "";
	private String sunday = "";
	private String dateStr = "";
	private boolean isLoading = false;
	private boolean loadMore = false;
	ScrollView mScrollView;
	/**
	 * 下拉刷新框架
	 */
	private PtrFrameLayout store_house_ptr_frame;
	@SuppressWarnings("unused")
	private StoreHouseHeader storeHouseHeader;
	@SuppressWarnings("unused")
	private MaterialHeader materialHeader;
	private PtrClassicDefaultHeader ptrClassicDefaultHeader;
	private PtrClassicDefaultHeader ptrClassicDefaultHeader2;
	/**
	 * Filled from the response's pageNum field.
	 */
	private int pageCount = 1;
	EmptyViewLayout emptyViewLayout = null;


	@SuppressLint("NewApi")
	@Override
	public void initViews(Context context, View view) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Reads the date from the "time" argument and falls back to today's date, formatted
			// yyyy-MM-dd, below.
			dateStr = bundle.getString("time");
		}

		// Type 1 makes the adapter use end_time_ for the status column. The adapter holds items
		// itself, so the response code only needs to change items and call notifyDataSetChanged.
		adapter = new ContractAdapter(mContext, items, 1);
		if (TextUtils.isEmpty(dateStr)) {
			dateStr = DateUtil.getCurrentDateString("yyyy-MM-dd");

		}
		// Must run before setHeaderView and setFooterView below, which use the headers it creates.
		initHeaders();
		store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.store_house_ptr_frame);
		listview = (ListView) view.findViewById(R.id.listview);
		listview.setFocusable(true);
		listview.setAdapter(adapter);

		store_house_ptr_frame.setPullToRefresh(true);
		store_house_ptr_frame.setResistance(1.7f);
		// A refresh starts once the pull passes 1.2 times the header's height. The close durations
		// are in milliseconds.
		store_house_ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
		store_house_ptr_frame.setDurationToClose(200);
		store_house_ptr_frame.setDurationToCloseHeader(1000);
		store_house_ptr_frame.setPullToRefresh(true);
		// default is false
		store_house_ptr_frame.setKeepHeaderWhenRefresh(true);
		// BOTH turns on both pull-down refresh and pull-up load-more. The second classic header is
		// installed as the footer.
		store_house_ptr_frame.setMode(PtrFrameLayout.Mode.BOTH);
		store_house_ptr_frame.setHeaderView(ptrClassicDefaultHeader);
		store_house_ptr_frame.addPtrUIHandler(ptrClassicDefaultHeader);

		store_house_ptr_frame.setFooterView(ptrClassicDefaultHeader2);
		store_house_ptr_frame.addPtrUIHandler(ptrClassicDefaultHeader2);

		store_house_ptr_frame.setPtrHandler(new PtrHandler2() {

			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
				return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
			}

			@Override
			public void onLoadMoreBegin(final PtrFrameLayout frame) {
				// On page 2, pulling up asks for page 3. If page 3 comes back empty or the request
				// fails, currentPage goes back to 2.
				currentPage++;
				loadMore = true;
				getWeekPlanList();

			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A refresh restarts from page 1 and clears loadMore, so the response replaces the
				// list instead of appending to it.
				currentPage = 1;
				loadMore = false;
				getWeekPlanList();
			}
		});
		// The first fetch uses currentPage 1 and loadMore false.
		getWeekPlanList();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				IndependentBean item = (IndependentBean) parent.getItemAtPosition(position);

				// 接入详情
				Intent intent = new Intent(mContext, ContractDetailActivity.class);
				// Sends the record's int_id and type 1 to the detail screen, started with request
				// code 100.
				intent.putExtra("int_id", item.getInt_id());
				intent.putExtra("type", 1);
				startActivityForResult(intent, 100);


			}
		});
		registerForContextMenu(listview);
		emptyViewLayout = (EmptyViewLayout) view.findViewById(R.id.emptyView);
		// Both buttons fetch again with the current page and flags. After any completed request
		// loadMore is false, so a retry replaces the list.
		emptyViewLayout.setButtons("","重试", new EmptyViewLayout.ButtonClickListener() {
			@Override
			public void noDataClickListener(View view) {
				getWeekPlanList();
			}

			@Override
			public void loadFailClickListener(View view) {
				getWeekPlanList();
			}
		});

	}

	@Override
	public void onClick(View v) {

	}

	private void getWeekPlanList() {
		showWaitingDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		String url = ServerUrl.URL_GET_MY_LIST;
		// The user id is read from shared preferences on each request.
		SharedPreferencesManager mSpManager = new SharedPreferencesManager(mContext);
		String userCode = mSpManager.readUserId();
		map.put("user_int_id", userCode);
		map.put("pageIndex", String.valueOf(currentPage));
		map.put("pageSize", String.valueOf(pageSize));

		getDataFromServer(Request.Method.GET, url, map, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
			@Override
			public void onResponse(Request<?> request, QBStringDataModel response) {
				hideWaitingDialog();
				JSONObject result;
				try {
					result = new JSONObject(response.getData());
					// The old rows are cleared only when a response arrives, so they stay visible
					// while a refresh is running.
					if (!loadMore)
						items.clear();

					// If pageNum is not numeric, parseInt throws, and the exception is handled by
					// the catch block below together with JSON errors.
					pageCount = Integer.parseInt(result.getString("pageNum"));
					JSONArray search_data = result.getJSONArray("list");
					List<IndependentBean> data = new ArrayList<IndependentBean>();
					for (int i = 0; i < search_data.length(); i++) {
						JSONObject temp = search_data.getJSONObject(i);
						IndependentBean step = JsonUtil.parseJsonToBean(temp, IndependentBean.class);
						data.add(step);
					}
					items.addAll(data);
					adapter.notifyDataSetChanged();

					// The "no more data" toast also appears when a refresh or the first load
					// returns an empty page. The page rollback applies only to load-more.
					if (data.isEmpty()) {
						Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
						if (loadMore) {
							currentPage--;
						}
					}
					// The empty view appears only when the whole list is empty, not when just the
					// last page is.
					if (items.isEmpty()) {
						emptyViewLayout.setVisibility(View.VISIBLE);
						emptyViewLayout.setState(EmptyViewLayout.state_no_data);
						listview.setEmptyView(emptyViewLayout);
					} else {
						emptyViewLayout.setVisibility(View.GONE);
					}
					// refreshComplete closes the header or footer so that the next pull can start.
					store_house_ptr_frame.refreshComplete();
					loadMore = false;
					hideWaitingDialog();
				} catch (Exception e) {
					hideWaitingDialog();
					e.printStackTrace();
					adapter.notifyDataSetChanged();
					store_house_ptr_frame.refreshComplete();
					loadMore = false;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(Request<?> request, VolleyError error) {
				// Closes the pull, rolls back a load-more page, then passes the error to the
				// fragment's shared mErrorListener.
				store_house_ptr_frame.refreshComplete();
				if (loadMore) {
					currentPage--;
				}
				loadMore = false;
				mErrorListener.onErrorResponse(request, error);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

	}


	/**
	 * Creates every header object. Only the two PtrClassicDefaultHeader instances are attached in
	 * initViews, one as the pull-down header and one as the pull-up footer.
	 */
	private void initHeaders() {
		storeHouseHeader = new StoreHouseHeader(mContext);
		storeHouseHeader.setBackgroundColor(Color.BLACK);
		storeHouseHeader.setTextColor(Color.WHITE);
		storeHouseHeader.setLineWidth(5);
		storeHouseHeader.initWithString("ENGLISH ONLY HAHA");

		materialHeader = new MaterialHeader(mContext);
		materialHeader.setColorSchemeColors(new int[] { Color.RED, Color.GREEN, Color.BLUE });

		ptrClassicDefaultHeader = new PtrClassicDefaultHeader(mContext);
		ptrClassicDefaultHeader2 = new PtrClassicDefaultHeader(mContext);

	}

	@Override
	public int getLayoutId() {
		// This layout must contain the store_house_ptr_frame, listview and emptyView ids that
		// initViews looks up.
		return R.layout.fragment_independent;

	}

}
