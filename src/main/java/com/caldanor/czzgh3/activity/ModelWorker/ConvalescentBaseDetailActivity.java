/*
 * Shows a pull-to-refresh list of image thumbnails for one item, where the item and user ids and
 * the screen title come from the launching Intent. getNewsData sends a GET request carrying both
 * ids and rebuilds newBeans from the response's "fileList" array. Each entry gets a thumbnail URL
 * and a full-size URL. newBeans is the same list object that ConvalescentBaseDetailAdapter holds,
 * so the activity only mutates it and calls notifyDataSetChanged. initData needs the list view
 * that initViews looks up. Tapping a row opens PictureBrowsingActivity with that row's full-size
 * URL.
 */
package com.caldanor.czzgh3.activity.ModelWorker;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.NewsBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.widget.LayersLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvalescentBaseDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	private ListView qingdanListView;
	private SwipeRefreshLayout mSwipeLayout;
	ConvalescentBaseDetailAdapter convalescentBaseAdapter;
	LayersLayout layersLayout;
	private String news_int_id;
	private String title;
	private TextView middle_name;
	/**
	 * Shared by reference with the adapter, so this list must be changed in place and never
	 * reassigned, or the adapter would keep showing the old list.
	 */
	private ArrayList<NewsBean> newBeans = new ArrayList<NewsBean>();
	private String user_id;

	@Override
	public int getLayoutId() {
		return R.layout.activity_convalescent_case_detail_activity;
	}

	@Override
	public void initViews(Context context, View rootView) {
		// All three extras may be null if the caller did not set them, and a null id is sent as
		// the text "null" in the query string.
		news_int_id = getIntent().getStringExtra("init_id");
		user_id = getIntent().getStringExtra("user_id");
		title = getIntent().getStringExtra("title");
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout1);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(R.color.swipeLayout_color1,
				R.color.swipeLayout_color2, R.color.swipeLayout_color3,
				R.color.swipeLayout_color4);
		layersLayout = (LayersLayout) findViewById(R.id.layerslayout);
		middle_name = (TextView) findViewById(R.id.middle_name);

		middle_name.setText(title);
		qingdanListView = (ListView) findViewById(R.id.qingdan_listview);
	}

	@Override
	public void bindListener() {
		qingdanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, PictureBrowsingActivity.class);
				// The position indexes newBeans directly, which matches the rows because the
				// adapter draws from the same list in the same order.
				intent.putExtra("url",newBeans.get(position).getAll_img_url());
				startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {
		mImageFetcher = new ImageFetcher(this);
		mImageFetcher.addImageCache(this);
		convalescentBaseAdapter = new ConvalescentBaseDetailAdapter(mContext,
				newBeans, mImageFetcher);
		qingdanListView.setAdapter(convalescentBaseAdapter);
		// Builds the adapter over the still-empty list first, so the screen is valid before any
		// data arrives; the request then fills it.
		getNewsData(user_id,news_int_id);
	}

	private void getNewsData(String user_id2, String news_int_id2) {
		showWaitingDialog();
		// Stops the swipe spinner at once, so during the request only the waiting dialog shows
		// progress.
		mSwipeLayout.setRefreshing(false);
		HashMap<String, String> params = new HashMap<>();
		getDataFromServer(
				Request.Method.GET,
				ServerUrl.URL_GETAPPCONFIG_TEST2 + "?user_int_id=" + user_id2
						+ "&news_int_id=" +news_int_id2,
				params,
				QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {

					public void onResponse(Request<?> request,
							QBStringDataModel response) {
						try {
							// Clearing before parsing means a refresh replaces the old rows
							// instead of appending duplicates.
							newBeans.clear();
							JSONObject json = new JSONObject(response.getData());
							// If "fileList" is missing, array is null and the loop throws, so
							// control jumps to the catch block with an empty list.
							JSONArray array = json.optJSONArray("fileList");
							for (int i = 0; i < array.length(); i++) {
								JSONObject item = array.getJSONObject(i);
								NewsBean bean = new NewsBean();
								// The thumbnail path is prefixed with the image host; for example,
								// "/a/b.jpg" becomes IMAG_URL_TEST + "/a/b.jpg", and a missing key
								// throws and stops the loop partway.
								bean.setFirst_img_url(ServerUrl.IMAG_URL_TEST+item.getString("file_zip_web_path"));
								bean.setAll_img_url(ServerUrl.IMAG_URL_TEST+item.getString("file_web_path"));
								newBeans.add(bean);
								}
							convalescentBaseAdapter.notifyDataSetChanged();
							mSwipeLayout.setRefreshing(false);
							hideWaitingDialog();
						} catch (Exception e) {
							// Notifies even on failure, because the list may already have been
							// cleared or partly filled and the adapter must match it.
							convalescentBaseAdapter.notifyDataSetChanged();
							hideWaitingDialog();
							mSwipeLayout.setRefreshing(false);
							e.printStackTrace();
						}
					}
				}, mErrorListener);
		
	}

	@Override
	public void onRefresh() {
		getNewsData(user_id,news_int_id);			
	}
}
