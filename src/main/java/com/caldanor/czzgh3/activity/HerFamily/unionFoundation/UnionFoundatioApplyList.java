/*
 * Shows the stored user's applications as a paged list that supports pull-down refresh and pull-up
 * load-more. initViews reads the arguments and builds the adapter over the shared items list. It
 * then sets up the pull frame with a header and a footer and starts the first fetch.
 * getWeekPlanList sends the user id, page index and page size. Its response handler replaces or
 * appends rows depending on loadMore, and every outcome ends the pull animation and clears
 * loadMore. Tapping a row opens the detail screen for that row's id.
 */
package com.caldanor.czzgh3.activity.HerFamily.unionFoundation;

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

public class UnionFoundatioApplyList extends BaseFragment implements View.OnClickListener {

	/**
	 * The adapter holds this same list object, so it is only changed in place with clear and
	 * addAll. Assigning a new list here would leave the adapter showing the old rows.
	 */
	private List<UnionFoundationBean> items = new ArrayList<UnionFoundationBean>();
	private ListView listview;

	// 头部风格
	private PtrClassicDefaultHeader ptrClassicDefaultHeader;
	private PtrClassicDefaultHeader ptrClassicDefaultHeader2;
	private StoreHouseHeader storeHouseHeader;
	private MaterialHeader materialHeader;
	private PtrFrameLayout store_house_ptr_frame;
	private UnionFoundationAdapter adapter;
	private TextView plan_title;
	private LinearLayout time_selector_lay;
	private LinearLayout layout_no_plan;

	private int item_id;

	private String description;

	private String startTime;

	private String endTime;

	private String workplanTime;

	private String returnCode;
	/**
	 * Pages count from 1. A refresh resets the page to 1, and load-more raises it before the
	 * request and lowers it again on an empty page or an error. For example, from page 2 a pull-up
	 * asks for page 3; if that page is empty, currentPage goes back to 2, so the next pull-up asks
	 * for 3 again.
	 */
	private int currentPage = 1;
	private int pageSize = 3;
	private int totalCount;
	private String monday = "";
	private String sunday = "";
	private String dateStr = "";
	private boolean isLoading = false;
	/**
	 * Tells the response handler whether to append to the rows (true) or replace them (false). It
	 * is reset after every response.
	 */
	private boolean loadMore = false;
	private int pageCount = 1;
	EmptyViewLayout emptyViewLayout = null;
	private LinearLayout barItem;
	private TextView txtRight;

	private TextView txtTitle;

	private ImageView backImageView;
	ScrollView mScrollView;
	private SearchBean searchBean=new SearchBean();

