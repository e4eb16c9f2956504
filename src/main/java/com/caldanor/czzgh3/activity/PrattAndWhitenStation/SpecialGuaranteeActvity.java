/*
 * Shows one news list with pull-to-refresh, filled from a GET request that carries type=13 in its
 * query string. initViews finds the views, and initData attaches a NewsAdapter over newBeans with
 * an image fetcher and loads. onRefresh repeats the load. Each response's newsList.list array is
 * parsed into newBeans, relative image paths are made absolute and the adapter is notified.
 * Tapping an item opens it as text under its own title or as a web page, by its show_type.
 */
package com.caldanor.czzgh3.activity.PrattAndWhitenStation;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BasTextActivity;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;
import com.caldanor.czzgh3.activity.news.NewsAdapter;
import com.caldanor.czzgh3.bean.NewsBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.LogX;
import com.caldanor.czzgh3.widget.LayersLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialGuaranteeActvity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{
	private LayersLayout layersLayout;
	private SwipeRefreshLayout mSwipeLayout;
	private ListView qingdanListView;
	/**
	 * Shared with newsAdapter: item clicks index it by position, and each load clears and refills
	 * it in place.
	 */
	private ArrayList<NewsBean> newBeans = new ArrayList<NewsBean>();
	private NewsAdapter newsAdapter;

	@Override
	public void initViews(Context context, View views) {
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout1);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(R.color.swipeLayout_color1, R.color.swipeLayout_color2, R.color.swipeLayout_color3,
				R.color.swipeLayout_color4);
		layersLayout = (LayersLayout) findViewById(R.id.layerslayout);
		qingdanListView = (ListView) findViewById(R.id.qingdan_listview);
	}


	@Override
	public void onClick(View v) {

	}

	/**
	 * show_type 0 passes the item's own title to the text screen, not a fixed one. 1 opens
	 * source_url in the web screen with request code 676, and other values are ignored.
	 */
	@Override
	public void bindListener() {
		qingdanListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int showType=newBeans.get(position).getShow_type();
				if (newBeans.get(position).getShow_type()==0) {
					Intent intent = new Intent(SpecialGuaranteeActvity.this, BasTextActivity.class);
					String text = newBeans.get(position).getContent();
					String int_id = newBeans.get(position).getInt_id();
					intent.putExtra("title",newBeans.get(position).getTitle());
					intent.putExtra("text", text);
					intent.putExtra("int_id", int_id);
					startActivity(intent);
				}
				if (newBeans.get(position).getShow_type()==1) {
					Intent intent = new Intent(SpecialGuaranteeActvity.this, BaseHtmlActivity.class);
					String link = newBeans.get(position).getSource_url();
					intent.putExtra("url", link);
					intent.putExtra("userAgent", true);
					startActivityForResult(intent, 676);
				}
			}
		});

	}

	/**
	 * Needs qingdanListView from initViews, since it sets the adapter on it before starting the
	 * first load.
	 */
	@Override
	public void initData() {
		// 列表
		mImageFetcher= new ImageFetcher(this);
		mImageFetcher.addImageCache(this);
		newsAdapter= new NewsAdapter(mContext,newBeans,mImageFetcher);
		qingdanListView.setAdapter(newsAdapter);
		getDatas();
	}


	@Override
	public void onRefresh() {
		getDatas();
	}

	/**
	 * The wait dialog replaces the swipe spinner until the response handler clears both, on
	 * success or on a parse exception.
	 */
	private void getDatas() {
		showWaitingDialog();
		mSwipeLayout.setRefreshing(false);
		HashMap<String, String> parma = new HashMap<String, String>();
		String url = ServerUrl.URL_GETAPPCONFIG_TEST;
		// The type travels in the URL itself, while parma is sent empty.
		getDataFromServer(Request.Method.GET,url+ "?type=13", parma, QBStringDataModel.class,new Response.Listener<QBStringDataModel>() {
			@Override
			public void onResponse(Request<?> request, QBStringDataModel obj) {
				try {
					JSONObject jsonObject=new JSONObject(obj.getData());
					// A missing newsList or list leads to a null dereference that lands in the
					// catch block. If newsList itself is missing, this happens before the clear,
					// so the old items stay.
					JSONArray newsList= jsonObject.optJSONObject("newsList").optJSONArray("list");
					mSwipeLayout.setRefreshing(false);//设置停止刷新动画
					newBeans.clear();
					String dd = obj.getData();
					LogX.getInstance().e("test",dd);
					for (int i = 0; i < newsList.length(); i++) {
						JSONObject jsonData = newsList.getJSONObject(i);
						NewsBean newBean= JsonUtil.parseJsonToBean(jsonData, NewsBean.class);
						// A value starting with / gets IMAG_URL_TEST in front. Null, empty, the
						// text null or any other value is kept as it is.
						if (newBean.getFirst_img_url()!=null&&!"".equals(newBean.getFirst_img_url())&&!"null".equals(newBean.getFirst_img_url())) {
							if (newBean.getFirst_img_url().startsWith("/"))
							{
								newBean.setFirst_img_url(ServerUrl.IMAG_URL_TEST+newBean.getFirst_img_url());//相对路径转换成绝对路径
							}
						}
						newBeans.add(newBean);
					}
					newsAdapter.notifyDataSetChanged();
					mSwipeLayout.setRefreshing(false);//设置停止刷新动画
					hideWaitingDialog();
				} catch (Exception e) {
					// On any parse failure the adapter is still notified, so the list matches
					// newBeans as it now stands, and both progress indicators are cleared.
					e.printStackTrace();
					newsAdapter.notifyDataSetChanged();
					hideWaitingDialog();
					mSwipeLayout.setRefreshing(false);//设置停止刷新动画
				}
			}
		},mErrorListener);	

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_special_guarantee;
	}
}
