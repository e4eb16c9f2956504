/*
 * Home screen for the model-worker section, combining an auto-playing banner carousel, a
 * horizontal strip of three image tiles, two shortcut tiles and a grid of model entries. initViews
 * finds the views and configures the carousel, bindListener attaches click handlers that open
 * detail screens, and initData builds the tile strip, wires adapters to a shared ImageFetcher and
 * starts both loads. getData fills viewFlowList for the carousel and getModels fills modeBeans for
 * the grid. Both loads rerun on pull-to-refresh, and each response callback clears its swipe
 * spinner.
 */
package com.caldanor.czzgh3.activity.ModelWorker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BasTextActivity;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;
import com.caldanor.czzgh3.bean.AdItem;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.widget.LayersLayout;
import com.caldanor.czzgh3.widget.MyGridView;
import com.caldanor.czzgh3.widget.viewflow.CircleFlowIndicator;
import com.caldanor.czzgh3.widget.viewflow.ViewFlow;
import com.caldanor.czzgh3.widget.viewflow.ViewFlowAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 模范职工之家首页
 *
 */
@SuppressLint("NewApi")
public class ModelWorkerActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener
{

	private LinearLayout czgr_image, jxxy_image;
	private SwipeRefreshLayout mSwipeLayout;
	private ViewFlow viewFlow;
	private ViewFlowAdapter viewFlowAdapter;
	/**
	 * Backing list for the carousel, shared with viewFlowAdapter; getData clears and refills this
	 * same instance, so the adapter and the click handler always read the latest items.
	 */
	ArrayList<AdItem> viewFlowList = new ArrayList<AdItem>();
	LayersLayout layersLayout;

	ModelAdapter modelAdapter;
	private MyGridView gridView;
	private ScrollView mScrollView;

	private LinearLayout id_gallery_test;
	private HorizontalScrollView HorizontalScrollView_1;

	private LayoutInflater mInflater;
	/**
	 * Static, so it is shared by every instance of this activity; initData clears it before
	 * refilling so repeated calls do not accumulate ids.
	 */
	private static List<Integer> mImgIds = new ArrayList<Integer>();

	/**
	 * Shared with modelAdapter, so a grid position indexes directly into this list.
	 */
	private ArrayList<ModeBean> modeBeans = new ArrayList<ModeBean>();

