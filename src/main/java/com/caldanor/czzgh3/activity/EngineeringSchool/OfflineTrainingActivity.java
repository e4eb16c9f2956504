/*
 * Shows three pages of offline-training HTML, each in its own WebView, switched by three text
 * tabs. initData starts getData, which requests app configuration of type 5 and reads three
 * sections from the reply. The first section goes straight into its WebView; the other two are
 * stored as strings and loaded only when their tab is clicked. onClick makes the clicked tab red
 * with the highlight colour, turns the others grey and shows only the matching WebView. A
 * placeholder text stands in whenever a section has no content.
 */
package com.caldanor.czzgh3.activity.EngineeringSchool;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.widget.LayersLayout;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineTrainingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * zg_listview shows the zhigongList section, zz_listview the zuzhangList section and
     * gb_listview the ganbuList section.
     */
    private WebView zg_listview, zz_listview, gb_listview;
    private SwipeRefreshLayout mSwipeLayout;
    LayersLayout layersLayout;
    private TextView zgxfkt, bzzpx, ghgbpx;
    /**
     * Filled from the server response and null until it arrives. The matching tab loads whatever
     * value these hold at click time.
     */
    private String bz_html_bz;
    private String gb_html_gb;

    /**
     * 布局资源
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_offline_training;
    }

    /**
     * 设置视图
     *
     * @param mContext
     * @param mRootView
     */
    @Override
    public void initViews(Context mContext, View mRootView) {
        zg_listview = (WebView) findViewById(R.id.zg_listview);
        zz_listview = (WebView) findViewById(R.id.zz_listview);
        gb_listview = (WebView) findViewById(R.id.gb_listview);
        zgxfkt = (TextView) findViewById(R.id.zgxfkt);
        bzzpx = (TextView) findViewById(R.id.bzzpx);
        ghgbpx = (TextView) findViewById(R.id.ghgbpx);
        // All three tabs share this activity's onClick, which tells them apart by view id.
        zgxfkt.setOnClickListener(this);
        bzzpx.setOnClickListener(this);
        ghgbpx.setOnClickListener(this);

    }

    /**
     * 重写此方法设置资源
     */
    @Override
    public void initData() {
        getData();
    }

    /**
     * 视图点击
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This tab only switches visibility, because its WebView is already loaded when the
            // response arrives.
            case R.id.zgxfkt:
                zgxfkt.setBackgroundResource(R.drawable.ghbfzx_red);
                bzzpx.setBackgroundResource(R.drawable.ghbfzx_huier);
                ghgbpx.setBackgroundResource(R.drawable.ghbfzx_huier);
                zgxfkt.setTextColor(mContext.getResources().getColorStateList(R.color.top_bg));
                bzzpx.setTextColor(mContext.getResources().getColorStateList(R.color.btn_gray_normal));
                ghgbpx.setTextColor(mContext.getResources().getColorStateList(R.color.btn_gray_normal));
                zg_listview.setVisibility(View.VISIBLE);
                zz_listview.setVisibility(View.GONE);
                gb_listview.setVisibility(View.GONE);
                break;
            case R.id.bzzpx:
                zgxfkt.setBackgroundResource(R.drawable.ghbfzx_huier);
                bzzpx.setBackgroundResource(R.drawable.ghbfzx_red);
                ghgbpx.setBackgroundResource(R.drawable.ghbfzx_huier);
                zgxfkt.setTextColor(mContext.getResources().getColorStateList(R.color.btn_gray_normal));
                bzzpx.setTextColor(mContext.getResources().getColorStateList(R.color.top_bg));
                ghgbpx.setTextColor(mContext.getResources().getColorStateList(R.color.btn_gray_normal));
                // Reloads the stored HTML on every click of this tab. The base URL is null, so
                // relative links and images in the HTML have no address to resolve against.
                zz_listview.loadDataWithBaseURL(null, bz_html_bz, "text/html", "utf-8", null);
                zg_listview.setVisibility(View.GONE);
                zz_listview.setVisibility(View.VISIBLE);
                gb_listview.setVisibility(View.GONE);
                break;
            case R.id.ghgbpx:
                zgxfkt.setBackgroundResource(R.drawable.ghbfzx_huier);
                bzzpx.setBackgroundResource(R.drawable.ghbfzx_huier);
                ghgbpx.setBackgroundResource(R.drawable.ghbfzx_red);
                zgxfkt.setTextColor(mContext.getResources().getColorStateList(R.color.btn_gray_normal));
                bzzpx.setTextColor(mContext.getResources().getColorStateList(R.color.btn_gray_normal));
                ghgbpx.setTextColor(mContext.getResources().getColorStateList(R.color.top_bg));
                // Follows the same pattern as the second tab, using the ganbuList content.
                gb_listview.loadDataWithBaseURL(null, gb_html_gb, "text/html", "utf-8", null);
                zg_listview.setVisibility(View.GONE);
                zz_listview.setVisibility(View.GONE);
                gb_listview.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void getData() {
        showWaitingDialog();
        Map<String, String> map = new HashMap<>();
        // Type 5 selects the block that holds the three offline-training lists.
        String url = ServerUrl.URL_GETAPPCONFIG_TEST + "?type=5";
        getDataFromServer(0, url, map, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel result) {
               // Closed first, so the dialog goes away even when parsing fails and control jumps
               // to the catch.
               hideWaitingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result.getData());
                    // optJSONObject returns null for a missing key. The next line then throws, and
                    // the catch prints the trace, leaving this section and the later ones unset.
                    JSONObject jsonObject2 = jsonObject.optJSONObject("zhigongList");
                    JSONArray jsonArray2 = jsonObject2.optJSONArray("list");
                    String str = "暂无数据";

                    if (jsonArray2 != null) {
                        // Only the first element's content is used, and an empty array or empty
                        // content keeps the placeholder. For example, a list whose first item has
                        // content A and whose second has content B yields A.
                        if (jsonArray2.length() > 0) {
                            // getString throws when content is missing, which also ends in the
                            // catch.
                            str = jsonArray2.getJSONObject(0).getString("content");
                            if (str == null || "".equals(str) || str.length() <= 0) {
                                str = "暂无数据";
                            }
                        }
                    }
                    zg_listview.clearFormData();
                    // Only this section is rendered when the response arrives; the other two wait
                    // for a tab click.
                    zg_listview.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);
                    JSONObject jsonObject3 = jsonObject.optJSONObject("zuzhangList");
                    JSONArray jsonArray3 = jsonObject3.optJSONArray("list");
                    String str1 = "暂无数据";

                    if (jsonArray3 != null) {
                        if (jsonArray3.length() > 0) {
                            str1 = jsonArray3.getJSONObject(0).getString("content");
                            if (str1 == null || "".equals(str1) || str1.length() <= 0) {
                                str1 = "暂无数据";
                            }
                        }
                    }

                    // Stored rather than loaded; the bzzpx tab loads it into zz_listview.
                    bz_html_bz = str1;
                    JSONObject jsonObject4 = jsonObject.optJSONObject("ganbuList");
                    JSONArray jsonArray4 = jsonObject4.optJSONArray("list");
                    String str2 = "暂无数据";

                    if (jsonArray4 != null) {
                        if (jsonArray4.length() > 0) {
                            str2 = jsonArray4.getJSONObject(0).getString("content");
                            if (str2 == null || "".equals(str2) || str2.length() <= 0) {
                                str2 = "暂无数据";
                            }
                        }
                    }

                    // Stored for the ghgbpx tab, which loads it into gb_listview.
                    gb_html_gb = str2;
                   // A second hide after all three sections have parsed; the hide at the top
                   // already covers the failure path.
                   hideWaitingDialog();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },mErrorListener);
    }

    /**
     * 视图监听
     */
    @Override
    public void bindListener() {
    }
}
