/*
 * Lists the user's points history in pages, with pull-to-refresh and pull-up load-more.
 * currentPage and loadMore are shared between the pull handler and getIntegralHistoryList: a
 * refresh resets to page 1 and replaces the rows, and a load-more advances the page and appends.
 * Every response path resets loadMore and ends the pull animation, and a failed or empty load-more
 * moves the page back so the next pull asks for the same page again. An auth failure logs out of
 * the chat SDK, clears push and login state and opens the login screen.
 */
package com.caldanor.czzgh3.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.IMLoginActivity;
import com.caldanor.czzgh3.activity.mine.adapter.RecordersAdapter;
import com.caldanor.czzgh3.activity.mine.bean.RecordersBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.push.PushManager;
import com.caldanor.czzgh3.util.PtrLoadMoreUtil;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.Utils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPointsRecordsActivity extends BaseActivity implements View.OnClickListener {

    private ListView listview;
    private TextView points;
    private String total_points;
    PtrLoadMoreUtil ptrLoadMoreUtil;
    private PtrFrameLayout store_house_ptr_frame;
    private ArrayList<RecordersBean> recordersBeans = new ArrayList<>();

    private RecordersAdapter recordersAdapter;

    /**
     * One-based page number, sent as "pageIndex" together with pageSize.
     */
    private int currentPage = 1;
    private int pageSize = 10;

    /**
     * True only from onLoadMoreBegin until its response is handled; it decides between appending
     * and replacing, and whether a failure rolls back currentPage.
     */
    private boolean loadMore = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_points_records;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initViews(Context context, View view) {
        total_points = getIntent().getStringExtra("total_points");
        points = (TextView) findViewById(R.id.points);
        listview = (ListView) findViewById(R.id.listview);

        store_house_ptr_frame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        ptrLoadMoreUtil = new PtrLoadMoreUtil();
        // The frame returned by initPTR replaces the one found by id, and the pull handler is set
        // on that returned frame.
        store_house_ptr_frame = PtrLoadMoreUtil.initPTR(mContext, store_house_ptr_frame);
    }

    @Override
    public void bindListener() {
        // The adapter is created once over recordersBeans; every later response changes that same
        // list in place and calls notifyDataSetChanged.
        recordersAdapter = new RecordersAdapter(mContext, recordersBeans);
        listview.setAdapter(recordersAdapter);
        store_house_ptr_frame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Advanced before the request is sent. For example, on page 2 a pull-up requests
                // page 3, and if that page comes back empty or fails, currentPage goes back to 2.
                currentPage++;//加载更多
                loadMore = true;
                getIntegralHistoryList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at page 1 and clears loadMore, so the response
                // replaces the list.
                currentPage = 1;
                loadMore = false;
                getIntegralHistoryList();
            }
        });
    }

    @Override
    public void initData() {
        getIntegralHistoryList();
    }

    private void getIntegralHistoryList() {
        showWaitingDialog();

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("pageIndex", String.valueOf(currentPage));
        param.put("pageSize", String.valueOf(pageSize));
        getDataFromServer(Method.GET, ServerUrl.URL_GET_INTEGR_ALL_HISTORY_LIST, param,
                QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
                    public void onResponse(Request<?> request, QBStringDataModel qbStringDataModel) {
                        hideWaitingDialog();

                        try {
                            // Cleared before parsing, so if parsing then fails on a refresh, the
                            // catch shows an empty list.
                            if (!loadMore)
                                recordersBeans.clear();

                            JSONObject obj = new JSONObject(qbStringDataModel.getData());
                            // The header total comes from each response, not from the intent
                            // extra.
                            points.setText(obj.getString("integral_total"));
                            JSONObject object = obj.getJSONObject("integralHistoryDto");
                            JSONArray jsonArray = object.getJSONArray("list");
                            // An empty page shows a toast and undoes the load-more increment; the
                            // loop below then adds nothing.
                            if (jsonArray == null || jsonArray.length() <= 0) {
                                ShowUtils.showToast("没有更多记录了");
                                if (loadMore) {
                                    currentPage--;
                                }
                            }
                            ArrayList<RecordersBean> beans = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                RecordersBean bean = JsonUtil.parseJsonToBean(jsonArray.getJSONObject(i), RecordersBean.class);
                                beans.add(bean);
                            }
                            recordersBeans.addAll(beans);
                            recordersAdapter.notifyDataSetChanged();

                            // Reset here so a later response from a refresh is not treated as an
                            // append.
                            loadMore = false;
                            store_house_ptr_frame.refreshComplete();
                            hideWaitingDialog();
                        } catch (Exception e) {
                            // The same cleanup as on success: the pull animation ends, the dialog
                            // closes and a failed load-more's page is rolled back.
                            recordersAdapter.notifyDataSetChanged();
                            if (loadMore) {
                                currentPage--;
                            }
                            loadMore = false;
                            store_house_ptr_frame.refreshComplete();
                            hideWaitingDialog();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(Request<?> request, VolleyError volleyError) {
                        // Network errors get the same page rollback and animation end as parse
                        // failures before the error is shown.
                        if (loadMore) {
                            currentPage--;
                        }
                        loadMore = false;
                        store_house_ptr_frame.refreshComplete();
                        hideWaitingDialog();
                        Utils.showError(mContext, volleyError);
                        // An AuthFailureError is treated as an expired session and triggers a full
                        // logout.
                        if (volleyError instanceof AuthFailureError) {
                            ShowUtils.showToast(mContext, "会话过期，请重新登陆应用");
                            EMChatManager.getInstance().logout(true, new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    // After the chat logout succeeds, local pushes are cleared,
                                    // push is unregistered, the logged-in flag and stored password
                                    // are reset, and the login screen is opened; on a logout error
                                    // only the dialog is hidden.
                                    hideWaitingDialog();
                                    Utils.clearAllLocalPush(mContext);
                                    EMChatManager.getInstance().logout();
                                    PushManager.unRegisterPush();
                                    SharedPreferencesManager manager = new SharedPreferencesManager(mContext);
                                    manager.writeIsLogined(false);
                                    DingDingApplication.getInstance().setPassword("");
                                    startActivity(new Intent(mContext, IMLoginActivity.class));
                                }

                                @Override
                                public void onError(int i, String s) {
                                    hideWaitingDialog();
                                }

                                @Override
                                public void onProgress(int i, String s) {
                                }
                            });
                        }

                    }
                });
    }

}
