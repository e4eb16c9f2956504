/*
 * Shows one category of paged news in a pull-to-refresh list and opens a tapped item in
 * NewsDetailActivity. The category comes from the "data" argument and is sent as the "type"
 * parameter on each request. A pull-down refresh resets to page 1 and replaces the rows, and a
 * pull-up load-more appends the next page. Each response reads "list", "pages" and "pageNum" from
 * a JSON object, switches load-more on or off, and moves currentPage one past the page returned.
 * The isLoading flag blocks overlapping pulls until onLoad clears it.
 */
package com.caldanor.czzgh3.activity.news;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseFragment;
import com.caldanor.czzgh3.bean.NewsBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.widget.XListView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListFragment extends BaseFragment implements XListView.IXListViewListener {
    private long pageSize = 10;
    /**
     * Page number the next request asks for: 1 after a refresh, otherwise the returned pageNum
     * plus one.
     */
    private long currentPage = 1;
    /**
     * Set by onRefresh and onLoadMore and cleared in onLoad, so a pull gesture during a running
     * request is ignored.
     */
    private boolean isLoading = false;
    private XListView mListView = null;
    private NewsAdapter newsAdapter = null;
    private ArrayList<NewsBean> newsBeanList = new ArrayList<NewsBean>();
    private int start = 1;
    private int totalCount = 0;

    private SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Holds "1" only until initViews replaces it with the "data" argument, so each fragment
     * instance lists one category.
     */
    private String type = "1";

    @Override
    public void initViews(Context context, View view) {
        type = getArguments().getString("data");
        mListView = (XListView) view.findViewById(R.id.xListView);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setOnItemClickListener(itemClickListener);
        showWaitingDialog();
        queryNewsList(true);
    }

    @Override
    public void initData() {
        super.initData();
        // No ImageFetcher is created here; the adapter gets the mImageFetcher field inherited from
        // BaseFragment.
        newsAdapter = new NewsAdapter(mContext, newsBeanList, mImageFetcher);
        mListView.setAdapter(newsAdapter);
    }

    @Override
    public void bindListener() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news_list;
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // 列表有头部，数据下标为 position - 1
            Intent intent = new Intent(mContext, NewsDetailActivity.class);
            intent.putExtra("title",getArguments().getString("typename"));
            // The cast selects the Serializable overload of putExtra, and it throws
            // ClassCastException if NewsBean is not Serializable.
            intent.putExtra("newsBean",
                    (Serializable) newsBeanList.get(position - 1));
            // The data index is passed as well, e.g. tapping position 3 sends 2.
            intent.putExtra("position", position - 1);
            startActivityForResult(intent, 199);
        }
    };

    protected void queryNewsList(final boolean isrefresh) {
        showWaitingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        // This endpoint takes the page number under "currentPage", along with pageSize and type.
        params.put("currentPage", "" + currentPage);
        params.put("pageSize", "" + pageSize);
        params.put("type", type);
        getDataFromServer(Request.Method.GET,
                ServerUrl.URL_GETNEWSLIST, params,
                QBStringDataModel.class,
                new Response.Listener<QBStringDataModel>() {

                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel paramObject) {
                        try {
                            hideWaitingDialog();
                            // Called before parsing, so isLoading is cleared and the list
                            // animations stop even if the JSON turns out to be bad.
                            onLoad();
                            String jsonString = paramObject.getData();
                            JSONObject jObject = new JSONObject(jsonString);
                            JSONArray result = jObject.optJSONArray("list");
                            int pageSizeInt = jObject.optInt("pages");
                            currentPage = jObject.optInt("pageNum");
                            // Example: with pages 5 and pageNum 5, load-more is switched off; with
                            // pageNum 4 it stays on. Missing fields read as 0, which also switches
                            // it off.
                            if (currentPage >= pageSizeInt) {
                                // 已是最后一页，关闭上拉加载更多
                                mListView.setPullLoadEnable(false);
                            } else {
                                mListView.setPullLoadEnable(true);
                            }
                            // Example: after page 4 arrives, the next load-more asks for page 5.
                            currentPage = currentPage + 1;
                            List<NewsBean> tempList = new ArrayList<NewsBean>();
                            // A missing "list" gives a null result, so length() throws, and the
                            // generic catch below swallows it.
                            for (int i = 0; i < result.length(); i++) {
                                NewsBean bean = JsonUtil.parseJsonToBean(
                                        result.getJSONObject(i),
                                        NewsBean.class);
                                tempList.add(bean);
                            }
                            // An empty page leaves the current rows in place, even on a refresh.
                            if (tempList.size() > 0) {
                                if (isrefresh) {
                                    newsBeanList.clear();
                                }
                                newsBeanList.addAll(tempList);
                                newsAdapter.notifyDataSetChanged();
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
                        // currentPage stays unchanged, so the next load-more retries the page that
                        // failed.
                        onLoad();
                        mErrorListener.onErrorResponse(request, error);
                    }
                });
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            isLoading = true;
            // Reset first so that the refresh asks for page 1 of this category.
            currentPage = 1;
            queryNewsList(true);
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            // Relies on currentPage already being advanced by the previous response.
            queryNewsList(false);
        }
    }

    /**
     * 停止刷新，重置listview
     */
    private void onLoad() {
        // Clearing the flag here lets the next pull gesture start a request.
        isLoading = false;
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(sdf.format(new Date()));
    }
}
