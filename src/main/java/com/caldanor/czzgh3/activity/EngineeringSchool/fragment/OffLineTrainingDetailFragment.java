/*
 * Renders one training section as HTML in a WebView. getData requests the type=5 app config, picks
 * zhigongList, zuzhangList or ganbuList according to the type field, and loads the first entry's
 * content, or the no-data text if there is nothing to show. The host fragment sets type and calls
 * getData whenever the page is selected.
 */
package com.caldanor.czzgh3.activity.EngineeringSchool.fragment;

import android.content.Context;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseFragment;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OffLineTrainingDetailFragment extends BaseFragment {
    private WebView zg_listview;
    private String bz_html_bz;
    /**
     * Chooses the section: 0, 1 or 2. Any other value leaves the array null, and the page then
     * shows the no-data text.
     */
    public int type=0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_offline_training_detail;
    }

    @Override
    public void initViews(Context mContext, View contentView) {
        zg_listview = contentView.findViewById(R.id.zg_listview);
    }

    @Override
    public void initData() {
        getData();
    }

    /**
     * Each call fetches the whole type=5 config again. type is read when the response arrives, so
     * a change made while the request is in flight decides which section is shown.
     */
    public void getData(){
        showWaitingDialog();
        Map<String, String> param = new HashMap<String, String>();
        getDataFromServer(Request.Method.GET, ServerUrl.URL_GETAPPCONFIG_TEST+"?type=5", param,
                QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel response) {
                        hideWaitingDialog();
                        try {
                            JSONObject jsonObject=new JSONObject(response.getData());
                            JSONArray jsonArray=null;
                            String content ="";
                            if(type==0){
                                // A missing section object makes this chained call throw. The
                                // catch block only logs, so the WebView keeps showing its previous
                                // page.
                                jsonArray=jsonObject.optJSONObject("zhigongList").optJSONArray("list");
                            }else if(type==1){
                                jsonArray=jsonObject.optJSONObject("zuzhangList").optJSONArray("list");
                            }else if(type==2){
                                jsonArray=jsonObject.optJSONObject("ganbuList").optJSONArray("list");
                            }
                            if(jsonArray!=null && jsonArray.length()>0){
                                 // Only the first entry of the list is shown. getString throws if
                                 // that entry has no content key, which again leaves the page
                                 // unchanged.
                                 content = jsonArray.getJSONObject(0).getString("content");
                                // An empty content string falls back to the no-data text, the same
                                // as an absent or empty list.
                                if (content==null|| "".equals(content) || content.length() <= 0) {
                                    content = "暂无数据";
                                }
                            }else{
                                content = "暂无数据";
                            }
                            zg_listview.clearFormData();
                            // The HTML is loaded with a null base URL, so any relative links or
                            // image paths inside it have no server to resolve against.
                            zg_listview.loadDataWithBaseURL(null, content, "text/html",
                                    "utf-8", null);
                            hideWaitingDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }, mErrorListener);
    }
}
