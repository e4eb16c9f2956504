/*
 * Shows a pull-to-refresh list of news items fetched from the app config endpoint with type=15,
 * and opens each item as either a plain-text detail screen or a web page, depending on its
 * show_type. initViews finds the views; bindListener wires item taps; initData builds the image
 * fetcher and adapter, then starts the first load, so it needs the list view set by initViews.
 * newBeans is the one list shared by the adapter and the tap handler, and getDatas refills it in
 * place. The header image opens TradeUnionMatchmakerActivity, and the "more" button opens
 * NewPerspectiveActivity.
 */
package com.caldanor.czzgh3.activity.MagpieBridgeMeeting;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BasTextActivity;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;
import com.caldanor.czzgh3.activity.newperspective.NewPerspectiveActivity;
import com.caldanor.czzgh3.activity.news.NewsAdapter;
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

public class MagpieBridgeMeetingActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeLayout;
    private ImageView ghhn_image;
    private LayersLayout layersLayout;
    private ListView qingdanListView;
    private NewsAdapter newsAdapter;
    /**
     * The same list instance is given to NewsAdapter and read by the item click listener, so it is
     * cleared and refilled but never reassigned; the adapter shows new contents after
     * notifyDataSetChanged.
     */
    private ArrayList<NewsBean> newBeans = new ArrayList<>();
    private Button more;

    /**
     * Static launcher that stores the id under the "subUrl" key and the column name under the
     * "title" key.
     */
    public static void skipMagpieBridgeMeetingActivity(Context fromUI, String url, String id, String columnName) {
        Intent intent = new Intent(fromUI, MagpieBridgeMeetingActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("subUrl", id);
        intent.putExtra("title", columnName);
        fromUI.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_magpie_bridge_meeting;
    }

    @Override
    public void initViews(final Context mBaseContext, View mBaseView) {
        ghhn_image = (ImageView) findViewById(R.id.ghhn_image);
        ghhn_image.setOnClickListener(this);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout1);
        mSwipeLayout.setOnRefreshListener(this);
        // The four color resources set the colors the refresh indicator cycles through.
        mSwipeLayout.setColorScheme(R.color.swipeLayout_color1, R.color.swipeLayout_color2,
                R.color.swipeLayout_color3, R.color.swipeLayout_color4);
        layersLayout = (LayersLayout) findViewById(R.id.layerslayout);

        qingdanListView = (ListView) findViewById(R.id.qingdan_listview);

        more = (Button) findViewById(R.id.more);
        more.setOnClickListener(this);

    }

    @Override
    public void bindListener() {
        qingdanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes newBeans directly, which matches the adapter's rows because the
                // list view has no header views added here. Only show_type 0 and 1 are handled;
                // any other value makes the tap do nothing.
                int show_type = newBeans.get(position).getShow_type();
                if (newBeans.get(position).getShow_type() == 0) {
                    // Type 0 shows the item's content as text, with its int_id, on a fixed-title
                    // detail screen.
                    Intent intent1 = new Intent(MagpieBridgeMeetingActivity.this, BasTextActivity.class);
                    String content = newBeans.get(position).getContent();

                    intent1.putExtra("title", "详情");
                    intent1.putExtra("text", content);
                    intent1.putExtra("int_id", newBeans.get(position).getInt_id());
                    startActivity(intent1);
                }
                // Type 1 loads the item's source_url in a web view with the userAgent flag set,
                // started for result with request code 676.
                if (newBeans.get(position).getShow_type() == 1) {
                    Intent intent = new Intent(MagpieBridgeMeetingActivity.this,
                            BaseHtmlActivity.class);
                    intent.putExtra("url", newBeans.get(position).getSource_url());
                    intent.putExtra("userAgent", true);
                    startActivityForResult(intent, 676);
                }

            }
        });
    }

    @Override
    public void initData() {
        // mImageFetcher is an inherited field, and it has to exist before the adapter is built
        // because NewsAdapter receives it to load thumbnails.
        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);
        newsAdapter = new NewsAdapter(mContext, newBeans, mImageFetcher);
        qingdanListView.setAdapter(newsAdapter);
        getDatas();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ghhn_image:
                Intent intent = new Intent(mContext, TradeUnionMatchmakerActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.more:
                // All three launcher arguments are empty strings here.
                NewPerspectiveActivity.skipNewPerspectiveActivity(mContext,"","","");
            break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh simply repeats the full request and replaces the list.
        getDatas();
    }



    private void getDatas() {

        showWaitingDialog();
        // The swipe indicator is stopped at once and the modal waiting dialog serves as the
        // progress display.
        mSwipeLayout.setRefreshing(false);
        Map<String, Object> param = new HashMap<>();
        // GET with an empty parameter map; the response data is expected to be a JSON string
        // shaped like {"newsList":{"list":[...]}}.
        getDataFromServer(Request.Method.GET, ServerUrl.URL_GETAPPCONFIG_TEST + "?type=15", param, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel qbStringDataModel) {
                hideWaitingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(qbStringDataModel.getData());
                    // If "newsList" is absent, optJSONObject gives null and the next line throws
                    // before the clear, so the old list stays on screen. If "list" is absent, the
                    // loop's array.length() throws after the clear, and the catch shows an empty
                    // list.
                    JSONObject newsList = jsonObject.optJSONObject("newsList");
                    JSONArray array = newsList.optJSONArray("list");
                    mSwipeLayout.setRefreshing(false);
                    newBeans.clear();
                    String data1 = qbStringDataModel.getData();
                    LogX.getInstance().e("test", data1);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = array.getJSONObject(i);
                        NewsBean tempBean = JsonUtil.parseJsonToBean(data, NewsBean.class);
                        // Only relative paths are rewritten: "/img/a.jpg" becomes IMAG_URL_TEST +
                        // "/img/a.jpg", while an absolute URL, an empty value, null or the literal
                        // text "null" is left unchanged.
                        if (tempBean.getFirst_img_url() != null && !"".equals(tempBean.getFirst_img_url()) &&
                                !"null".equals(tempBean.getFirst_img_url()) && tempBean.getFirst_img_url().startsWith("/")) {
                            tempBean.setFirst_img_url(ServerUrl.IMAG_URL_TEST + tempBean.getFirst_img_url());
                        }
                        newBeans.add(tempBean);
                    }
                    newsAdapter.notifyDataSetChanged();
                    mSwipeLayout.setRefreshing(false);
                    hideWaitingDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Notifying here makes the adapter show whatever was added before the
                    // exception, including an empty list after the clear.
                    newsAdapter.notifyDataSetChanged();
                    hideWaitingDialog();
                    mSwipeLayout.setRefreshing(false);
                }
            }
        }, mErrorListener);

    }
}
