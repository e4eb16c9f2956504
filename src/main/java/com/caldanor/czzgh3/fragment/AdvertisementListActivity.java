/*
 * Shows a paged list of advertisement entries from the server, with pull-down refresh and pull-up
 * load-more. initViews reads the title and ad id from the launching intent, and initData binds an
 * adapter over the shared adBeans list before requesting page 1. The pull handler sets currentPage
 * and loadMore before each getData call. The response callbacks use loadMore to either replace or
 * append rows and to step the page back on failure, then reset it to false. Tapping a row opens
 * its URL in BaseHtmlActivity.
 */
package com.caldanor.czzgh3.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;
import com.caldanor.czzgh3.adapter.ADViedoAdapter;
import com.caldanor.czzgh3.bean.ADBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.util.PtrLoadMoreUtil;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.Utils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertisementListActivity extends BaseActivity implements
		View.OnClickListener {
	private List<ADBean> adBeans = new ArrayList<ADBean>();
	private ListView listView;
	private TextView middle_txt;
	private View emptyView;
	private String ad_id;
	private String ad_title = "";
	private ADViedoAdapter adViedoAdapter;
	PtrLoadMoreUtil ptrLoadMoreUtil;
	// 刷新
	private PtrFrameLayout store_house_ptr_frame;
	// 当前页数
	public int currentPage = 1;
	// 每页条数
	public int pageSize = 10;
	// 是否加载更多
	public boolean loadMore = false;

	@Override
	public void initViews(Context context, View contentView) {
		ad_title = getIntent().getStringExtra("title");
		ad_id = getIntent().getStringExtra("ad_id");
		middle_txt = (TextView) findViewById(R.id.middle_txt);
		middle_txt.setText(ad_title);
		listView = (ListView) findViewById(R.id.listview);
		listView.setFocusable(false);
		emptyView = findViewById(R.id.empty_view);
		listView.setEmptyView(emptyView);
		store_house_ptr_frame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
		ptrLoadMoreUtil = new PtrLoadMoreUtil();
		// The frame returned by initPTR replaces the one just looked up, so the handler bound
		// later goes on whatever initPTR returns.
		store_house_ptr_frame = PtrLoadMoreUtil.initPTR(mContext,
				store_house_ptr_frame);
	}

	@Override
	public void bindListener() {
		// 加载更多
		store_house_ptr_frame.setPtrHandler(new PtrHandler2() {
			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame,
					View content, View footer) {
				return PtrDefaultHandler2.checkContentCanBePulledUp(frame,
						content, footer);
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// The page advances before the request and both failure paths decrement it, so a
				// failed pull-up on page 2 goes to 3 and back to 2, and the next pull asks for 3
				// again.
				currentPage++;
				loadMore = true;
				getData();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Page 1 with loadMore false makes the response clear adBeans and replace the rows
				// instead of appending.
				currentPage = 1;
				loadMore = false;
				getData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// position indexes adBeans directly, which lines up because the adapter is built
				// over this same list and the callbacks only mutate it before notifying.
				ADBean adBean = adBeans.get(position);
				Intent intent = new Intent(mContext, BaseHtmlActivity.class);
				intent.putExtra("url", adBean.getUrl());
				intent.putExtra("userAgent", true);
				startActivityForResult(intent, 676);
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_advertisement_list;
	}

	@Override
	public void initData() {
		adViedoAdapter = new ADViedoAdapter(mContext, adBeans);
		listView.setAdapter(adViedoAdapter);
		getData();
	}

	@Override
	public void onClick(View v) {
	}

	// 获取数据
	public void getData() {
		showWaitingDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		String url = ServerUrl.URL_GET_AD_VIDEO_LIST;
		params.put("pageIndex", String.valueOf(currentPage));
		params.put("pageSize", String.valueOf(pageSize));
		// If the intent had no ad_id extra, String.valueOf sends the text "null" as this
		// parameter.
		params.put("ad_id", String.valueOf(ad_id));
		getDataFromServer(0, url, params, QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request,
							QBStringDataModel response) {
						hideWaitingDialog();
						try {
							// The clear runs before parsing, so a refresh whose body fails to
							// parse ends with no rows once the catch notifies the adapter.
							if (!loadMore) {
								adBeans.clear();
							}
							JSONObject jsonObject = new JSONObject(
									response.getData());
							List<ADBean> temp = new ArrayList<ADBean>();
							// A missing "list" key throws here. The catch then ends the refresh
							// and notifies the adapter of the current rows.
							JSONArray jsona = jsonObject.getJSONArray("list");
							for (int i = 0; i < jsona.length(); i++) {
								ADBean bankListBean = JsonUtil
										.parseJsonToBean(jsona.getJSONObject(i),
												ADBean.class);
								temp.add(bankListBean);
							}
							// Both lists empty means the first page came back with nothing, so the
							// empty view is set on the list again.
							if (temp.size() <= 0 && adBeans.size() <= 0) {
								listView.setEmptyView(emptyView);

							}
							// Fires only while loading more, because a refresh has already cleared
							// adBeans at this point.
							if (adBeans.size() > 0 && temp.size() <= 0) {
								ShowUtils.showToast("没有更多数据了");
							}
							adBeans.addAll(temp);
							adViedoAdapter.notifyDataSetChanged();
							store_house_ptr_frame.refreshComplete();
							// Reset so the next response replaces rows unless the load-more
							// handler sets it again first.
							loadMore = false;
						} catch (Exception e) {
							e.printStackTrace();
							adViedoAdapter.notifyDataSetChanged();
							if (loadMore) {
								// A failed load-more steps back to the last page that did load; a
								// failed refresh stays on page 1.
								currentPage--;
							}
							store_house_ptr_frame.refreshComplete();
							loadMore = false;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(Request<?> request,
							VolleyError error) {
						// Network errors get the same rollback as parse errors, and
						// refreshComplete ends the frame's refreshing state either way.
						hideWaitingDialog();
						Utils.showError(mContext, error);
						if (loadMore) {
							currentPage--;
						}
						store_house_ptr_frame.refreshComplete();
						loadMore = false;
					}
				});

	}
}
