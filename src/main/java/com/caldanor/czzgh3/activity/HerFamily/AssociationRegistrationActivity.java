/*
 * Lists news items from the type=26 config data with pull-to-refresh; tapping an item opens
 * LawPopularizationTextActivity for that item's id. initData builds the adapter over newBeans and
 * makes the first request. bindListener registers the tap handler, and getDatas refills newBeans
 * in place on each load or refresh. The tap handler and the adapter read the same list, so list
 * positions match newBeans indexes.
 */
package com.caldanor.czzgh3.activity.HerFamily;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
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
 * type  26
 */

public class AssociationRegistrationActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    private SwipeRefreshLayout mSwipeLayout;
    private LayersLayout layersLayout;
    private ListView qingdanListView;
    private LawPopularizationAdapter lawPopularizationAdapter;
    /**
     * Shared with lawPopularizationAdapter. Only getDatas changes it, by clear and add, and each
     * change is followed by notifyDataSetChanged.
     */
    private ArrayList<NewsBean> newBeans = new ArrayList<>();
    String content;


    @Override
    public void initViews(Context mContext1, View mView) {
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout1);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(R.color.swipeLayout_color1, R.color.swipeLayout_color2,
                R.color.swipeLayout_color3, R.color.swipeLayout_color4);
        layersLayout = (LayersLayout) findViewById(R.id.layerslayout);
        qingdanListView = (ListView) findViewById(R.id.qingdan_listview);
    }

    @Override
    public void bindListener() {
        qingdanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent(AssociationRegistrationActivity.this, LawPopularizationTextActivity.class);
                // Passes the item's integer id under news_id; position indexes newBeans directly.
                intent.putExtra("news_id", newBeans.get(position).getInt_id());
                startActivity(intent);

            }
        });
    }

    @Override
    public void initData() {

        // The adapter must exist before getDatas runs, because its response handler notifies it in
        // both the success and failure paths.
        lawPopularizationAdapter = new LawPopularizationAdapter(mContext, newBeans);
        qingdanListView.setAdapter(lawPopularizationAdapter);
        getDatas();
    }


    @Override
    public void onRefresh() {
        // A pull repeats the full load, replacing the items rather than appending.
        getDatas();
    }

    private void getDatas() {
        showWaitingDialog();
        // Stops any pull-to-refresh spinner as the request starts; the waiting dialog covers the
        // wait.
        mSwipeLayout.setRefreshing(false);
        HashMap<String, String> params = new HashMap<String, String>();
        getDataFromServer(Request.Method.GET, ServerUrl.URL_GETAPPCONFIG_TEST + "?type=26", params
                , QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel response) {
                hideWaitingDialog();
                try {
                    JSONObject obj2 = new JSONObject(response.getData());
                    // If "newsList" is missing, this line throws. If "list" is missing, the loop
                    // throws after newBeans has been cleared. In both cases the catch stops the
                    // spinner and notifies the adapter.
                    JSONArray newsList = obj2.optJSONObject("newsList").optJSONArray("list");
                    mSwipeLayout.setRefreshing(false);
                    newBeans.clear();
                    String ss = response.getData();
                    // Logs the raw response body at error level under the tag "test".
                    LogX.getInstance().e("test", ss);
                    for (int i = 0; i < newsList.length(); i++) {
                        JSONObject tempObj = newsList.getJSONObject(i);
                        // Every entry is kept as parsed, with no filtering or image URL rewriting.
                        NewsBean news = JsonUtil.parseJsonToBean(tempObj, NewsBean.class);
                        newBeans.add(news);
                    }
                    lawPopularizationAdapter.notifyDataSetChanged();
                    mSwipeLayout.setRefreshing(false);
                    hideWaitingDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Notifies even on failure so the list view matches newBeans, which may be
                    // unchanged, cleared or partly filled.
                    lawPopularizationAdapter.notifyDataSetChanged();
                    mSwipeLayout.setRefreshing(false);
                    hideWaitingDialog();
                }

            }
        }, mErrorListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_association_registration;
    }

    @Override
    public void onClick(View v) {
    }


}
