/*
 * Shows the flow records of one entry, identified by the "id" argument, in a pull-to-refresh
 * ListView. initViews reads the fragment arguments, builds the header views through initHeaders,
 * configures the refresh frame and empty view, then issues the first request. getWeekPlanList
 * fetches the detail for that id and copies its "flowList" array into items, the list handed to
 * the adapter. The request carries only the id, so each response replaces the whole list rather
 * than adding a page. Pull-down, both empty-view buttons and the initial call all run that same
 * request.
 */
package com.caldanor.czzgh3.activity.HerFamily.unionFoundation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.caldanor.czzgh3.activity.HerFamily.bean.recordBean;
import com.caldanor.czzgh3.activity.HerFamily.independent.CarRecordAdapter;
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

public class UnionFoundationRecoder extends BaseFragment implements
		View.OnClickListener {

	private ListView listview;

	private CarRecordAdapter adapter;

	private int item_id; // 计划id

	private TextView txtTitle;
	private TextView plan_title;
	private String startTime, endTime;

	private int totalCount; // 该计划下的所有工作量

	private String type; // 归档类型
	private String id;
	/**
	 * Backing list passed to CarRecordAdapter. Responses refill it in place with clear and addAll,
	 * then notify the adapter.
	 */
	private List<recordBean> items = new ArrayList<recordBean>();

	/**
	 * The refresh callbacks move currentPage, but the detail request sends only the id, so the
	 * page does not change which rows come back.
	 */
	private int currentPage = 1, pageSize = 3;

	private MaterialHeader materialHeader;
	private PtrFrameLayout store_house_ptr_frame;

	private String monday = "", sunday = "", dateStr = "";

	private boolean isLoading = false;

	private boolean loadMore = false;

	private int pageCount = 1;

	EmptyViewLayout emptyViewLayout = null;
	private TextView txtRight;

	private String workplanTime;

	private String description, returnCode;

	private LinearLayout barItem, time_selector_lay, layout_no_plan;
	private ImageView backImageView;
	private PtrClassicDefaultHeader ptrClassicDefaultHeader, ptrClassicDefaultHeader2;
	private StoreHouseHeader storeHouseHeader;
	String user_id = "";
	ScrollView mScrollView;
	@SuppressLint("NewApi")
	@Override
	public void initViews(Context context, View view) {
		// Arguments may be absent. Then id stays null and is sent as the "int_id" value as it is,
		// and dateStr keeps its empty default until the fallback below.
		Bundle bundle = getArguments();
		if (bundle != null) {
			dateStr = bundle.getString("time");
			id = bundle.getString("id");
			type = bundle.getString("type");
		}

		user_id = new SharedPreferencesManager(mContext).readUserBean()
				.getInt_id();

		adapter = new CarRecordAdapter(getActivity(), items);

		// Falls back to today's date, formatted as yyyy-MM-dd, when no "time" argument was given.
		if (TextUtils.isEmpty(dateStr))
			dateStr = DateUtil.getCurrentDateString("yyyy-MM-dd");

		listview = (ListView) view.findViewById(R.id.listview);
		listview.setFocusable(true);
		listview.setAdapter(adapter);
		// Must run before the frame setup below, because it creates the two
		// PtrClassicDefaultHeader instances used as header and footer; called later, they would
		// still be null at that point.
		initHeaders();

		store_house_ptr_frame = (PtrFrameLayout) view
				.findViewById(R.id.store_house_ptr_frame);
		store_house_ptr_frame.setPullToRefresh(true);
		// 使用下拉刷新功能,必须设置为true,默认为false
		store_house_ptr_frame.setResistance(1.7f);
		store_house_ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
		store_house_ptr_frame.setDurationToClose(200);
		store_house_ptr_frame.setDurationToCloseHeader(1000);
		store_house_ptr_frame.setPullToRefresh(true);
		// 默认可直接下拉刷新
		store_house_ptr_frame.setKeepHeaderWhenRefresh(true);
		// REFRESH mode enables pull-down only, while the footer view and the load-more callbacks
		// are still registered.
		store_house_ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
		store_house_ptr_frame.setHeaderView(ptrClassicDefaultHeader);
		store_house_ptr_frame.addPtrUIHandler(ptrClassicDefaultHeader);
		// 底部加载view
		store_house_ptr_frame.setFooterView(ptrClassicDefaultHeader2);
		store_house_ptr_frame.addPtrUIHandler(ptrClassicDefaultHeader2);
		store_house_ptr_frame.setPtrHandler(new PtrHandler2() {
			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
				return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
			}
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// Advances the page and flags a load-more, though the response handler reads
				// neither and replaces the list.
				currentPage++;
				loadMore = true;
				getWeekPlanList();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
											 View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(
						frame, content, header);
			}


			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				currentPage = 1;
				loadMore = false;
				getWeekPlanList();
			}
		});
		// The first load is issued before emptyViewLayout is looked up below, and the response
		// handler reads that field.
		getWeekPlanList();
		emptyViewLayout = (EmptyViewLayout) view.findViewById(R.id.emptyView);
		// Both the no-data and load-failed buttons retry by re-running the same detail request.
		emptyViewLayout.setButtons("", "重试", new EmptyViewLayout.ButtonClickListener() {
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

	/**
	 * 获取一周计划列表
	 */
	private void getWeekPlanList() {
		showWaitingDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		// GET to the detail endpoint with the id as the single parameter "int_id".
		String url = ServerUrl.URL_LH_GET_DETAIL;
		params.put("int_id", id);
		getDataFromServer(Request.Method.GET, url, params, QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request, QBStringDataModel response) {
						hideWaitingDialog();
						try {
							JSONObject object1 = new JSONObject(response.getData());
							// optJSONArray returns null when "flowList" is missing. The loop's
							// length() call then throws and control goes to the catch, which only
							// hides the dialog and prints the trace.
							JSONArray jsonArray = object1
									.optJSONArray("flowList");
							List<recordBean> list = new ArrayList<recordBean>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								recordBean record = JsonUtil
										.parseJsonToBean(object, recordBean.class);
								list.add(record);
							}
							// Clearing happens only after the whole array has parsed, so the old
							// rows stay if any element fails to parse.
							items.clear();
							items.addAll(list);
							adapter.notifyDataSetChanged();
							if (list.isEmpty()) {
								Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT)
										.show();
							}
							// With no rows, the EmptyViewLayout is shown in its no-data state and
							// registered as the ListView's empty view; otherwise it is hidden.
							if (items.isEmpty()) {
								emptyViewLayout.setVisibility(View.VISIBLE);
								emptyViewLayout.setState(EmptyViewLayout.state_no_data);
								listview.setEmptyView(emptyViewLayout);
							} else {
								emptyViewLayout.setVisibility(View.GONE);
							}
							// Retracts the pull-down header after a successful parse.
							store_house_ptr_frame.refreshComplete();

							hideWaitingDialog();
						} catch (Exception e) {
							hideWaitingDialog();
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(Request<?> request, VolleyError error) {
						// Retracts the header first so a failed request does not leave it showing,
						// then hands the error to the fragment's shared mErrorListener.
						store_house_ptr_frame.refreshComplete();
						mErrorListener.onErrorResponse(request, error);
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_independent_recorder;
	}

	private void initHeaders() {
		storeHouseHeader = new StoreHouseHeader(mContext);
		storeHouseHeader.setBackgroundColor(0xff000000);
		storeHouseHeader.setTextColor(0xffffffff);
		storeHouseHeader.setLineWidth(5);
		storeHouseHeader.initWithString("ENGLISH ONLY HAHA");
		materialHeader = new MaterialHeader(mContext);
		materialHeader.setColorSchemeColors(new int[]{0xffff0000, 0xff00ff00,
				0xff0000ff});

		// The first classic header becomes the frame's pull-down header and the second its footer
		// in initViews.
		ptrClassicDefaultHeader = new PtrClassicDefaultHeader(mContext);
		ptrClassicDefaultHeader2 = new PtrClassicDefaultHeader(mContext);
	}

	@Override
	public void onClick(View arg0) {

	}
}
