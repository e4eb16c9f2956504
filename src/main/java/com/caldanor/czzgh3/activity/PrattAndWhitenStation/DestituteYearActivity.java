/*
 * Shows a pull-to-refresh list of news items fetched from the app-config endpoint with type=14,
 * and opens a tapped item either as plain text or as a web page. initViews looks up the swipe
 * layout and list view. initData then builds a NewsAdapter over the shared newBeans list and
 * starts the first load, so it needs qingdanListView to be set already. Each load, whether from
 * initData or a swipe, empties and refills newBeans in place and then notifies the adapter, which
 * holds that same list. A static launcher starts the screen with url, subUrl and title extras.
 */
package com.caldanor.czzgh3.activity.PrattAndWhitenStation;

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
import com.caldanor.czzgh3.activity.BasTextActivity;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;
import com.caldanor.czzgh3.activity.news.NewsAdapter;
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

/*困难年薪*/
public class DestituteYearActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private LayersLayout layersLayout;
    private ListView qingdanListView;
    /**
     * The adapter is given this exact list. It is cleared and refilled rather than replaced, so
     * each reload reaches the adapter through notifyDataSetChanged.
     */
    private ArrayList<NewsBean> newBeans = new ArrayList<NewsBean>();
    private NewsAdapter newsAdapter;
    private SwipeRefreshLayout mSwipeLayout;

    @Override
    public void initViews(Context activity, View contentView) {
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout1);
        mSwipeLayout.setOnRefreshListener(this);

        // These four color resources are the colors the refresh spinner cycles through.
        mSwipeLayout.setColorScheme(
                R.color.swipeLayout_color1,
                R.color.swipeLayout_color2,
                R.color.swipeLayout_color3,
                R.color.swipeLayout_color4
        );
        layersLayout = (LayersLayout) findViewById(R.id.layerslayout);
        qingdanListView = (ListView) findViewById(R.id.qingdan_listview);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_destitute_year;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void bindListener() {
        qingdanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes newBeans directly, the list the adapter renders. Type 0 opens
                // the text screen with the item's title, content and int_id. Type 1 opens the web
                // screen on source_url with a userAgent flag. Any other value makes the tap do
                // nothing.
                int showType = newBeans.get(position).getShow_type();
                if (newBeans.get(position).getShow_type() == 0) {
                    Intent intent = new Intent(DestituteYearActivity.this, BasTextActivity.class);
                    String content = newBeans.get(position).getContent();
                    String int_id = newBeans.get(position).getInt_id();
                    intent.putExtra("title", newBeans.get(position).getTitle());
                    intent.putExtra("text", content);
                    intent.putExtra("int_id", int_id);
                    startActivity(intent);
                }
                if (newBeans.get(position).getShow_type() == 1) {
                    Intent htmlIntent = new Intent(DestituteYearActivity.this, BaseHtmlActivity.class);
                    htmlIntent.putExtra("url", newBeans.get(position).getSource_url());
                    htmlIntent.putExtra("userAgent", true);
                    // Started for a result, so any result that comes back carries request code
                    // 676.
                    startActivityForResult(htmlIntent, 676);
                }
            }
        });
    }

    @Override
    public void initData() {
        // The fetcher and its cache must exist before the adapter is built, because the adapter
        // receives it for loading item images.
        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);
        newsAdapter = new NewsAdapter(mContext, newBeans, mImageFetcher);
        qingdanListView.setAdapter(newsAdapter);
        getDatas();
    }

    @Override
    public void onRefresh() {
        getDatas();
    }

    /**
     * The waiting dialog is shown and the swipe spinner is stopped at once, so the dialog alone
     * marks the load. The request is a GET with query type=14 and an empty parameter map. Network
     * failures go to the inherited mErrorListener.
     */
    private void getDatas() {
        showWaitingDialog();
        mSwipeLayout.setRefreshing(false);
        HashMap<String, String> params = new HashMap<>();
        getDataFromServer(Request.Method.GET, ServerUrl.URL_GETAPPCONFIG_TEST + "?type=" + 14, params,
                QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.getData());
                            JSONArray listArray = jsonObject.optJSONObject("newsList").optJSONArray("list");
                            mSwipeLayout.setRefreshing(false);
                            newBeans.clear();
                            String tes = response.getData();
                            LogX.getInstance().e("test", tes);

                            for (int i = 0; i < listArray.length(); i++) {
                                JSONObject newsObject = listArray.getJSONObject(i);
                                NewsBean newsBean = JsonUtil.parseJsonToBean(newsObject, NewsBean.class);
                                // Relative image paths get the image host prefixed, so "/up/a.jpg"
                                // becomes IMAG_URL_TEST + "/up/a.jpg". Absolute URLs are kept as
                                // they are, and so are null, empty or literal "null" values.
                                if (newsBean.getFirst_img_url() != null && !newsBean.getFirst_img_url().equals("")
                                        && !newsBean.getFirst_img_url().equals("null")) {
                                    if (newsBean.getFirst_img_url().startsWith("/")) {
                                        newsBean.setFirst_img_url(ServerUrl.IMAG_URL_TEST + newsBean.getFirst_img_url());
                                    }
                                }
                                // Every parsed item is added, with or without an image.
                                newBeans.add(newsBean);
                            }
                            newsAdapter.notifyDataSetChanged();
                            mSwipeLayout.setRefreshing(false);
                            hideWaitingDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                            newsAdapter.notifyDataSetChanged();
                            hideWaitingDialog();
                            mSwipeLayout.setRefreshing(false);
                        }
                    }
                }, mErrorListener);
    }

    /**
     * 调用此方法实现跳转
     */
    public static void skipDestituteYearActivity(final Context context, String url, String subUrl, String title) {
        // Builds an explicit intent for this screen from the given Context and passes url, subUrl
        // and title as string extras.
        Intent intent = new Intent(context, DestituteYearActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("subUrl", subUrl);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
