/*
 * Shows a paged, searchable list of question-and-answer items fetched from the server, ten per
 * request, filtered by the search box text. queryNewsList is the one loading path: a refresh
 * resets to page 1 and replaces the rows, while a load-more appends them. Each reply's pageNum and
 * pages decide whether pull-to-load stays enabled and which page comes next. The pull callbacks
 * share the isLoading flag, which onLoad clears while stopping the list indicators. Tapping a row
 * opens the detail screen with that item and its number.
 */
package com.caldanor.czzgh3.activity.jmwd;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.adapter.JMWDAdapter;
import com.caldanor.czzgh3.bean.JMWDItem;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.ShowUtils;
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

public class JMWDListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	private ImageView leftImage;
	private TextView middleName;
	
	/**
	 * Backing list shared with adapter1; every change to it is followed by notifyDataSetChanged so
	 * the list redraws.
	 */
	private ArrayList<JMWDItem> items1 = new ArrayList<>();
	private JMWDAdapter adapter1;

	private XListView mListView = null;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	/**
	 * Holds the next page to request; after each reply it becomes the reply's pageNum plus one.
	 */
	private long currentPage = 1;
	private boolean isLoading = false;
	private EditText query;
	private ImageButton clearSearch;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_jmwd_list;
	}

	@Override
	public void initViews(Context mContext, View view) {
		leftImage = (ImageView) findViewById(R.id.left_image);
		middleName = (TextView) findViewById(R.id.middle_name);
		middleName.setText("简明问答");
		query = (EditText) findViewById(R.id.query);
		query.setHint(R.string.search);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		mListView = (XListView) findViewById(R.id.xListView);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);

		LinearLayout emptyView = (LinearLayout) findViewById(R.id.emptyview_layout);
		mListView.setEmptyView(emptyView);
		// The first load starts here with the search box still empty.
		queryNewsList(true);
	}

	@Override
	public void bindListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// The list's pos counts from 1 here, so pos-1 indexes items1 and pos itself
				// becomes the detail screen's number: the first row is pos 1, index 0, label "1、".
				JMWDDetailActivity.skipJMWDDetailActivity(mContext, items1.get(pos-1), pos);
			}
		});
		
		/**
		 * 监听搜索输入框
		 */
		query.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The clear button is shown only while the box holds text.
				if(s.length()>0){
					clearSearch.setVisibility(View.VISIBLE);
				}else{
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		
		
		clearSearch.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Clearing the text drops the filter and reloads from page 1.
				query.getText().clear();
				queryNewsList(true);
				ShowUtils.hideSoftInput(JMWDListActivity.this);
			}
		});
		
		query.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(android.widget.TextView v, int actionId, android.view.KeyEvent event) {
				// && binds tighter than ||, so this reads: IME send action, or a non-null key
				// event that is Enter going down; the null check matters because IME actions can
				// arrive without an event.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {

					queryNewsList(true);
					ShowUtils.hideSoftInput(JMWDListActivity.this);
					return true;
				}
				return false;
			}
		});
		
		
	}

	@Override
	public void initData() {
		mImageFetcher = new ImageFetcher(this);
		mImageFetcher.addImageCache(this);

		adapter1 = new JMWDAdapter(this, items1);
		mListView.setAdapter(adapter1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * isrefresh true restarts at page 1 and replaces the rows; false requests currentPage and
	 * appends.
	 */
	protected void queryNewsList(final boolean isrefresh) {
		showWaitingDialog();
		if (isrefresh) {
			currentPage = 1;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageIndex", "" + currentPage);
		map.put("pageSize","10");
		// The search text is sent as typed, including when it is empty.
		String title = query.getText().toString();
		map.put("title", title);
		getDataFromServer(Request.Method.GET, ServerUrl.URL_simpleQA_getList, map, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

			@Override
			public void onResponse(com.android.volley.Request<?> request, QBStringDataModel obj) {
				try {
					hideWaitingDialog();
					if (isrefresh) {
						// On refresh the old rows are dropped as soon as a reply arrives, before
						// its body is parsed.
						items1.clear();
						adapter1.notifyDataSetChanged();
					}
					// Called before parsing so the indicators stop and isLoading clears even if
					// parsing throws.
					onLoad();
					String result = obj.getData();
					JSONObject json = new JSONObject(result);
					// optJSONArray yields null when "list" is missing, and the loop's length call
					// then lands in the catch-all Exception handler.
					JSONArray data_Json = json.optJSONArray("list");
					int pages = json.optInt("pages");
					// Example: pageNum 2 of pages 5 keeps pull-to-load on and sets currentPage to
					// 3; pageNum 5 of 5 turns it off and sets currentPage to 6.
					currentPage = json.optInt("pageNum");

					if (currentPage >= pages) {
						mListView.setPullLoadEnable(false);
					} else {
						mListView.setPullLoadEnable(true);
					}
					currentPage++;
					List<JMWDItem> temps = new ArrayList<JMWDItem>();
					for(int i = 0; i < data_Json.length(); i++){						
						JMWDItem j = JsonUtil.parseJsonToBean(data_Json.getJSONObject(i),JMWDItem.class);
						temps.add(j);
					}
					// An empty page leaves the rows untouched.
					if (temps.size() > 0) {
						if (isrefresh) {
							items1.clear();
						}
						items1.addAll(temps);
						adapter1.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(Request<?> request, VolleyError error) {
				// Clears the loading state first, then hands the error to the shared base
				// listener.
				onLoad();
				mErrorListener.onErrorResponse(request, error);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 103 and 1040 trigger a full reload, 106 only a redraw, and results other
		// than RESULT_OK are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 103:
			case 1040:
				queryNewsList(true);
				break;
			case 106:
				adapter1.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onRefresh() {
		// isLoading blocks overlapping pulls; only onLoad clears it, when a reply or an error is handled.
		if (!isLoading) {
			isLoading = true;
			currentPage = 1;
			queryNewsList(true);
		}
	}

	@Override
	public void onLoadMore() {
		// Unlike onRefresh, this keeps currentPage, so it asks for the page after the last one
		// received.
		if (!isLoading) {
			isLoading = true;
			queryNewsList(false);
		}
	}

	/**
	 * Ends either pull state and stamps the refresh time in yyyy-MM-dd HH:mm:ss form.
	 */
	private void onLoad() {
		isLoading = false;
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(sdf.format(new Date()));
	}
	
	public static void skipJMWDListActivity(Context mContext){
		Intent intent = new Intent(mContext,JMWDListActivity.class);
		mContext.startActivity(intent);
	}
	
}
