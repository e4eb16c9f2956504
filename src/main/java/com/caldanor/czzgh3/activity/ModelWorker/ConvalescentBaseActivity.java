/*
 * Shows a single, unpaged list of type-29 news items with swipe-to-refresh, and opens a detail
 * screen for a tapped row. initViews finds the views, and initData builds the adapter over
 * newBeans and makes the first request. onRefresh repeats the same request. Each successful
 * response clears newBeans and refills it from the "newsList.list" array, so the adapter shows the
 * latest full result. Network errors go to the inherited mErrorListener.
 */
package com.caldanor.czzgh3.activity.ModelWorker;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.NewsBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.widget.LayersLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvalescentBaseActivity extends BaseActivity implements  SwipeRefreshLayout.OnRefreshListener{

    private SwipeRefreshLayout mSwipeLayout;
    LayersLayout layersLayout;
    private ListView qingdanListView;
    /**
     * Rows shown by the adapter. getData replaces its contents in place, and item clicks index
     * into it by position.
     */
    private ArrayList<NewsBean> newBeans= new ArrayList<>();
    ConvalescentBaseAdapter convalescentBaseAdapter;


    @Override
    public void initViews(Context context, View v) {

        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout1);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme( R.color.swipeLayout_color1,
                R.color.swipeLayout_color2, R.color.swipeLayout_color3,
                R.color.swipeLayout_color4);
        layersLayout=(LayersLayout) findViewById(R.id.layerslayout);
        qingdanListView=(ListView) findViewById(R.id.qingdan_listview);
    }

    @Override
    public void bindListener() {
        // Sends the tapped item's init_id and title, plus the user id read from
        // SharedPreferencesManager, to ConvalescentBaseDetailActivity.
        qingdanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long id) {
                Intent intent=new Intent(ConvalescentBaseActivity.this,ConvalescentBaseDetailActivity.class);
                String init_id=newBeans.get(arg2).getInt_id();
                intent.putExtra("init_id",newBeans.get(arg2).getInt_id());
                intent.putExtra("title",newBeans.get(arg2).getTitle());
                intent.putExtra("user_id",new SharedPreferencesManager(mContext).readUserId());
                startActivityForResult(intent,0x2A4);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_convalescent_base;
    }

    @Override
    public void initData() {

        // Relies on qingdanListView having been found in initViews before initData runs, since the
        // adapter is attached to it here.
        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);
        convalescentBaseAdapter=new ConvalescentBaseAdapter(mContext,newBeans,mImageFetcher);
        qingdanListView.setAdapter(convalescentBaseAdapter);
        getData();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    /**
     * Always fetches the whole type-29 list. The type goes into the URL as a query string, and
     * params stays empty.
     */
    private void getData() {
        showWaitingDialog();
        // The swipe spinner is stopped at once, and the waiting dialog shows progress for the
        // request instead.
        mSwipeLayout.setRefreshing(false);
        Map<String, String> params = new HashMap<String, String>();
        String url = ServerUrl.URL_GETAPPCONFIG_TEST;
        String URL=url+"?type=29";
        getDataFromServer(Request.Method.GET, URL, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            public void onResponse(Request<?> request, QBStringDataModel result) {
                try{
                    JSONObject data = new JSONObject(result.getData());
                    // optJSONObject and optJSONArray return null for missing keys. A missing
                    // newsList fails before the clear and keeps the old rows, while a missing list
                    // fails after the clear and leaves the list empty.
                    JSONObject newsList= data.optJSONObject("newsList");
                    JSONArray array = newsList.optJSONArray("list");
                    newBeans.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        NewsBean bean = JsonUtil.parseJsonToBean(json,NewsBean.class);
                        // Only paths that start with "/" are rewritten with IMAG_URL_TEST; other
                        // values stay as parseJsonToBean set them. Each parsed item is added
                        // either way.
                        if(json.getString("first_img_url") != null && !"".equals(json.getString("first_img_url")) && !"null".equals(json.getString("first_img_url"))){
                            if(json.getString("first_img_url").startsWith("/")){
                                bean.setFirst_img_url(ServerUrl.IMAG_URL_TEST + json.getString("first_img_url"));
                            }
                        }
                        newBeans.add(bean);
                    }
                    convalescentBaseAdapter.notifyDataSetChanged();
                    mSwipeLayout.setRefreshing(false);
                    hideWaitingDialog();
                }catch (Exception e){
                    convalescentBaseAdapter.notifyDataSetChanged();
                    mSwipeLayout.setRefreshing(false);
                    hideWaitingDialog();
                    e.printStackTrace();
                }

            }

        }, mErrorListener);
    }
}
