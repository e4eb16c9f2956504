/*
 * Runs a paged keyword search for news items and shows the results in a pull-to-refresh list.
 * Pressing the keyboard's search key URL-encodes the query, resets paging and empties the list
 * before it requests the first page. Pull-to-refresh, load-more and the empty view's retry button
 * all reuse the same request method with the current query. The isLoading flag and pageIndex are
 * shared by those paths: the flag blocks overlapping pulls and is cleared when any response or
 * error arrives, while pageIndex is rewritten from each server reply. Tapping a result opens its
 * source URL in a web-page activity.
 */
package com.caldanor.czzgh3.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;
import com.caldanor.czzgh3.activity.newperspective.NewsBeanGHRDAdapter;
import com.caldanor.czzgh3.bean.NewsBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.widget.EmptyViewLayout;
import com.caldanor.czzgh3.widget.LayersLayout;
import com.caldanor.czzgh3.widget.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsSearchActivity extends BaseActivity implements XListView.IXListViewListener{
	private XListView qingdanListView_ghrd;
	private EditText query;
	private ImageButton clearSearch;
	private InputMethodManager inputMethodManager;
	/**
	 * Backing list shared with the adapter; it is only changed in place, so the adapter sees each
	 * change after notifyDataSetChanged.
	 */
	private ArrayList<NewsBean> newsBeanGHRD = new ArrayList<NewsBean>();
	/**
	 * Next page to request, starting at 1; the response handler sets how it advances.
	 */
	private int pageIndex = 1;
	private int pageSize = 5;
	private NewsBeanGHRDAdapter newsBeanGHRDAdapter;
	/**
	 * Set by the pull gestures and cleared in onLoad, so a second pull while a request is in
	 * flight is ignored.
	 */
	private boolean isLoading = false;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
	
	/**
	 * URL-encoded query text appended as-is to the request URL; it stays null until the first
	 * search action.
	 */
	private String search_title;
	EmptyViewLayout emptyViewLayout = null;
	LayersLayout layersLayout;
	
	@Override
	public void initViews(Context context, View rootView) {
		qingdanListView_ghrd = (XListView)findViewById(R.id.qingdan_listview_ghrd);
		qingdanListView_ghrd.setXListViewListener(this);
		// Load-more stays off until a response arrives, and the response handler turns it off
		// again when a page comes back empty.
		qingdanListView_ghrd.setPullLoadEnable(false);
		emptyViewLayout = (EmptyViewLayout) findViewById(R.id.emptyView);
		// Only the load-fail button acts: it re-requests the current page without clearing the
		// list.
		emptyViewLayout.setButtons("", "重试",new EmptyViewLayout.ButtonClickListener() {
			@Override
			public void noDataClickListener(View view) {
			}
			
			@Override
			public void loadFailClickListener(View view) {
				getNewsGHRDList(false);
			}
		});
		qingdanListView_ghrd.setEmptyView(emptyViewLayout);
		emptyViewLayout.setState(EmptyViewLayout.state_no_data);
		registerForContextMenu(qingdanListView_ghrd);
		query = (EditText) findViewById(R.id.query);
		
		String strSearch = getResources().getString(R.string.search);
	    query.setHint(strSearch);
		clearSearch = (ImageButton)findViewById(R.id.search_clear);
	}

	@Override
	public void bindListener() {
		query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                	InputMethodManager imm = (InputMethodManager) query.getContext()
                			.getSystemService(Context.INPUT_METHOD_SERVICE);
                	imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                			InputMethodManager.HIDE_NOT_ALWAYS);
                	try {
						// Encoding is needed because the text is joined straight into the query
						// string; for example, a space becomes '+'.
						search_title = URLEncoder.encode(query.getText().toString(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
                	// Clearing isLoading lets a new search start even while an earlier pull
                	// request is still pending.
                	isLoading = false;
                	pageIndex = 1;
                	// Emptying and notifying before the request removes old results from the
                	// screen at once while the new search loads.
                	newsBeanGHRD.clear();
                	newsBeanGHRDAdapter.notifyDataSetChanged();
            		getNewsGHRDList(true);
                    return true;
                }
                return false;
            }
        });
		query.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length()>0){
					clearSearch.setVisibility(View.VISIBLE);
				}else{
					clearSearch.setVisibility(View.INVISIBLE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		clearSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				query.getText().clear();
			}
		});
		
		qingdanListView_ghrd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(NewsSearchActivity.this,
						BaseHtmlActivity.class);
				// position is offset by one for the list header
				intent.putExtra("url", newsBeanGHRD.get(position - 1).getSource_url());
				intent.putExtra("userAgent", true);
				startActivityForResult(intent, 0x2a4);
			}
		});
	}

	@Override
	public void initData() {
		// The image fetcher must exist before the adapter, which receives it to load item images.
		mImageFetcher = new ImageFetcher(this);
		mImageFetcher.addImageCache(this);
		newsBeanGHRDAdapter = new NewsBeanGHRDAdapter(mContext, newsBeanGHRD,
				mImageFetcher);
		qingdanListView_ghrd.setAdapter(newsBeanGHRDAdapter);
	}

	@Override
	public void onRefresh() {
		// A refresh restarts at page 1, and isRefresh=true makes the handler replace the list
		// instead of appending to it.
		if (!isLoading) {
			isLoading = true;
			pageIndex = 1;
			getNewsGHRDList(true);
		}
	}

	private void getNewsGHRDList(final boolean isRefresh) {
		Map<String, Object> mapParams = new HashMap<String, Object>();
		
		// The parameter map is empty, so title, pageIndex and pageSize travel only in the query
		// string, e.g. title=abc&pageIndex=2&pageSize=5.
		getDataFromServer(Request.Method.GET, ServerUrl.URL_GETAPPCONFIG_TEST4 +"?"+"title="+search_title+"&" + "pageIndex=" + pageIndex + "&pageSize=" + pageSize, mapParams,
				QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

					@Override
					public void onResponse(Request<?> request,
							QBStringDataModel response) {
						
						hideWaitingDialog();
						// onLoad runs before parsing, so the pull indicators stop and isLoading
						// clears even when the body cannot be parsed.
						onLoad();
						try {
							JSONObject jsonObject = new JSONObject(response.getData());
							JSONArray list = jsonObject.optJSONArray("list");							
							jsonObject.optInt("pages");
							// pageIndex is taken from the server's pageNum and raised below only
							// when items came back: pageNum 2 with five items leaves 3 for the
							// next load-more, while an empty page leaves it at pageNum.
							pageIndex = jsonObject.optInt("pageNum");
							qingdanListView_ghrd.setPullLoadEnable(true);
							List<NewsBean> results = new ArrayList<NewsBean>();
							for(int i =0;i<list.length();i++){
								JSONObject obj = list.getJSONObject(i);
								NewsBean bean = new NewsBean();
								bean = JsonUtil.parseJsonToBean(obj, bean.getClass());
								results.add(bean);
							}
						
							// An empty page means nothing further: the user is told so and
							// load-more is disabled.
							if (results.isEmpty()) {
								Toast.makeText(mContext, "没有更多数据了",
								Toast.LENGTH_SHORT).show();
								qingdanListView_ghrd.setPullLoadEnable(false);
							}
							
							// This runs before the new results are appended, so it sees the list
							// as it was before this page.
							if(newsBeanGHRD.isEmpty()){
								qingdanListView_ghrd.setEmptyView(emptyViewLayout);
								emptyViewLayout.setState(EmptyViewLayout.state_no_data);
							}
							
							if (results.size() > 0) {
								// A refresh clears old items only when new ones arrived; a refresh
								// that returns nothing leaves the current list on screen.
								if (isRefresh) {
									newsBeanGHRD.clear();
								}
								pageIndex++;
								newsBeanGHRD.addAll(results);
								newsBeanGHRDAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(Request<?> request,
							VolleyError error) {
						hideWaitingDialog();
						Utils.showError(mContext, error);
						onLoad();
						qingdanListView_ghrd.setEmptyView(emptyViewLayout);
						// Shows the failure state, whose retry button calls this method again for
						// the current page.
						emptyViewLayout.setState(EmptyViewLayout.state_load_fail);
					}
				});
	}
	
	void hideSoftKeyboard() {
        if(getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if(getCurrentFocus()!=null)
                inputMethodManager.hideSoftInputFromWindow(
                		getCurrentFocus().getWindowToken(), 
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    } 

	@Override
	public void onLoadMore() {
		// Load-more requests pageIndex as the last response left it and appends the results.
		if (!isLoading) {
			isLoading = true;
			getNewsGHRDList(false);
		}
	}

	/**
	 * Called on both success and error, so the refresh and load-more indicators stop and the next
	 * pull is accepted.
	 */
	private void onLoad() {
		isLoading = false;
		qingdanListView_ghrd.stopRefresh();
		qingdanListView_ghrd.stopLoadMore();
		qingdanListView_ghrd.setRefreshTime(sdf.format(new Date()));
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_news_search;
	}
}
