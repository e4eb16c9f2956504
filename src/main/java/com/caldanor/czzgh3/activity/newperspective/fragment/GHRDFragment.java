/*
 * Shows a paged news list fetched from the server, with pull-down reloading from page one and
 * pull-up appending the next page. Both gestures set pageIndex and isLoadMore before calling
 * getNewsGHRDList. Its response callback uses those two fields to decide whether to clear the list
 * and whether to roll the page number back. Fetched beans go into newsBeanLx, which the adapter
 * was given, so each result changes that list and then calls notifyDataSetChanged. Tapping a row
 * opens a text or web screen depending on the bean's show_type.
 */
package com.caldanor.czzgh3.activity.newperspective.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BasTextActivity;
import com.caldanor.czzgh3.activity.BaseFragment;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;
import com.caldanor.czzgh3.activity.newperspective.NewsBeanGHRDAdapter;
import com.caldanor.czzgh3.bean.NewsBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.util.PtrLoadMoreUtil;
import com.caldanor.czzgh3.utils.JsonUtil;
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

public class GHRDFragment extends BaseFragment implements View.OnClickListener {

	private ListView listView;
	private View emptyView;
	public int type = 8;
	private PtrFrameLayout store_house_ptr_frame;
	/**
	 * pageIndex is 1-based and moves with each gesture; pageSize and type are sent unchanged with
	 * every request.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * True only while a pull-up request is in flight; every response and error path resets it to
	 * false.
	 */
	private boolean isLoadMore = false;
	private List<NewsBean> newsBeanLx=new ArrayList<>();
	private NewsBeanGHRDAdapter newsBeanLxAdapter;
	PtrLoadMoreUtil ptrLoadMoreUtil;

	@Override
	public void initViews(Context context, View baseView) {
		listView = (ListView) baseView.findViewById(R.id.listview);
		listView.setFocusable(true);
		emptyView = baseView.findViewById(R.id.empty_view);
		listView.setEmptyView(emptyView);
		store_house_ptr_frame = (PtrFrameLayout) baseView.findViewById(R.id.store_house_ptr_frame);
		ptrLoadMoreUtil=new PtrLoadMoreUtil();
		store_house_ptr_frame = PtrLoadMoreUtil.initPTR(mContext,
				store_house_ptr_frame);
	}

	/**
	 * 绑定事件
	 */
	@Override
	public void bindListener() {
		super.bindListener();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				newsBeanLx.get(position).getShow_type();
				// show_type 0 opens a text screen with title, content and int_id; 1 opens
				// source_url in a web screen for a result with request code 676; any other value
				// does nothing.
				if (newsBeanLx.get(position).getShow_type() == 0) {
					Intent intent = new Intent(mContext,
							BasTextActivity.class);
					String content=newsBeanLx.get(position).getContent();
					String int_id = newsBeanLx.get(position).getInt_id();
					intent.putExtra("title", newsBeanLx.get(position).getTitle());
					intent.putExtra("text", content);
					intent.putExtra("int_id", int_id);
					startActivity(intent);
				}
				if (newsBeanLx.get(position).getShow_type() == 1) {
					Intent intent = new Intent(mContext, BaseHtmlActivity.class);
					intent.putExtra("url", newsBeanLx.get(position).getSource_url());
					intent.putExtra("userAgent", true);
					startActivityForResult(intent, 676);

				}
			}
		});
		store_house_ptr_frame.setPtrHandler(new PtrHandler2() {
			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame,
											  View content, View footer) {
				return PtrDefaultHandler2.checkContentCanBePulledUp(frame,
						content, footer);
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// The page is advanced before the request, so the callbacks must undo it when the
				// page is empty or the request fails.
				pageIndex++;
				isLoadMore = true;
				getNewsGHRDList();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
											 View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A refresh restarts at page 1 and clears isLoadMore, so the response replaces the
				// list instead of appending to it.
				pageIndex = 1;
				isLoadMore = false;
				getNewsGHRDList();

			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		// The adapter must exist before the first request, because the response calls
		// notifyDataSetChanged on it.
		newsBeanLxAdapter=new NewsBeanGHRDAdapter(mContext, newsBeanLx);
		listView.setAdapter(newsBeanLxAdapter);
		getNewsGHRDList();

	}

	public void getNewsGHRDList() {
		HashMap<String, String> paraMaps = new HashMap<>();
		String url = ServerUrl.URL_GETAPPCONFIG_TEST;
		paraMaps.put("type", String.valueOf(type));
		paraMaps.put("pageIndex", String.valueOf(pageIndex));
		paraMaps.put("pageSize", String.valueOf(pageSize));
		getDataFromServer(Request.Method.GET, url, paraMaps, QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {

					@Override
					public void onResponse(Request<?> request,
										   QBStringDataModel response) {
						hideWaitingDialog();
						try {
							// On a refresh the old items are dropped before parsing, so a parse
							// failure after this point leaves an empty list on screen.
							if (!isLoadMore){
								newsBeanLx.clear();
							}
							JSONObject content = new JSONObject(response.getData());
							// Expects data to be a JSON string holding newsList.list; if either
							// key is missing the opt calls return null, and the resulting
							// NullPointerException lands in the catch block.
							JSONArray newsList = content.optJSONObject("newsList").optJSONArray("list");
							List<NewsBean> newsBeans = new ArrayList<NewsBean>();
							for (int i = 0; i < newsList.length(); i++) {
								JSONObject data = newsList.getJSONObject(i);
								NewsBean newsBean = JsonUtil.parseJsonToBean(data, NewsBean.class);
								newsBeans.add(newsBean);
							}
							// A refresh has already cleared newsBeanLx, so this toast appears only
							// when a pull-up returns nothing while items are shown.
							if (newsBeans.isEmpty()&&newsBeanLx.size()>0) {
								Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
							}
							// For example, pulling up from page 2 requests page 3; if it is empty,
							// pageIndex drops back to 2 so the next pull-up asks for page 3 again.
							if (newsBeans.isEmpty() && isLoadMore) {
								pageIndex--;
							}
							newsBeanLx.addAll(newsBeans);

							newsBeanLxAdapter.notifyDataSetChanged();
							// This stops the pull header or footer animation; each path calls it.
							store_house_ptr_frame.refreshComplete();
							isLoadMore = false;
						} catch (Exception e) {
							e.printStackTrace();
							if (isLoadMore) {
								pageIndex--;
							}
							newsBeanLxAdapter.notifyDataSetChanged();
							store_house_ptr_frame.refreshComplete();
							isLoadMore = false;
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(Request<?> request,
												VolleyError error) {
						hideWaitingDialog();
						Utils.showError(mContext, error);
						// A failed pull-up rolls the page back the same way; a failed refresh
						// keeps pageIndex at 1 and leaves the current list untouched.
						if (isLoadMore) {
							pageIndex--;
						}
						store_house_ptr_frame.refreshComplete();
						isLoadMore = false;
					}

				});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public int getLayoutId() {

		return R.layout.fragment_xsd_list;
	}
}
