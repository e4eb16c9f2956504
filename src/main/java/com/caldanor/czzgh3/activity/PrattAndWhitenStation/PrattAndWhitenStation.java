/*
 * Shows a screen with four tiles that open sub-screens and three news lists, all filled from one
 * GET request. initViews looks up the views and routes tile taps and pull-to-refresh here.
 * bindListener attaches item-click handlers, and initData builds one adapter per list over a
 * shared ImageFetcher and starts the first load. getDatas runs on start and on each
 * pull-to-refresh: it parses three JSON arrays into newBeans, newBeans2 and newBeans3, which the
 * adapters display, and stores the first advert's source_url for the fourth tile. A tapped list
 * item opens either a text screen or a web screen, chosen by its show_type.
 */
package com.caldanor.czzgh3.activity.PrattAndWhitenStation;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BasTextActivity;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;
import com.caldanor.czzgh3.activity.PrattAndWhitenStation.adapter.PrattAndWhitenStationAdapter;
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

/**
 * Description:Pratt and Whiten station.
 *
 */
public class PrattAndWhitenStation extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{
	private LayersLayout layersLayout;
	private SwipeRefreshLayout mSwipeLayout;
	private ListView qingdanListView,qingdanListView2,qingdanListView3;
	/**
	 * Backs newsAdapter and qingdanListView, and item clicks index it directly by position. Each
	 * load clears and refills it in place rather than replacing it.
	 */
	private ArrayList<NewsBean> newBeans=new ArrayList<NewsBean>();

	//几个展示列表
	private PrattAndWhitenStationAdapter newsAdapter;
	private PrattAndWhitenStationAdapter newsAdapter2;
	private PrattAndWhitenStationAdapter newsAdapter3;

	//几个扁平户型的点击
	private RelativeLayout knbf_image,tkns_image,zxbz_image,axmys_image;

	//几个扁屏文件的路径，用于跳转
	private String axmys_url;
	/**
	 * Same role for the second and third lists and their adapters.
	 */
	private ArrayList<NewsBean> newBeans2=new ArrayList<NewsBean>();
	private ArrayList<NewsBean> newBeans3=new ArrayList<NewsBean>();

	/**
	 * The lists found here get no adapter until initData, and the tiles and refresh layout report
	 * to this activity's onClick and onRefresh.
	 */
	@Override
	public void initViews(Context context, View views) {
		//四个扁屏图片
		knbf_image=(RelativeLayout) findViewById(R.id.knbf_image);
		tkns_image=(RelativeLayout) findViewById(R.id.tkns_image);
		zxbz_image=(RelativeLayout) findViewById(R.id.zxbz_image);
		axmys_image=(RelativeLayout) findViewById(R.id.axmys_image);
		//添加点击事件
		knbf_image.setOnClickListener(this);
		tkns_image.setOnClickListener(this);
		zxbz_image.setOnClickListener(this);
		axmys_image.setOnClickListener(this);

		//刷新
		mSwipeLayout=(SwipeRefreshLayout) findViewById(R.id.swipeLayout1);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(R.color.swipeLayout_color1,R.color.swipeLayout_color2,R.color.swipeLayout_color3,R.color.swipeLayout_color4);
		//网络请求占位符
		layersLayout=(LayersLayout) findViewById(R.id.layerslayout);
		qingdanListView=(ListView) findViewById(R.id.qingdan_listview);
		qingdanListView2=(ListView) findViewById(R.id.qingdan_listview2);
		qingdanListView3=(ListView) findViewById(R.id.qingdan_listview3);
	}

