/*
 * Shows one HTML page in a WebView, taken from the server's config endpoint with a fixed type
 * parameter. getData reads newsList.list from the response and uses the "content" of the first
 * entry. When the list is empty or the content is empty, it falls back to a fixed message.
 * initData triggers the request once, and onRefresh calls the same getData.
 */
package com.caldanor.czzgh3.activity.ModelWorker;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModelAssociationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

	private WebView zg_listview;

	@Override
	public int getLayoutId() {
		return R.layout.activity_model_association;
	}

	@Override
	public void initViews(Context context, View rootView) {
		zg_listview = (WebView) findViewById(R.id.zg_listview);
	}

	@Override
	public void bindListener() {
	}

	@Override
	public void initData() {
		getData();
	}

	private void getData() {
		showWaitingDialog();
		HashMap<String, String> params = new HashMap<>();
		getDataFromServer(
				Request.Method.GET,
				ServerUrl.URL_GETAPPCONFIG_TEST + "?type=28",
				params,
				QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {

					public void onResponse(Request<?> request,
							QBStringDataModel response) {
						hideWaitingDialog();
						try {
							JSONObject json = new JSONObject(response.getData());
							String html = "";
							// If "newsList" is absent, jsonObject is null and the next line
							// throws, so the catch block leaves the WebView unchanged.
							JSONObject jsonObject = json.optJSONObject("newsList");
							JSONArray array = jsonObject.optJSONArray("list");
							// Only the first entry is shown; any further entries in the list are
							// ignored.
							if (array!=null&&array.length()>=1) {
								html=array.getJSONObject(0).getString("content");
								// An empty content string is replaced, so the WebView never
								// renders a blank page from an empty entry.
								if (html==null||"".equals(html)||html.length()<=0) {
									html="暂无数据";
								}
							}else{
								html="暂无数据";
							}
							// A null base URL means relative links and images in the HTML are not
							// resolved against any server address.
							zg_listview.loadDataWithBaseURL(null,html, "text/html", "utf-8", null);
							hideWaitingDialog();
						} catch (Exception e) {
							hideWaitingDialog();
							e.printStackTrace();
						}
					}
				}, mErrorListener);
	}

	@Override
	public void onRefresh() {
		getData();
	}

}