	@SuppressLint("NewApi")
	@Override
	public void initViews(Context context, View rootView) {
		// The "time" and "seacrhBean" keys must match the ones the hosting activity puts. A
		// missing search bean is replaced with an empty one.
		Bundle bundle=getArguments();
		if (bundle!=null) {
			dateStr=bundle.getString("time");
			searchBean=(SearchBean) bundle.getSerializable("seacrhBean");
			if (searchBean==null) {
				searchBean=new SearchBean();
			}
		}
		// Type 1 makes the adapter fill the signatory column and status icon from the end-time
		// field.
		adapter = new UnionFoundationAdapter(mContext, items,1);

		// With no "time" argument, the date defaults to today in yyyy-MM-dd form.
		if (TextUtils.isEmpty(dateStr)) {
			dateStr = DateUtil.getCurrentDateString("yyyy-MM-dd");
		}

		// Must run before the frame setup below, because the frame takes the header views created
		// here.
		initHeaders();

		store_house_ptr_frame = (PtrFrameLayout) rootView
				.findViewById(R.id.store_house_ptr_frame);

		listview = (ListView) rootView.findViewById(R.id.listview);
		listview.setFocusable(true);

		listview.setAdapter(adapter);

		store_house_ptr_frame.setPullToRefresh(true);
		float t = (float) 1.7;
		store_house_ptr_frame.setResistance(t);
		// A refresh triggers once the pull reaches 1.2 times the header height.
		store_house_ptr_frame.setRatioOfHeaderHeightToRefresh((float) 1.2);
		store_house_ptr_frame.setDurationToClose(200);
		store_house_ptr_frame.setDurationToCloseHeader(1000);
		store_house_ptr_frame.setPullToRefresh(true);
		store_house_ptr_frame.setKeepHeaderWhenRefresh(true);
		// BOTH turns on pull-down refresh and pull-up load-more. The two classic headers act as
		// header and footer, and each is also registered as a UI handler so it follows the pull
		// state.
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
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// Advances the page before fetching so the request asks for the next page. The
				// response or error handler undoes this if nothing comes back.
				currentPage++;
				loadMore = true;
				getWeekPlanList();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View footer) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, footer);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				currentPage = 1;
				loadMore=false;
				getWeekPlanList();
			}
		});
		
		// The first fetch runs with page 1 and loadMore false, so it replaces the list.
		getWeekPlanList();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// getItemAtPosition returns the adapter's item, which is the entry at that index
				// in items.
				UnionFoundationBean bean = (UnionFoundationBean) parent
						.getItemAtPosition(position);
				Intent i = new Intent(mContext,
						UnionFoundationDetailActivity.class);
				i.putExtra("int_id", bean.getInt_id());
				i.putExtra("type", 0);
				startActivityForResult(i,100);
			}
		});
		registerForContextMenu(listview);

		emptyViewLayout = (EmptyViewLayout) rootView.findViewById(R.id.emptyView);
		// Both the no-data and the load-fail buttons fetch the current page again with the current
		// loadMore state.
		emptyViewLayout.setButtons("", "重试", new EmptyViewLayout.ButtonClickListener() {

			@Override
			public void noDataClickListener(View btn) {
				getWeekPlanList();

			}

			@Override
			public void loadFailClickListener(View btn) {
				getWeekPlanList();
			}
		});
	}

	// 获取列表
	private void getWeekPlanList() {
		showWaitingDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		String url = ServerUrl.URL_LH_GET_MY_LIST;
		params.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());
		params.put("pageIndex", String.valueOf(currentPage));
		params.put("pageSize", String.valueOf(pageSize));
		getDataFromServer(0, url, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
			@Override
			public void onResponse(Request<?> request, QBStringDataModel response) {
				hideWaitingDialog();
				try {
					JSONObject jsonObject;
					jsonObject = new JSONObject(response.getData());
					// 加载更多的时候不清空数据，特殊处理
					if (!loadMore) {
						items.clear();
					}
					// A pageNum that is not numeric throws and ends in the catch block below.
					pageCount = Integer.parseInt(jsonObject.getString("pageNum"));
					JSONArray ary = jsonObject.getJSONArray("list");
					ArrayList<UnionFoundationBean> tempList = new ArrayList<UnionFoundationBean>();
					// Each JSON entry becomes a bean through JsonUtil. The batch is added only
					// after the whole array has parsed.
					for (int i = 0; i < ary.length(); i++) {
						JSONObject item_obj = ary.getJSONObject(i);
						UnionFoundationBean bean = JsonUtil.parseJsonToBean(item_obj, UnionFoundationBean.class);
						tempList.add(bean);
					}
					items.addAll(tempList);
					adapter.notifyDataSetChanged();
					// An empty page shows a toast. On load-more it also steps currentPage back so
					// the same page is asked for next time.
					if(tempList.isEmpty()){
						Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
						if (loadMore) {
							currentPage--;
						}
					}
					// The empty view appears only when no rows are held at all, for example when
					// the first page is empty.
					if (items.isEmpty()) {
						emptyViewLayout.setVisibility(View.VISIBLE);
						emptyViewLayout.setState(EmptyViewLayout.state_no_data);
						listview.setEmptyView(emptyViewLayout);
					} else {
						emptyViewLayout.setVisibility(View.GONE);
					}
					// Ends the header or footer animation. The catch block and the error path do
					// this too, so the frame does not stay in the refreshing state.
					store_house_ptr_frame.refreshComplete();
					loadMore=false;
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
				store_house_ptr_frame.refreshComplete();
				if (loadMore) {
					currentPage--;
				}
				loadMore = false;
				// After restoring the paging state, the error is passed to the listener shared
				// from the base fragment.
				mErrorListener.onErrorResponse(request, error);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Builds the header views. Only the two classic instances are attached to the frame, as header
	 * and footer.
	 */
	private void initHeaders() {
		storeHouseHeader = new StoreHouseHeader(mContext);
		storeHouseHeader.setBackgroundColor(Color.BLACK);
		storeHouseHeader.setTextColor(Color.WHITE);
		storeHouseHeader.setLineWidth(5);
		storeHouseHeader.initWithString("ENGLISH ONLY HAHA");
		materialHeader = new MaterialHeader(mContext);
		int[] colors = { Color.RED, Color.GREEN, Color.BLUE };
		materialHeader.setColorSchemeColors(colors);
		ptrClassicDefaultHeader = new PtrClassicDefaultHeader(mContext);
		ptrClassicDefaultHeader2 = new PtrClassicDefaultHeader(mContext);
	}
	@Override
	public int getLayoutId() {
		// The layout must contain store_house_ptr_frame, listview and emptyView, which initViews
		// looks up.
		return R.layout.fragment_independent;
	}

	@Override
	public void onClick(View v) {
		
	}
}