	/**
	 * Each tile id opens its own activity. Only the fourth passes data: the advert url from the
	 * last successful load, which is null before any load has set it.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.knbf_image:
				//困难补助
				intent=new Intent(mContext,DifficultHelpActivity.class);
				startActivity(intent);
				break;
			case R.id.tkns_image:
				intent=new Intent(mContext,DestituteYearActivity.class);
				startActivity(intent);
				break;
			case R.id.zxbz_image:
				//专项保障
				intent=new Intent(mContext,SpecialGuaranteeActvity.class);
				startActivity(intent);
				break;
			case R.id.axmys_image:
				intent=new Intent(mContext,MaternalAndChildCareRoomActivity.class);
				intent.putExtra("url",axmys_url);
				startActivity(intent);
				//爱心母婴
				break;
		}
	}

	/**
	 * The three handlers differ only in the list they read. show_type 0 opens the item's content
	 * as text under the fixed title 详情, 1 opens its source_url in the web screen with request code
	 * 676, and any other value does nothing.
	 */
	@Override
	public void bindListener() {

		//不同的ListView，不同的点击事件
		qingdanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				int showType=newBeans.get(position).getShow_type();
				if (newBeans.get(position).getShow_type()==0) {
					Intent intent = new Intent(PrattAndWhitenStation.this, BasTextActivity.class);
					String text = newBeans.get(position).getContent();
					String int_id = newBeans.get(position).getInt_id();
					intent.putExtra("title","详情");
					intent.putExtra("text", text);
					intent.putExtra("int_id", int_id);
					startActivity(intent);
				}
				if (newBeans.get(position).getShow_type()==1) {
					Intent intent = new Intent(PrattAndWhitenStation.this, BaseHtmlActivity.class);
					String link = newBeans.get(position).getSource_url();
					intent.putExtra("url", link);
					intent.putExtra("userAgent", true);
					startActivityForResult(intent, 676);
				}
			}
		});

		qingdanListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int showType=newBeans2.get(position).getShow_type();

				if (newBeans2.get(position).getShow_type()==0) {
					Intent intent = new Intent(PrattAndWhitenStation.this, BasTextActivity.class);
					String text = newBeans2.get(position).getContent();
					String int_id = newBeans2.get(position).getInt_id();
					intent.putExtra("title","详情");
					intent.putExtra("text", text);
					intent.putExtra("int_id", int_id);
					startActivity(intent);
				}
				if (newBeans2.get(position).getShow_type()==1) {
					Intent intent = new Intent(PrattAndWhitenStation.this, BaseHtmlActivity.class);
					String link = newBeans2.get(position).getSource_url();
					intent.putExtra("url", link);
					intent.putExtra("userAgent", true);
					startActivityForResult(intent, 676);
				}
			}
		});

		qingdanListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int showType=newBeans3.get(position).getShow_type();
				if (newBeans3.get(position).getShow_type()==0) {
					Intent intent = new Intent(PrattAndWhitenStation.this, BasTextActivity.class);
					String text = newBeans3.get(position).getContent();
					String int_id = newBeans3.get(position).getInt_id();
					intent.putExtra("title","详情");
					intent.putExtra("text", text);
					intent.putExtra("int_id", int_id);
					startActivity(intent);
				}
				if (newBeans3.get(position).getShow_type()==1) {
					Intent intent = new Intent(PrattAndWhitenStation.this, BaseHtmlActivity.class);
					String link = newBeans3.get(position).getSource_url();
					intent.putExtra("url", link);
					intent.putExtra("userAgent", true);
					startActivityForResult(intent, 676);
				}
			}
		});
	}

	/**
	 * Must run after initViews, because it sets adapters on the ListViews found there. Each
	 * adapter gets its own list plus the one shared ImageFetcher with its cache, and then the
	 * first load starts.
	 */
	@Override
	public void initData() {
		mImageFetcher= new ImageFetcher(this);
		mImageFetcher.addImageCache(this);
		//不同的Adapter，加载不同的数据
		newsAdapter= new PrattAndWhitenStationAdapter(mContext,newBeans,mImageFetcher,1);
		newsAdapter2= new PrattAndWhitenStationAdapter(mContext,newBeans2,mImageFetcher,2);
		newsAdapter3= new PrattAndWhitenStationAdapter(mContext,newBeans3,mImageFetcher,3);
		//添加Adapter，将爬取到的数据绑定
		qingdanListView.setAdapter(newsAdapter);
		qingdanListView2.setAdapter(newsAdapter2);
		qingdanListView3.setAdapter(newsAdapter3);

		getDatas();

	}

	/**
	 * Starts this activity from any Context, putting shequid, pid and title under the extras url,
	 * subUrl and title.
	 */
	public static void skipPrattAndWhitenStation(Context context, String shequid, String pid,String title)
	{
		Intent intent = new Intent(context, PrattAndWhitenStation.class);
		intent.putExtra("url", shequid);
		intent.putExtra("subUrl", pid);
		intent.putExtra("title", title);
		context.startActivity(intent);

	}


	/**
	 * Pull-to-refresh reloads all three lists and the advert url with the same request as the
	 * first load.
	 */
	@Override
	public void onRefresh() {
		getDatas();
	}

	//页面数据获取，内部主要是网络请求进行数据的爬取
	private void getDatas() {
		// The wait dialog is shown and the swipe spinner is stopped at once, so the dialog alone
		// marks the load. The response handler clears both, whether parsing succeeds or throws.
		showWaitingDialog();
		mSwipeLayout.setRefreshing(false);
		HashMap<String, String> parma = new HashMap<String, String>();
		String url = ServerUrl.URL_GETAPPCONFIG_TEST;
		// Requests page 1 with page size 3 and type 36, sent as GET parameters through
		// getDataFromServer.
		parma.put("pageIndex", "1");
		parma.put("pageSize", "3");
		parma.put("type", "36");
		getDataFromServer(Request.Method.GET,url, parma, QBStringDataModel.class,new Response.Listener<QBStringDataModel>() {
			@Override
			public void onResponse(Request<?> request, QBStringDataModel obj) {
				try {
					JSONObject jsonObject=new JSONObject(obj.getData());
					// optJSONObject returns null for a missing key, so a reply without one of
					// these sections throws a NullPointerException here. That happens before the
					// lists are cleared, so the previous items stay on screen.
					JSONArray newsList1= jsonObject.optJSONObject("difficultHelpNewsList").optJSONArray("list");
					JSONArray newsList2= jsonObject.optJSONObject("specialHardshipNewsList").optJSONArray("list");
					JSONArray newsList3= jsonObject.optJSONObject("specialGuaranteesNewsList").optJSONArray("list");
					mSwipeLayout.setRefreshing(false);//设置停止刷新动画
					// Clearing happens only after all three arrays were looked up. From here on,
					// an exception leaves the lists partly filled, and the catch block still
					// pushes that state to the adapters.
					newBeans.clear();
					newBeans2.clear();
					newBeans3.clear();
					String dd = obj.getData();
					LogX.getInstance().e("test",dd);

					for (int i = 0; i < newsList1.length(); i++) {
						JSONObject jsonData = newsList1.getJSONObject(i);
						NewsBean newBean= JsonUtil.parseJsonToBean(jsonData, NewsBean.class);
						// Only a real value starting with / counts as a server-relative path and
						// gets IMAG_URL_TEST prepended. For example, /img/a.jpg becomes
						// IMAG_URL_TEST followed by /img/a.jpg, while null, empty, the text null
						// or an absolute address is kept unchanged.
						if (newBean.getFirst_img_url()!=null&&!"".equals(newBean.getFirst_img_url())&&!"null".equals(newBean.getFirst_img_url())) {
							if (newBean.getFirst_img_url().startsWith("/"))
							{
								newBean.setFirst_img_url(ServerUrl.IMAG_URL_TEST+newBean.getFirst_img_url());//相对路径转换成绝对路径
							}
						}
						newBeans.add(newBean);
					}

					// Same parsing and image-path rule as the first list, into newBeans2.
					for (int i = 0; i < newsList2.length(); i++) {
						JSONObject jsonData = newsList2.getJSONObject(i);
						NewsBean newBean= JsonUtil.parseJsonToBean(jsonData, NewsBean.class);
						if (newBean.getFirst_img_url()!=null&&!"".equals(newBean.getFirst_img_url())&&!"null".equals(newBean.getFirst_img_url())) {
							if (newBean.getFirst_img_url().startsWith("/"))
							{
								newBean.setFirst_img_url(ServerUrl.IMAG_URL_TEST+newBean.getFirst_img_url());//相对路径转换成绝对路径
							}
						}
						newBeans2.add(newBean);
					}

					// Same again for the third list, into newBeans3.
					for (int i = 0; i < newsList3.length(); i++) {
						JSONObject jsonData = newsList3.getJSONObject(i);
						NewsBean newBean= JsonUtil.parseJsonToBean(jsonData, NewsBean.class);
						if (newBean.getFirst_img_url()!=null&&!"".equals(newBean.getFirst_img_url())&&!"null".equals(newBean.getFirst_img_url()))
						{
							if (newBean.getFirst_img_url().startsWith("/"))
							{
								newBean.setFirst_img_url(ServerUrl.IMAG_URL_TEST+newBean.getFirst_img_url());//相对路径转换成绝对路径
							}
						}
						newBeans3.add(newBean);
					}

					// The adapters are notified only after all three lists are refilled, so each
					// list redraws once with the complete new data.
					newsAdapter.notifyDataSetChanged();
					newsAdapter2.notifyDataSetChanged();
					newsAdapter3.notifyDataSetChanged();

					/**
					 * advertList
					 */
					JSONArray advertList = jsonObject.optJSONObject("advertList").optJSONArray("list");
					// Only the first advert is read. An empty or missing advertList throws here
					// after the news lists are already updated, so axmys_url keeps its earlier
					// value and the catch block closes the dialog.
					axmys_url = advertList.getJSONObject(0).getString("source_url");
					mSwipeLayout.setRefreshing(false);//设置停止刷新动画
					hideWaitingDialog();
				} catch (Exception e) {
					// Whichever step failed, the adapters are refreshed to match the lists as they
					// now stand, and both progress indicators are cleared.
					e.printStackTrace();
					newsAdapter.notifyDataSetChanged();
					newsAdapter2.notifyDataSetChanged();
					newsAdapter3.notifyDataSetChanged();
					hideWaitingDialog();
					mSwipeLayout.setRefreshing(false);//设置停止刷新动画
				}
			}
			
		},mErrorListener);	
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_pratt_and_whiten_station;
	}
}
