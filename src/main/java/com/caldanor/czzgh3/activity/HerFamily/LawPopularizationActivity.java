/*
 * Shows a pull-to-refresh list of law articles fetched from the config endpoint with type=25, and
 * opens the detail screen for a tapped row. initViews finds the swipe layout and list, and
 * bindListener wires row taps. initData binds the adapter to the shared newBeans list before the
 * first fetch, and a swipe repeats that fetch through onRefresh. The adapter holds a reference to
 * newBeans itself, so each reply refills that same list in place and then calls
 * notifyDataSetChanged. Both the success path and the error path stop the refresh spinner.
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
import com.caldanor.czzgh3.bean.NewsBean;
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
 * 法律服务
 */
public class LawPopularizationActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeLayout;

    private LayersLayout layersLayout;

    private ListView qingdanListView;
    /**
     * The adapter reads this same list instance, so it is changed in place; assigning a new list
     * here would leave the adapter showing the old one.
     */
    private ArrayList<NewsBean> newBeans = new ArrayList<>();
    private LawPopularizationAdapter lawPopularizationAdapter;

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
                Intent intent = new Intent(LawPopularizationActivity.this, LawPopularizationTextActivity.class);
                // The position indexes newBeans directly, which lines up with the rows because the
                // adapter renders the same list.
                intent.putExtra("news_id", newBeans.get(position).getInt_id());
                startActivity(intent);

            }
        });
    }

    @Override
    public void initData() {
        // This uses qingdanListView, so initViews must already have run; newBeans is still empty
        // here, and the fetch fills it later.
        lawPopularizationAdapter = new LawPopularizationAdapter(mContext, newBeans);
        qingdanListView.setAdapter(lawPopularizationAdapter);
        getDatas();
    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public void onRefresh() {
        // A swipe issues the same request as the first load; each swipe starts a new request even
        // if one is still pending.
        getDatas();
    }

    /**
     * 获取数据
     */
    private void getDatas() {
        Map<String, String> params = new HashMap<String, String>();
        getDataFromServer(0, ServerUrl.URL_GETAPPCONFIG_TEST + "?type=25", params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel response) {
                hideWaitingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response.getData());
                    // optJSONObject returns null when "newsList" is missing, so this chained call
                    // throws and the catch keeps the current rows.
                    JSONArray jsonArray = jsonObject.optJSONObject("newsList").optJSONArray("list");
                    mSwipeLayout.setRefreshing(false);
                    ArrayList<NewsBean> parsed = new ArrayList<>();
                    String data = response.getData();
                    LogX.getInstance().e("test", data);
                    // If "list" is absent, jsonArray is null and length() throws; an empty array
                    // instead produces an empty result, which clears the screen below.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element must be a JSON object; any other value makes the cast
                        // throw, and the catch then leaves the old rows in place.
                        JSONObject jsonShop = (JSONObject) jsonArray.get(i);
                        NewsBean newsBean = JsonUtil.parseJsonToBean(jsonShop, NewsBean.class);
                        parsed.add(newsBean);
                    }
                    // Cleared only after the whole list parsed. A reply that fails before this
                    // point keeps the old rows.
                    newBeans.clear();
                    newBeans.addAll(parsed);
                    lawPopularizationAdapter.notifyDataSetChanged();
                    mSwipeLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    mSwipeLayout.setRefreshing(false);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(Request<?> request, VolleyError error) {
                mSwipeLayout.setRefreshing(false);
                // Stops the spinner before handing the error to the inherited mErrorListener, so a
                // failed refresh does not leave it spinning.
                mErrorListener.onErrorResponse(request, error);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_law_popularization;
    }


}
