/*
 * Pull-to-refresh list of notices fetched from URL_GETAPPCONFIG_TEST7; a tap opens
 * NoticeTextActivity for that row. It follows the same flow as the law article list: views in
 * initViews, row taps in bindListener, and in initData the adapter is bound to the shared newBeans
 * before a fetch that onRefresh repeats. Here the reply's top-level "list" array is read directly.
 * newBeans is cleared before parsing starts, and the catch block still notifies the adapter, so
 * after a failure the screen shows whatever was parsed up to that point.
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
import com.android.volley.VolleyError;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.NewsBean2;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.LogX;
import com.caldanor.czzgh3.widget.LayersLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知公告列表界面
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeLayout;

    private LayersLayout layersLayout;

    private ListView qingdanListView;
    /**
     * NoticeAdapter reads this same instance, so it is edited in place and never replaced.
     */
    private ArrayList<NewsBean2> newBeans = new ArrayList<>();
    private NoticeAdapter lawPopularizationAdapter;

    String content;


    @Override
    public void initViews(Context mContext, View mRootView) {
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout1);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(R.color.swipeLayout_color1, R.color.swipeLayout_color2, R.color.swipeLayout_color3,
                R.color.swipeLayout_color4);
        layersLayout = (LayersLayout) findViewById(R.id.layerslayout);
        qingdanListView = (ListView) findViewById(R.id.qingdan_listview);


    }

    @Override
    public void bindListener() {
        qingdanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NoticeActivity.this, NoticeTextActivity.class);
                // position maps straight to newBeans, since the adapter renders that same list.
                intent.putExtra("news_id", newBeans.get(position).getInt_id());
                startActivity(intent);

            }
        });
    }

    @Override
    public void initData() {
        lawPopularizationAdapter = new NoticeAdapter(mContext, newBeans);
        qingdanListView.setAdapter(lawPopularizationAdapter);
        getDatas();
    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public void onRefresh() {
        getDatas();
    }

    /**
     * 获取数据
     */
    private void getDatas() {
        Map<String, String> params = new HashMap<String, String>();
        getDataFromServer(0, ServerUrl.URL_GETAPPCONFIG_TEST7 , params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel response) {
                hideWaitingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response.getData());
                    // Here "list" sits at the top level of the reply; if it is absent, jsonArray
                    // is null and length() in the loop throws, after the clear below has already
                    // emptied the list.
                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                    mSwipeLayout.setRefreshing(false);
                    // Because the list is cleared before the loop, a failure on the third element,
                    // for example, leaves only the first two rows.
                    newBeans.clear();
                    String data = response.getData();
                    LogX.getInstance().e("test", data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element must be a JSON object, or the cast throws into the catch
                        // with the list partly refilled.
                        JSONObject jsonShop = (JSONObject) jsonArray.get(i);
                        NewsBean2 newsBean = JsonUtil.parseJsonToBean(jsonShop, NewsBean2.class);
                        newBeans.add(newsBean);
                    }
                    lawPopularizationAdapter.notifyDataSetChanged();
                    mSwipeLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    mSwipeLayout.setRefreshing(false);
                    // Needed because newBeans may already be cleared or partly refilled; without
                    // it the ListView would keep the old row count for a list that has changed.
                    lawPopularizationAdapter.notifyDataSetChanged();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(Request<?> request, VolleyError error) {
                mSwipeLayout.setRefreshing(false);
                // Stops the spinner first, then hands the error to the inherited mErrorListener.
                mErrorListener.onErrorResponse(request, error);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_layout;
    }


}
