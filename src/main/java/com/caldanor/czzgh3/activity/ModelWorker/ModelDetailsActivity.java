/*
 * Shows one entry's HTML detail page, fetched by the int_id passed in the launching Intent, with
 * the Intent's title used as the header text. getData requests the detail and parses the "content"
 * field with Jsoup. It forces every img tag to full width with automatic height so that images fit
 * the screen, then loads the rewritten document into the com.tencent.smtt.sdk WebView. The senmsg
 * button opens SendMsgToLmActivity, and it passes no extras.
 */
package com.caldanor.czzgh3.activity.ModelWorker;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ModelDetailsActivity extends BaseActivity implements View.OnClickListener{

	private TextView senmsg,middle_name;
	private WebView zg_listview;
	private String int_id,user_name;

	@Override
	public int getLayoutId() {
		return R.layout.activity_model_details;
	}

	@Override
	public void initViews(Context context, View rootView) {
		int_id = getIntent().getStringExtra("int_id");
		// The "title" extra holds the display name shown in the header; if it is absent, the
		// header text is set to null, which shows as empty.
		user_name = getIntent().getStringExtra("title");
		senmsg = (TextView) findViewById(R.id.senmsg);
		middle_name = (TextView) findViewById(R.id.middle_name);
		senmsg.setOnClickListener(this);
		middle_name.setText(user_name);
		zg_listview = (WebView) findViewById(R.id.zg_listview);
	}

	@Override
	public void bindListener() {
	}

	@Override
	public void initData() {
		getData();
	}

	@Override
	public void onClick(View view) {
		int id  = view.getId();
		switch (id) {
		case R.id.senmsg:
			Intent intent = new Intent(mContext,SendMsgToLmActivity.class);
			mContext.startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	private void getData() {
		showWaitingDialog();
		HashMap<String, String> params = new HashMap<>();
		getDataFromServer(Request.Method.GET,
				ServerUrl.SERVER+ServerUrl.V1 + "/lmfc/getDetail?int_id="+int_id, params,
				QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {

					public void onResponse(Request<?> request,
							QBStringDataModel response) {
						try {
							JSONObject json = new JSONObject(response.getData());
							// Jsoup wraps a content fragment in html, head and body elements, so
							// the string loaded later is a full document.
							Document doc2 = Jsoup.parse(json.getString("content"));
							Elements eles = doc2.getElementsByTag("img");
							if (eles.size() != 0) {
								for (Element e : eles) {
									// Overwrites any width or height already on the tag; for
									// example, width="800" becomes width="100%", which scales the
									// image to the WebView width while keeping its aspect ratio.
									e.attr("width", "100%");
									e.attr("height", "auto");
								}
							}
							String html = doc2.toString();
							zg_listview.loadDataWithBaseURL(null,html, "text/html", "utf-8", null);
							hideWaitingDialog();
						} catch (Exception e) {
							hideWaitingDialog();
							e.printStackTrace();
						}
					}
				}, mErrorListener);
		
	}

}
