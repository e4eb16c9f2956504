/*
 * Shows one section of a server-provided video list, with pull-to-refresh and tap-to-open.
 * bindListener builds an image fetcher and an adapter over engineeringSchoolNews. initData wires
 * item taps and makes the first load. getData requests the config data, picks the array that
 * matches type and refills engineeringSchoolNews in place before notifying the adapter. The host
 * must set type before getData runs; at the default of -1, no section is chosen.
 */
package com.caldanor.czzgh3.activity.EngineeringSchool.fragment;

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
import com.caldanor.czzgh3.activity.BaseFragment;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;
import com.caldanor.czzgh3.activity.EngineeringSchool.adapter.EngineeringSchoolViedoAdapter;
import com.caldanor.czzgh3.bean.NewsBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViedoListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeLayout;
    private ListView qingdanListView;
    private EngineeringSchoolViedoAdapter engineeringSchoolAdapter;
    /**
     * Set by VideoTrainingFragment. In getData, 0, 1 and 2 select ankangList, wenhuaList and
     * jinengList.
     */
    public int type = -1;
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<NewsBean> engineeringSchoolNews = new ArrayList<NewsBean>();

    @Override
    public void initViews(Context context, View mView) {
        mSwipeLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeLayout1);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(R.color.swipeLayout_color1, R.color.swipeLayout_color2,
                R.color.swipeLayout_color3, R.color.swipeLayout_color4);
        qingdanListView = (ListView) mView.findViewById(R.id.qingdan_listview);
    }

    @Override
    public void bindListener() {
        // Sets the inherited mImageFetcher before the adapter is built, because the adapter
        // receives it to load list images.
        mImageFetcher = new ImageFetcher(getActivity());
        mImageFetcher.addImageCache(getActivity());
        engineeringSchoolAdapter = new EngineeringSchoolViedoAdapter(mContext, engineeringSchoolNews, mImageFetcher);
        qingdanListView.setAdapter(engineeringSchoolAdapter);
    }

    @Override
    public void initData() {

        qingdanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                // Opens the tapped item's source_url in BaseHtmlActivity with request code 676.
                // The position indexes engineeringSchoolNews directly.
                Intent mIntent = new Intent(mContext, BaseHtmlActivity.class);
                mIntent.putExtra("url", engineeringSchoolNews.get(position).getSource_url());
                mIntent.putExtra("userAgent", true);
                startActivityForResult(mIntent, 676);
            }
        });
        getData();

    }

    public void getData() {
        showWaitingDialog();
        // Stops any pull-to-refresh spinner at once; the waiting dialog shows progress instead.
        mSwipeLayout.setRefreshing(false);
        HashMap<String, String> params = new HashMap<String, String>();
        getDataFromServer(Request.Method.GET, ServerUrl.URL_GETAPPCONFIG_TEST + "?type=6", params, QBStringDataModel.class,
                new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> arg0, QBStringDataModel response) {
                        hideWaitingDialog();
                        JSONObject obj2 = null;
                        try {
                            obj2 = new JSONObject(response.getData());
                            JSONArray newsList = null;
                            // If the chosen section object is missing, this chain throws before
                            // the clear, so the old items stay shown. If type is outside 0 to 2,
                            // newsList stays null and the loop throws after the clear, so the
                            // catch shows an empty list.
                            if (type == 0) {
                                newsList = obj2.optJSONObject("ankangList").optJSONArray("list");
                            } else if (type == 1) {
                                newsList = obj2.optJSONObject("wenhuaList").optJSONArray("list");

                            }
                            if (type == 2) {
                                newsList = obj2.optJSONObject("jinengList").optJSONArray("list");
                            }
                            engineeringSchoolNews.clear();
                            for (int i = 0; i < newsList.length(); i++) {
                                JSONObject tempObj = newsList.getJSONObject(i);
                                NewsBean news = JsonUtil.parseJsonToBean(tempObj, NewsBean.class);
                                // Items without a usable image are skipped. A missing
                                // first_img_url key makes getString throw, which ends the loop
                                // with only the items added so far. A value of "" or "null" drops
                                // just that item.
                                if (tempObj.getString("first_img_url") != null
                                        && !"".equals(tempObj.getString("first_img_url"))
                                        && !"null".equals(tempObj.getString("first_img_url"))) {
                                    // A path starting with / is made absolute against
                                    // IMAG_URL_TEST, so "/img/a.jpg" becomes IMAG_URL_TEST +
                                    // "/img/a.jpg". Any other value is used as given.
                                    if (tempObj.getString("first_img_url").startsWith("/")) {
                                        news.setFirst_img_url(
                                                ServerUrl.IMAG_URL_TEST + tempObj.getString("first_img_url"));
                                        engineeringSchoolNews.add(news);
                                    } else {
                                        news.setFirst_img_url(tempObj.getString("first_img_url"));
                                        engineeringSchoolNews.add(news);
                                    }
                                }
                            }
                            engineeringSchoolAdapter.notifyDataSetChanged();
                            mSwipeLayout.setRefreshing(false);
                        } catch (Exception E) {
                            // Shows whatever the list holds after a failed parse, which may be
                            // unchanged, cleared or partly refilled.
                            engineeringSchoolAdapter.notifyDataSetChanged();
                            mSwipeLayout.setRefreshing(false);
                            E.printStackTrace();
                        }
                    }
                }, mErrorListener);
    }

    @Override
    public void onRefresh() {
        // A pull repeats the same load for the current type, replacing the items rather than
        // appending.
        getData();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_viedo_list;
    }

    @Override
    public void onClick(View arg0) {

    }
}
