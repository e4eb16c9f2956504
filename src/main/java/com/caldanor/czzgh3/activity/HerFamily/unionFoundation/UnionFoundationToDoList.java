/*
 * Lists union-foundation entries page by page for the current user, filtered by a SearchBean, in a
 * ListView that supports both pull-down refresh and pull-up load-more. initViews reads the date
 * and filter from the arguments, wires the refresh frame, item clicks and empty view, then issues
 * the first request. getWeekPlanList sends currentPage and pageSize with the filter fields. The
 * response handler uses the loadMore flag, set by the frame callbacks, to decide whether to
 * replace items or append to it. An empty page, a parse failure or a network error during a
 * load-more steps currentPage back, and every outcome clears the flag.
 */
package com.caldanor.czzgh3.activity.HerFamily.unionFoundation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.caldanor.czzgh3.activity.HerFamily.bean.SearchBean;
import com.caldanor.czzgh3.activity.HerFamily.bean.UnionFoundationBean;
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

public class UnionFoundationToDoList extends BaseFragment implements
		View.OnClickListener {

	private ListView listview;

	private UnionFoundationAdapter adapter;

	private int item_id; // 计划id

	private TextView txtTitle;
	private TextView plan_title;
	private String startTime, endTime;

	private int totalCount; // 该计划下的所有工作量

	/**
	 * Backing list given to the adapter. A refresh clears it and a load-more appends to it.
	 */
	private List<UnionFoundationBean> items = new ArrayList<UnionFoundationBean>();

	/**
	 * currentPage is 1-based and goes out as "pageIndex"; pageSize fixes three rows per request.
	 */
	private int currentPage = 1, pageSize = 3;

	private MaterialHeader materialHeader;
	private PtrFrameLayout store_house_ptr_frame;

	private String monday = "", sunday = "", dateStr = "";

	private boolean isLoading = false;

	/**
	 * True only between a pull-up and the end of its response. It tells the handler to append and,
	 * on failure, to undo the page increment.
	 */
	private boolean loadMore = false;

	/**
	 * Filled from the "pageNum" field of each response.
	 */
	private int pageCount = 1;

	EmptyViewLayout emptyViewLayout = null;
	private TextView txtRight;
	/**
	 * Never null after initViews: a missing "seacrhBean" argument is replaced by an empty
	 * SearchBean, so the filter lookups in getWeekPlanList do not meet null.
	 */
	private SearchBean searchBean = new SearchBean();

	private String workplanTime;

	private String description, returnCode;

	private LinearLayout barItem, time_selector_lay, layout_no_plan;
	private ImageView backImageView;
	private PtrClassicDefaultHeader ptrClassicDefaultHeader, ptrClassicDefaultHeader2;
	private StoreHouseHeader storeHouseHeader;
	ScrollView mScrollView;

	@SuppressLint("NewApi")
	@Override
	public void initViews(Context context, View view) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			dateStr = bundle.getString("time");
			// The key is read exactly as spelled here, so callers must put the filter under
			// "seacrhBean".
			searchBean = (SearchBean) bundle.getSerializable("seacrhBean");
			if (searchBean == null) {
				searchBean = new SearchBean();
			}
		}

		adapter = new UnionFoundationAdapter(mContext, items, 0);

		if (TextUtils.isEmpty(dateStr))
			dateStr = DateUtil.getCurrentDateString("yyyy-MM-dd");

		initHeaders();

		store_house_ptr_frame = (PtrFrameLayout) view
				.findViewById(R.id.store_house_ptr_frame);
		listview = (ListView) view.findViewById(R.id.listview);
		listview.setFocusable(true);
		listview.setAdapter(adapter);

		store_house_ptr_frame.setPullToRefresh(true);
		// 使用下拉刷新功能,必须设置为true,默认为false
		store_house_ptr_frame.setResistance(1.7f);
		store_house_ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
		store_house_ptr_frame.setDurationToClose(200);
		store_house_ptr_frame.setDurationToCloseHeader(1000);
		store_house_ptr_frame.setPullToRefresh(true);
		// 默认可直接下拉刷新
		store_house_ptr_frame.setKeepHeaderWhenRefresh(true);
		// BOTH enables pull-down refresh and pull-up load-more, which are routed to the
		// PtrHandler2 callbacks below.
		store_house_ptr_frame.setMode(PtrFrameLayout.Mode.BOTH);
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
				// Example: with page 2 shown, pulling up sets currentPage to 3 and loadMore to
				// true before the request goes out.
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
				// A refresh restarts at page 1 and clears loadMore, so the response replaces the
				// list.
				currentPage = 1;
				loadMore = false;
				getWeekPlanList();
			}
		});
		getWeekPlanList();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Opens the detail screen with the tapped entry's int_id and type 0, expecting a
				// result under request code 100.
				UnionFoundationBean gridItem = (UnionFoundationBean) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(mContext,
						UnionFoundationDetailActivity.class);
				intent.putExtra("int_id", gridItem.getInt_id());
				intent.putExtra("type", 0);
				startActivityForResult(intent, 100);
			}
		});
		registerForContextMenu(listview);
		emptyViewLayout = (EmptyViewLayout) view.findViewById(R.id.emptyView);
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
		String url = ServerUrl.URL_LH_GET_MANAGE_LIST;
		params.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());
		params.put("pageIndex", String.valueOf(currentPage));
		params.put("pageSize", String.valueOf(pageSize));

		// Empty filter values are sent as empty strings rather than left out, so every request
		// carries the same parameters. The title goes as union_name, start_time as area, end_time
		// as street, list_type as community and my_status as status.
		params.put("union_name", TextUtils.isEmpty(searchBean.getTitle()) ? "" : searchBean.getTitle());
		params.put("area", TextUtils.isEmpty(searchBean.getStart_time()) ? "" : searchBean.getStart_time());
		params.put("street", TextUtils.isEmpty(searchBean.getEnd_time()) ? "" : searchBean.getEnd_time());
		params.put("community", TextUtils.isEmpty(searchBean.getList_type()) ? "" : searchBean.getList_type());
		params.put("status", TextUtils.isEmpty(searchBean.getMy_status()) ? "" : searchBean.getMy_status());
		getDataFromServer(Request.Method.GET, url, params,
				QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> arg0,
										   QBStringDataModel data) {
						hideWaitingDialog();
						try {
							JSONObject object = new JSONObject(data.getData());
							// Clearing happens before parsing, so on a refresh a failed parse
							// leaves items empty. The catch then notifies the adapter so the
							// cleared list is shown.
							if (!loadMore) {
								items.clear();
							}
							// pageNum must be a numeric string; anything else throws
							// NumberFormatException and ends in the catch.
							pageCount = Integer.parseInt(object.getString("pageNum"));
							// getJSONArray throws when "list" is missing, which also ends in the
							// catch.
							JSONArray jsonArray = object
									.getJSONArray("list");

							List<UnionFoundationBean> list = new ArrayList<UnionFoundationBean>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject json = jsonArray.getJSONObject(i);
								UnionFoundationBean bean = new UnionFoundationBean();

								bean = JsonUtil
										.parseJsonToBean(json,
												UnionFoundationBean.class);
								list.add(bean);
							}

							items.addAll(list);
							adapter.notifyDataSetChanged();
							if (list.isEmpty()) {
								Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT)
										.show();
								// Undoes the increment for an empty load-more. Pulling up on page
								// 2 asked for page 3 and found nothing, so currentPage returns to
								// 2 and the next pull-up asks for page 3 again.
								if (loadMore) {
									currentPage--;
								}
							}

							// With no rows at all, the no-data empty view is shown and set as the
							// ListView's empty view; otherwise it is hidden.
							if (items.isEmpty()) {
								emptyViewLayout.setVisibility(View.VISIBLE);
								emptyViewLayout.setState(EmptyViewLayout.state_no_data);
								listview.setEmptyView(emptyViewLayout);
							} else {
								emptyViewLayout.setVisibility(View.GONE);
							}
							store_house_ptr_frame.refreshComplete();
							// Reset so the next response replaces the list unless another
							// load-more sets the flag again. The catch below resets it as well
							// when parsing fails.
							loadMore = false;
							hideWaitingDialog();
						} catch (Exception e) {
							hideWaitingDialog();
							e.printStackTrace();
							// Redraws the list, which a refresh may already have cleared before
							// the failure.
							adapter.notifyDataSetChanged();
							store_house_ptr_frame.refreshComplete();
							// Same rollback as the empty-page case, so a failed page is requested
							// again on the next pull-up.
							if (loadMore) {
								currentPage--;
							}
							loadMore = false;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(Request<?> request, VolleyError error) {
						// Retracts the header, undoes a pending load-more increment and clears the
						// flag before passing the error to the fragment's mErrorListener.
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

	@Override
	public int getLayoutId() {
		return R.layout.fragment_independent;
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

		// The two classic headers become the frame's header and footer in initViews, which is why
		// it calls this method before configuring the frame.
		ptrClassicDefaultHeader = new PtrClassicDefaultHeader(mContext);
		ptrClassicDefaultHeader2 = new PtrClassicDefaultHeader(mContext);
	}

	@Override
	public void onClick(View arg0) {

	}
}