	CircleFlowIndicator indic;

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_model_worker;
	}

	@Override
	public void initViews(Context context, View view)
	{

		jxxy_image = (LinearLayout) findViewById(R.id.jxxy_image);
		czgr_image = (LinearLayout) findViewById(R.id.czgr_image);

		jxxy_image.setOnClickListener(this);
		czgr_image.setOnClickListener(this);

		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout1);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(R.color.swipeLayout_color1, R.color.swipeLayout_color2, R.color.swipeLayout_color3,
				R.color.swipeLayout_color4);

		// 轮播广告栏
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		layersLayout = (LayersLayout) findViewById(R.id.layerslayout);
		indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		viewFlowAdapter = new ViewFlowAdapter(mContext, viewFlow, viewFlowList);
		viewFlow.setFlowIndicator(indic);
		// Starts the flow at ViewFlowAdapter.MAX_VIEW, with manual scrolling off and a timer that
		// advances pages every AUTO_PALY_FLOW interval.
		viewFlow.setSelection(ViewFlowAdapter.MAX_VIEW);
		viewFlow.setCanScroll(false);
		viewFlow.setDateCount(ViewFlowAdapter.DEFAULT_AMOUNT);
		viewFlow.setTimeSpan(ViewFlowAdapter.AUTO_PALY_FLOW);
		viewFlow.startAutoFlowTimer();
		layersLayout.setView(viewFlow);

		gridView = (MyGridView) findViewById(R.id.gridview);

		mScrollView = (ScrollView) findViewById(R.id.mScrollView);
		HorizontalScrollView_1 = (HorizontalScrollView) findViewById(R.id.HorizontalScrollView_1);

	}

	@Override
	public void bindListener()
	{

		viewFlow.setFocusable(false);
		viewFlow.setNestedScrollingEnabled(false);
		viewFlow.setOnViewFlowClickListener(new ViewFlow.OnViewFlowClickListener()
		{

			@Override
			public void onClick(View view, int position)
			{
				// The flow reports ever-growing positions, so the modulo folds them back onto the
				// list; with 3 banners, position 61 maps to item 1.
				AdItem adItem = viewFlowList.get(position % viewFlowList.size());

				// show_type 0 opens the plain-text detail screen and 1 opens the web page; any
				// other value does nothing.
				switch (adItem.getNews_type())
				{
					case 0:

						Intent viewInfoIntent = new Intent(mContext, BasTextActivity.class);
						String content = adItem.getNews_contentl();
						String int_id = adItem.getInt_id();
						viewInfoIntent.putExtra("title", "详情");
						viewInfoIntent.putExtra("text", content);
						viewInfoIntent.putExtra("int_id",  int_id);
						startActivity(viewInfoIntent);
						break;

					case 1:

						Intent viewHtmlIntent = new Intent(mContext, BaseHtmlActivity.class);
						viewHtmlIntent.putExtra("url", adItem.getNews_url());
						viewHtmlIntent.putExtra("userAgent", true);
						startActivityForResult(viewHtmlIntent, 676);
						break;
				}
			}
		});

		gridView.setNestedScrollingEnabled(false);


		gridView.setFocusable(false);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
			{

				// Valid because modelAdapter is built on this same modeBeans list.
				ModeBean modeBean = modeBeans.get(position);
				Intent intent = new Intent(mContext, ModelDetailsActivity.class);
				intent.putExtra("int_id", modeBean.getInt_id());
				intent.putExtra("title", modeBean.getUser_name());
				startActivity(intent);
			}
		});

	}

	@Override
	public void initData()
	{
		// The three drawables that make up the horizontal tile strip; each drawable id is reused
		// as its tile's view id.
		int[] mImgIds_int = new int[] { R.drawable.lmxh, R.drawable.jxxy, R.drawable.czgr };

		mImgIds.clear();
		for (int i = 0; i < mImgIds_int.length; i++)
		{
			mImgIds.add(mImgIds_int[i]);
		}
		// 初始化横向图片栏
		id_gallery_test = (LinearLayout) findViewById(R.id.id_gallery_test);
		mInflater = LayoutInflater.from(this);

		for (int i = 0; i < mImgIds.size(); i++)
		{
			View view = mInflater.inflate(R.layout.activity_index_gallery_item, id_gallery_test, false);
			ImageView img = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
			img.setImageResource(mImgIds.get(i));
			// Using the drawable resource id as the view id lets the click handler below switch on
			// the same constants.
			view.setId(mImgIds.get(i));
			view.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					int id = v.getId();
					switch (id)
					{
						case R.drawable.lmxh:

							Intent lmxhintent = new Intent(mContext, ModelAssociationActivity.class);
							startActivity(lmxhintent);
							break;
						case R.drawable.jxxy:

							Intent jxxyintent = new Intent(mContext, ConvalescentBaseActivity.class);
							startActivity(jxxyintent);

							break;
						case R.drawable.czgr:

							Intent czgrintent = new Intent(mContext, ChangzhouWorkersActivity.class);
							startActivity(czgrintent);
							break;
						default:
							break;
					}
				}
			});
			id_gallery_test.addView(view);
		}

		// One fetcher with a cache is shared by the carousel adapter and the grid adapter.
		mImageFetcher = new ImageFetcher(this);
		mImageFetcher.addImageCache(this);
		indic.requestLayout();
		viewFlowAdapter.setImageFetcher(mImageFetcher);
		viewFlowAdapter.setData(viewFlowList);
		// Starting at a multiple of the list size lands on item 0 with room to move either way;
		// with 3 items the selection is 60, and 60 % 3 is 0. While the list is still empty this is
		// 0.
		viewFlow.setSelection(viewFlowList.size() * 20);
		viewFlow.setAdapter(viewFlowAdapter);
		modelAdapter = new ModelAdapter(this, modeBeans, mImageFetcher);
		gridView.setAdapter(modelAdapter);

		getData();
		getModels();

	}

	@Override
	public void onClick(View v)
	{
		// The two shortcut tiles open the same screens as the jxxy and czgr items in the gallery
		// strip.
		switch (v.getId())
		{
			case R.id.jxxy_image:

				Intent intent = new Intent(mContext, ConvalescentBaseActivity.class);
				mContext.startActivity(intent);
				break;

			case R.id.czgr_image:

				startActivity(new Intent(mContext, ChangzhouWorkersActivity.class));
				break;

		}
	}

	/**
	 * Static launcher for this screen; note that tag is stored under the key "url" and url under
	 * "subUrl".
	 */
	public static void skipModelWorkerActivity(Context mContext, String tag, String url, String title)
	{
		Intent intent = new Intent(mContext, ModelWorkerActivity.class);
		intent.putExtra("url", tag);
		intent.putExtra("subUrl", url);
		intent.putExtra("title", title);
		mContext.startActivity(intent);
	}

	@Override
	public void onRefresh()
	{
		getData();
		getModels();
	}

	private void getData()
	{
		Map<String, String> params = new HashMap<String, String>();
		// Fetches the banner configuration; the response is a JSON string holding bannerList.list.
		getDataFromServer(Request.Method.GET, ServerUrl.URL_GETAPPCONFIG_TEST + "?type=" + 27, params,
				QBStringDataModel.class, new Response.Listener<QBStringDataModel>()
				{

					@Override
					public void onResponse(Request<?> request, QBStringDataModel response)
					{
						hideWaitingDialog();
						try
						{
							JSONObject bannerObject = new JSONObject(response.getData());
							// The shared list is emptied first and refilled only after the whole
							// array parses, so a parse error leaves the carousel list empty.
							viewFlowList.clear();
							ArrayList<AdItem> viewFlowListNew = new ArrayList<AdItem>();
							JSONObject jObject = bannerObject.optJSONObject("bannerList");
							JSONArray jsonArray = jObject.optJSONArray("list");
							for (int i = 0; i < jsonArray.length(); i++)
							{

								JSONObject object = jsonArray.getJSONObject(i);
								AdItem adItem = new AdItem();

								// With org.json, getString throws when the key is absent, which
								// ends the whole parse in the catch block. Entries whose image
								// path is empty or the text "null" are skipped.
								if (object.getString("first_img_url") == null || "".equals(object.getString("first_img_url"))
										|| "null".equals(object.getString("first_img_url")))
								{
									continue;
								}

								// A path starting with "/" is relative and gets
								// ServerUrl.IMAG_URL_TEST prepended; any other path is used as
								// given.
								if (object.getString("first_img_url").startsWith("/"))
								{

									adItem.setAdType(AdItem.adType_0);
									adItem.setAdContent(object.getString("title"));
									// A non-numeric show_type throws NumberFormatException here,
									// which also abandons the rest of the list.
									adItem.setNews_type(Integer.parseInt(object.getString("show_type")));
									adItem.setNews_contentl(object.getString("content"));
									adItem.setNews_url(object.getString("source_url"));
									adItem.setInt_id(object.getString("int_id"));
									adItem.setAdPicUrl(ServerUrl.IMAG_URL_TEST + object.getString("first_img_url"));
									viewFlowListNew.add(adItem);

								}
								else
								{

									adItem.setAdType(AdItem.adType_0);
									adItem.setAdContent(object.getString("title"));
									adItem.setNews_type(Integer.parseInt(object.getString("show_type")));
									adItem.setNews_contentl(object.getString("content"));
									adItem.setNews_url(object.getString("source_url"));
									adItem.setInt_id(object.getString("int_id"));
									adItem.setAdPicUrl(object.getString("first_img_url"));
									viewFlowListNew.add(adItem);

								}

							}

							viewFlowList.addAll(viewFlowListNew);

							indic.requestLayout();
							viewFlowAdapter.setImageFetcher(mImageFetcher);
							viewFlowAdapter.setData(viewFlowList);
							// Rebinds the adapter and resets the start position to size × 20, so
							// the carousel shows item 0 of the new data.
							viewFlow.setSelection(viewFlowList.size() * 20);
							viewFlow.setAdapter(viewFlowAdapter);
							viewFlowAdapter.setData(viewFlowList);
							mSwipeLayout.setRefreshing(false);
						}
						catch (Exception e)
						{
							mSwipeLayout.setRefreshing(false);
							e.printStackTrace();
						}
					}
				}, mErrorListener);
	}

	private void getModels()
	{
		// The waiting dialog opened here is hidden by the response callback; the spinner is
		// stopped right away because the dialog now shows progress.
		showWaitingDialog();
		mSwipeLayout.setRefreshing(false);
		Map<String, String> params = new HashMap<String, String>();
		getDataFromServer(Request.Method.GET, ServerUrl.URL_GETAPPCONFIG_TEST3, params, QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>()
				{

					@Override
					public void onResponse(Request<?> request, QBStringDataModel response)
					{
						hideWaitingDialog();
						try
						{
							JSONObject jsonObject = new JSONObject(response.getData());
							// Clearing and notifying before parsing empties the grid at once; if
							// parsing fails, the grid stays empty.
							modeBeans.clear();
							modelAdapter.notifyDataSetChanged();
							ArrayList<ModeBean> modeBeans_item = new ArrayList<ModeBean>();
							JSONArray jsonArray = jsonObject.optJSONArray("list");
							for (int i = 0; i < jsonArray.length(); i++)
							{
								JSONObject itemObject = jsonArray.getJSONObject(i);
								// An item without font_img yields null here, so the getString
								// below throws and the catch ends the parse.
								JSONObject fontImg = itemObject.optJSONObject("font_img");
								ModeBean modeBean = new ModeBean();
								// The bean is filled by JsonUtil from the whole item object; only
								// the image paths are adjusted afterwards.
								modeBean = JsonUtil.parseJsonToBean(itemObject, ModeBean.class);
								if (fontImg.getString("file_web_path") == null || "".equals(fontImg.getString("file_web_path"))
										|| "null".equals(fontImg.getString("file_web_path")))
								{
									continue;
								}
								// Relative paths get the image host prepended for both the full
								// and the zipped image; absolute paths keep whatever JsonUtil set.
								if (fontImg.getString("file_web_path").startsWith("/"))
								{

									modeBean.setFile_web_path(ServerUrl.IMAG_URL_TEST + fontImg.getString("file_web_path"));
									modeBean.setFile_zip_web_path(ServerUrl.IMAG_URL_TEST + fontImg.getString("file_zip_web_path"));

								}
								modeBeans_item.add(modeBean);
							}
							modeBeans.addAll(modeBeans_item);
							modelAdapter.notifyDataSetChanged();
							mSwipeLayout.setRefreshing(false);
							hideWaitingDialog();

						}
						catch (Exception e)
						{
							mSwipeLayout.setRefreshing(false);
							e.printStackTrace();
						}
					}
				}, mErrorListener);
	}

}
