/*
 * Shows a help screen with two tabs: a fixed list of seven support-center entries and an HTML
 * introduction fetched from the server. initViews looks up the views and wires both tab labels to
 * onClick. initData then starts the request through getData, builds the entry list, attaches it to
 * the ListView and stretches that list to its full height. The request callback renders the
 * returned HTML into the WebView, while onClick only swaps the tab colors and which of the two
 * views is visible.
 */
package com.caldanor.czzgh3.activity.tradeUnionCard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.HelperCnterBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class HelpCenterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Backing data for the adapter, filled once in initData with seven hand-built entries in
	 * display order.
	 */
	private ArrayList<HelperCnterBean> newBeans = new ArrayList<HelperCnterBean>();
	private GhbfzxListAdapter ghbfzxListAdapter;
	private TextView fwzx, bfjs;
	/**
	 * WebView for the introduction tab: getData loads the server HTML into it, and onClick hides
	 * or shows it.
	 */
	WebView gb_listview;
	private LinearLayout ghbfzx_adress_list, ghbfzx_introduce;
	private TextView ghbfzx_introduce_title, ghbfzx_introduce_contentmidle,
			ghbfzx_introduce_end;
	private ListView qingdanListView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_help_center;
	}

	@Override
	public void initViews(Context mContext, View rootView) {
		gb_listview = (WebView) findViewById(R.id.gb_listview);
		fwzx = (TextView) findViewById(R.id.fwzx);
		bfjs = (TextView) findViewById(R.id.bfjs);
		// Both tab labels share this activity as listener, and onClick tells them apart by view
		// id.
		fwzx.setOnClickListener(this);
		bfjs.setOnClickListener(this);

		qingdanListView = (ListView) findViewById(R.id.qingdan_listview);
		ghbfzx_adress_list = (LinearLayout) findViewById(R.id.ghbfzx_adress_list);

	}

	@Override
	public void initData() {
		// The request is only started here, so the list below is built while the response is still
		// pending.
		getData();

		// Entries are hard-coded, and each phone string already carries its own label.
		HelperCnterBean ghbfzxBean0 = new HelperCnterBean();
		ghbfzxBean0.setTitle("常州市职工帮扶服务中心");
		ghbfzxBean0.setAdress("常州市和平北路152号");
		ghbfzxBean0.setPhone("联系方式:12351/88109954/88160051");

		HelperCnterBean ghbfzxBean1 = new HelperCnterBean();
		ghbfzxBean1.setTitle("溧阳市职工帮扶服务中心");
		ghbfzxBean1.setAdress("溧城镇南环路5号");
		ghbfzxBean1.setPhone("联系方式:8308066/87260065");

		HelperCnterBean ghbfzxBean2 = new HelperCnterBean();
		ghbfzxBean2.setTitle("金坛区职工帮扶服务中心");
		ghbfzxBean2.setAdress("金坛区南门商业街103");
		ghbfzxBean2.setPhone("联系方式:82688258");

		HelperCnterBean ghbfzxBean3 = new HelperCnterBean();
		ghbfzxBean3.setTitle("武进区职工服务中心");
		ghbfzxBean3.setAdress("武进延政中大道65号");
		ghbfzxBean3.setPhone("联系方式:86313339");

		HelperCnterBean ghbfzxBean4 = new HelperCnterBean();
		ghbfzxBean4.setTitle("新北区总工会困难职工帮扶中心");
		ghbfzxBean4.setAdress("新北区珠江路128号朗生大楼B座一楼");
		ghbfzxBean4.setPhone("联系方式:88225995");

		HelperCnterBean ghbfzxBean5 = new HelperCnterBean();
		ghbfzxBean5.setTitle("天宁区职工帮扶服务中心");
		ghbfzxBean5.setAdress("武青北路7号");
		ghbfzxBean5.setPhone("联系方式:86661629");

		HelperCnterBean ghbfzxBean6 = new HelperCnterBean();
		ghbfzxBean6.setTitle("钟楼区困难职工帮扶中心");
		ghbfzxBean6.setAdress("钟楼区西直街88号17号窗口");
		ghbfzxBean6.setPhone("联系方式:86811671");

		newBeans.add(ghbfzxBean0);
		newBeans.add(ghbfzxBean1);
		newBeans.add(ghbfzxBean2);
		newBeans.add(ghbfzxBean3);
		newBeans.add(ghbfzxBean4);
		newBeans.add(ghbfzxBean5);
		newBeans.add(ghbfzxBean6);

		// Uses mContext and qingdanListView, so initViews must have run first.
		ghbfzxListAdapter = new GhbfzxListAdapter(mContext, newBeans);

		qingdanListView.setAdapter(ghbfzxListAdapter);

		// Must follow setAdapter, since the helper reads row heights from the adapter and returns
		// early when none is set.
		setListViewHeightBasedOnChildren(qingdanListView);

	}

	@Override
	public void bindListener() {

	}

	@Override
	public void onClick(View v) {
		// The two branches mirror each other: the tapped tab gets the red background and top_bg
		// text, the other gets gray, and only the matching content view is left visible.
		switch (v.getId()) {
		case R.id.fwzx:
			fwzx.setBackgroundResource(R.drawable.ghbfzx_red);
			fwzx.setTextColor(mContext.getResources().getColorStateList(
					R.color.top_bg));
			bfjs.setBackgroundResource(R.drawable.ghbfzx_huier);
			bfjs.setTextColor(mContext.getResources().getColorStateList(
					R.color.btn_gray_normal));
			qingdanListView.setVisibility(View.VISIBLE);
			gb_listview.setVisibility(View.GONE);
			break;
		case R.id.bfjs:
			fwzx.setBackgroundResource(R.drawable.ghbfzx_huier);
			fwzx.setTextColor(mContext.getResources().getColorStateList(
					R.color.btn_gray_normal));
			bfjs.setBackgroundResource(R.drawable.ghbfzx_red);
			bfjs.setTextColor(mContext.getResources().getColorStateList(
					R.color.top_bg));
			qingdanListView.setVisibility(View.GONE);
			gb_listview.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the ListView's height to the sum of its rows plus the dividers between them, so every
	 * row fits without the list scrolling.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// 固定列表高度
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// Passing 0 for both specs means UNSPECIFIED, so each row reports its natural size.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Only count minus one dividers sit between rows: seven 100 px rows with a 2 px divider
		// give 700 + 2 × 6 = 712 px.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * 从服务器获取帮扶介绍内容并显示在WebView中
	 */
	private void getData() {

		showWaitingDialog();
		HashMap params = new HashMap<String, String>();
		// The type=3 query selects the content on the server side, params is empty, and failures
		// go to mErrorListener.
		getDataFromServer(0, ServerUrl.URL_GETAPPCONFIG_TEST + "?type=3",
				params, QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {

					@Override
					public void onResponse(Request<?> request,
							QBStringDataModel response) {
						hideWaitingDialog();
						try {
							JSONObject jsonObject = new JSONObject(response
									.getData());
							String content;
							// If bangfuList is absent, the chained call throws; like a missing
							// content key in getString, this lands in the catch and leaves the
							// WebView unchanged.
							JSONArray jsonArray = jsonObject.optJSONObject(
									"bangfuList").optJSONArray("list");
							// An absent or empty list shows the placeholder text instead of a
							// blank page; only the first item's content is used otherwise.
							if (jsonArray == null || jsonArray.length() < 1) {
								content = "暂无数据";
							} else {
								JSONObject jsonObjectContent = jsonArray
										.getJSONObject(0);
								content = jsonObjectContent
										.getString("content");

								if (content == null || "".equals(content)
										|| content.length() <= 0) {
									content = "暂无数据";
								}
							}
							// With a null base URL, relative links in the HTML have nothing to
							// resolve against.
							gb_listview.loadDataWithBaseURL(null, content,
									"text/html", "utf-8", null);
							hideWaitingDialog();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, mErrorListener);
	}
}
