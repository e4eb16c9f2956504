/*
 * Shows a paged, pull-to-refresh list of approval forms for one my_type, with a keyword search and
 * a status and formType filter. getVacateList builds a request from the current page, the filters
 * and the search text; its response appends rows to vacateBeanList, which the adapter shares, then
 * advances currentPage. Refresh, search, filter and a RESULT_OK return from the detail screen
 * restart from page 1 by clearing the list, while load-more keeps the list and asks for the next
 * page. isLoading and listGeneration keep overlapping requests from mixing their pages.
 */
package com.caldanor.czzgh3.activity.approval;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldanor.czzgh3.BaseFragmentActivity;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseFragment;
import com.caldanor.czzgh3.adapter.VacaterListAdapter;
import com.caldanor.czzgh3.bean.vacate.VacateInfoBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.widget.ApproveConditonView;
import com.caldanor.czzgh3.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类功能描述：已审批的休假信息列表,我的休假申请列表
 * 
 */
public class ApprovedFragment extends BaseFragment implements View.OnClickListener,
		XListView.IXListViewListener {

	private int totalCount;

	private XListView mListView;
	/**
	 * Page the next request asks for; starts at 1 and rises by one after each successful response.
	 */
	private int currentPage = 1;
	/**
	 * Keeps pull-to-refresh and load-more from overlapping. onLoad clears it when a response
	 * or an error arrives.
	 */
	private boolean isLoading = false;
	private SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	private VacaterListAdapter vacaterAdapter = null;
	private List<VacateInfoBean> vacateBeanList = new ArrayList<VacateInfoBean>();
	/**
	 * Bumped whenever the list restarts from page 1, so responses to older requests are dropped.
	 */
	private int listGeneration = 0;
	private VacateInfoBean vacateBean;
	/**
	 * Comes from the host's arguments and is later replaced by the filter callback's value.
	 */
	private String formType = "0";
	// 1:我需要审批的休假申请
	// 2:抄送我的休假单
	// 3 :我提交的休假申请
	private String my_type;
	private TextView search_tv,
			shaixuan_tv;
	private View search_bar, bar_layout1;
	private EditText query;// 查询
	private ImageButton clearSearch;
	private View top_layout;

	private View search_des_view;

	private ApproveConditonView conditonView = null;
	/**
	 * Status filter sent with every request; empty until the filter callback sets it.
	 */
	private String status = "";
	private SharedPreferencesManager sharedPreferencesManager;

	@Override
	public void initViews(Context context, View view) {
		my_type = getArguments().getString("my_type");
		formType = getArguments().getString("formType");
		sharedPreferencesManager = new SharedPreferencesManager(getActivity());
		// Only my_type "1" gets an adapter built with true; the other list types pass false.
		if ("1".equals(my_type)) {
			vacaterAdapter = new VacaterListAdapter((BaseFragmentActivity) getActivity(), vacateBeanList, true);
		} else {
			vacaterAdapter = new VacaterListAdapter((BaseFragmentActivity) getActivity(), vacateBeanList, false);
		}

		mListView = (XListView) view.findViewById(R.id.my_vacate);
		mListView.setXListViewListener(this);
		// Load-more starts enabled; a response turns it off once the last page is reached.
		mListView.setPullLoadEnable(true);
		mListView.setAdapter(vacaterAdapter);
		mListView.setEmptyView(view.findViewById(R.id.emptyview_layout));

		search_tv = (TextView) view.findViewById(R.id.search_tv);
		shaixuan_tv = (TextView) view.findViewById(R.id.shaixuan_tv);

		// bar_layout1 is looked up by the same id as shaixuan_tv, so hiding it while searching
		// hides the filter button itself.
		bar_layout1 = view.findViewById(R.id.shaixuan_tv);

		search_bar = view.findViewById(R.id.search_bar);
		query = (EditText) view.findViewById(R.id.query);
		query.setHint(R.string.search);
		clearSearch = (ImageButton) view.findViewById(R.id.search_clear);
		clearSearch.setVisibility(View.VISIBLE);
		conditonView = (ApproveConditonView) view
				.findViewById(R.id.conditon_view);

		search_des_view = view.findViewById(R.id.search_des_view);
		top_layout = view.findViewById(R.id.top_layout);
		top_layout.setVisibility(View.GONE);
		getVacateList(true);
		// For my_type "2" the filter hides its status choice.
		if ("2".equals(my_type)) {
			conditonView.setStatuVisible(View.GONE);
		}
	}

	@Override
	public void bindListener() {
		super.bindListener();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's bean goes to the detail screen; request code 1040 brings the result
				// back to onActivityResult here, where RESULT_OK triggers a reload.
				vacateBean = (VacateInfoBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(),
						VacateDetailActivity.class);
				intent.putExtra("data", vacateBean);
				intent.putExtra("from", "ApprovedFragment");
				intent.putExtra("backTo", "ApprovedFragment");
				ApprovedFragment.this.startActivityForResult(intent, 1040);
			}
		});
		query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Accepts the keyboard's send action or a hardware Enter key-down; event can be
				// null for keyboard actions, hence the null check. getVacateList reads the search
				// text from query as the title parameter.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null
								&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event
								.getAction() == KeyEvent.ACTION_DOWN)) {
					search_des_view.setVisibility(View.GONE);
					getVacateList(true);
					ShowUtils.hideSoftInput(getActivity());
					return true;
				}
				return false;
			}

		});
		// setOnClickListener makes a view clickable even with a null listener, so these overlays
		// consume taps instead of passing them to views behind them.
		search_des_view.setOnClickListener(null);
		conditonView.setOnClickListener(null);
		conditonView.setOKCallBack(new ApproveConditonView.OKCallBack() {

			@Override
			public void callBack(String str, String backstatus) {
				// The callback's first value becomes status and its second replaces formType; the
				// list then restarts from page 1 and the filter panel closes.
				status = str;
				formType = backstatus;
				getVacateList(true);
				conditonView.setVisibility(View.GONE);
				top_layout.setVisibility(View.VISIBLE);
			}
		});
		search_tv.setOnClickListener(this);
		shaixuan_tv.setOnClickListener(this);
		clearSearch.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Goes through onRefresh, so a result arriving while a load is running does not start
			// a reload.
			onRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shaixuan_tv:
			// 点击筛选按钮时，弹出筛选条件
			conditonView.setVisibility(View.VISIBLE);
			top_layout.setVisibility(View.GONE);
			break;
		case R.id.search_tv:
			// 搜索
			search_bar.setVisibility(View.VISIBLE);
			bar_layout1.setVisibility(View.GONE);
			search_des_view.setVisibility(View.VISIBLE);
			break;
		case R.id.search_clear:
			// 回复搜索图标
			query.getText().clear();
			ShowUtils.hideSoftInput(getActivity());
			search_bar.setVisibility(View.GONE);
			bar_layout1.setVisibility(View.VISIBLE);
			search_des_view.setVisibility(View.GONE);
			getVacateList(true);
			break;
		}
	}

	@Override
	public int getLayoutId() {

		return R.layout.fragment_approved_list;
	}

	@Override
	public void onRefresh() {
		if (!isLoading) {
			isLoading = true;
			currentPage = 1;
			getVacateList(true);
		}
	}

	private void onLoad() {
		isLoading = false;
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// Records when this load ended as the list's last refresh time.
		mListView.setRefreshTime(sdf.format(new Date()));
	}

	@Override
	public void onLoadMore() {
		// Load-more keeps the current list and currentPage, which the last response already moved
		// to the next page.
		if (!isLoading) {
			isLoading = true;
			getVacateList(false);
		}
	}

	@SuppressLint("HandlerLeak")
	protected void getVacateList(boolean refresh) {
		showWaitingDialog();
		// A refresh empties the shared list and tells the adapter before any data returns, so old
		// rows vanish at once; bumping listGeneration marks every request still in flight as
		// stale.
		if (refresh) {
			vacateBeanList.clear();
			vacaterAdapter.notifyDataSetChanged();
			currentPage = 1;
			listGeneration++;
		}
		// Captured per request: if page 2 is requested with listGeneration 4 and a search then
		// raises it to 5, the page-2 response, holding 4, is discarded.
		final int generation = listGeneration;
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentPage", currentPage + "");
		// Pages hold 10 rows; member_int_id is read again from preferences for each request.
		params.put("pageSize", "10");
		params.put("formType", formType);
		params.put("my_type", my_type);
		params.put("member_int_id",
				new SharedPreferencesManager(mContext).readUserId());
		params.put("status", status);
		params.put("title", query.getText().toString());

		getDataFromServer(Request.Method.GET, ServerUrl.URL_GETFORMPOSTLIST1,
				params, QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {

					@Override
					public void onResponse(Request<?> request,
							QBStringDataModel response) {
						// A stale response returns before onLoad and before touching the list, so
						// it cannot add rows from an earlier query.
						if (generation != listGeneration) {
							return;
						}
						try {
							hideWaitingDialog();
							onLoad();
							String jsonStr = response.getData();
							JSONObject jsonObject = new JSONObject(jsonStr);

							// Example: with pages = 3, the response to page 1 leaves load-more on
							// and sets currentPage to 2; the response to page 3 turns it off since
							// 3 >= 3. A missing pages field reads as 0, which also turns it off.
							int totalPage = jsonObject.optInt("pages");
							if (currentPage >= totalPage) {
								mListView.setPullLoadEnable(false);
							} else {
								mListView.setPullLoadEnable(true);
							}
							// A missing "list" field gives null here; the exception that follows
							// is caught below, so currentPage does not advance.
							JSONArray jarr = jsonObject.optJSONArray("list");
							for (int i = 0; i < jarr.length(); i++) {
								VacateInfoBean vacateInfo = JsonUtil
										.parseJsonToBean(jarr.getJSONObject(i),
												VacateInfoBean.class);
								vacateBeanList.add(vacateInfo);
							}
							vacaterAdapter.notifyDataSetChanged();
							// Advanced only after every row of the page has been added.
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
						// Errors also end the loading state so pull and load-more work again, then
						// mErrorListener handles the error.
						onLoad();
						mErrorListener.onErrorResponse(request, error);
					}
				});
	}
}
