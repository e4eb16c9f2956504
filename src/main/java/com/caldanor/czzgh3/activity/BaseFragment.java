/*
 * Base for the app's fragments. It inflates the layout once and keeps it, running initViews,
 * bindListener and initData only on the first onCreateView. It offers the same dialog, Volley and
 * WebServiceClient helpers as BaseActivity. Volley requests are tagged with the fragment and
 * cancelled in onDestroy. The shared error listener logs the user out on an authentication
 * failure, and onResume shows stored points popups once and then clears them.
 */
package com.caldanor.czzgh3.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.JiFenBean;
import com.caldanor.czzgh3.httpservice.WebServiceClient;
import com.caldanor.czzgh3.httpservice.WebServiceConstantsUtil;
import com.caldanor.czzgh3.net.http.QBJsonObjectRequest;
import com.caldanor.czzgh3.net.http.QBaoJsonRequest;
import com.caldanor.czzgh3.push.PushManager;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.views.LoadingDialogHelper;
import com.caldanor.czzgh3.widget.CustomProgressDialog;
import com.caldanor.czzgh3.widget.xpopup.CustomDrawerPopupView;
import com.lxj.xpopup.XPopup;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment基类
 */

@SuppressLint("NewApi")
public abstract class BaseFragment extends Fragment  implements InitViews {

    /**
     * Null unless a subclass sets it; onStart and onStop toggle it the same way BaseActivity does.
     */
    protected ImageFetcher mImageFetcher;

    public ImageFetcher getImageFetcher(){
        return mImageFetcher;
    }

    private LoadingDialogHelper loadingDialogHelper = null;

    /**
     * Kept across view re-creation, so the views and their state survive the fragment being
     * detached and attached again.
     */
    private View mRoot = null;
    /**
     * Set to the host activity each time the view is requested, before the subclass hooks run.
     */
    protected Context mContext = null;

    public CustomProgressDialog progressDialog = null;

    /**
     * 请求错误监听器
     */
    public Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(Request<?> request, VolleyError error) {
            hideWaitingDialog();
            Utils.showError(mContext, error);
            if(error instanceof AuthFailureError){
                ShowUtils.showToast(mContext, "会话过期，请重新登陆应用");
                EMChatManager.getInstance().logout(true, new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        hideWaitingDialog();
                        Utils.clearAllLocalPush(mContext);//清除本地推送
                        EMChatManager.getInstance().logout();//登出环信
                        PushManager.unRegisterPush();//解绑定推送服务
                        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(mContext);
                        sharedPreferencesManager.writeIsLogined(false);
                        DingDingApplication.getInstance().setPassword("");
                        // Goes through this fragment's startActivity, so the login screen is
                        // launched with FLAG_ACTIVITY_NO_USER_ACTION.
                        startActivity(new Intent(mContext, IMLoginActivity.class));
                    }

                    @Override
                    public void onError(int code, String message) {
                        hideWaitingDialog();
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });

            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        // Runs the subclass hooks only on the first call; later calls reuse the same view tree
        // without re-running initData.
        if (mRoot == null) {
            mRoot = inflater.inflate(getLayoutId(), null);
            initViews(getActivity(), mRoot);
            bindListener();
            initData();
        } else {
            // A view can have only one parent, and adding one that is still attached throws
            // IllegalStateException, so the cached root is detached from its old container first.
            ViewParent parent = mRoot.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mRoot);
            }
        }
        // Reapplied on every view creation, because the host activity may have changed the status
        // bar meanwhile.
        Utils.setWindowStatusBarColor(getActivity(),R.color.transparent);
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideWaitingDialog();
        // Drops every Volley request tagged with this fragment, so no response reaches it after
        // destruction.
        cancelRequest();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mImageFetcher != null) {
            mImageFetcher.setExitTasksEarly(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mImageFetcher != null) {
            mImageFetcher.setExitTasksEarly(true);
            mImageFetcher.flushCache();
        }
    }

    @SuppressWarnings("all")
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // This flag stops the host activity from receiving onUserLeaveHint for this launch; the
        // plain startActivity below sets it too.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        super.startActivityForResult(intent, requestCode);
    }

    @SuppressWarnings("all")
    @Override
    public void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        super.startActivity(intent);
    }

    public void setOnDialogKeyBackListener(LoadingDialogHelper.OnDialogKeyBackListener onDialogKeyBackListener) {
        ensureLoadingDialogHelper();
        loadingDialogHelper.setOnDialogKeyBackListener(onDialogKeyBackListener);
    }

    public void showWaitingDialog() {
        ensureLoadingDialogHelper();
        loadingDialogHelper.showWaitingDialog();
    }

    public void hideWaitingDialog() {
        ensureLoadingDialogHelper();
        loadingDialogHelper.hideWaitingDialog();
    }

    /**
     * Unlike BaseActivity, no back-key listener is installed, so a back press on the dialog
     * cancels nothing unless a caller sets one.
     */
    private void ensureLoadingDialogHelper() {
        if (loadingDialogHelper == null) {
            loadingDialogHelper = new LoadingDialogHelper(getActivity());
        }
    }

    /**
     * 在请求网络时发送的请求方式及监听器
     *
     * @param errorListener 请求错误的监听器
     */
    public <T> void getDataFromServer(int requestMethod, String url, Map<String, ?> params, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        Request<?> req = new QBaoJsonRequest<T>(requestMethod, url, clazz, listener, errorListener);
        if (params != null) {
            ((QBaoJsonRequest<?>) req).addParams(params);
        }
        executeRequest(req);
    }

    /**
     * 在请求网络时发送的请求方式及监听器
     *
     * @param params 请求参数
     */
    protected void executeRequest(int method, String url, Map<String, String> params, Response.Listener<JSONObject> listener) {
        // Sends no JSON body, only the params map, and reports failures to the shared
        // mErrorListener.
        QBJsonObjectRequest jor = new QBJsonObjectRequest(method, url,
                null, listener, mErrorListener);
        jor.setParams(params);
        executeRequest(jor);
    }

    protected void executeRequest(int method, String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener listener1) {
        // Same as the overload above, except failures go to the listener the caller passes in.
        QBJsonObjectRequest jor = new QBJsonObjectRequest(method, url,
                null, listener, listener1);
        jor.setParams(params);
        executeRequest(jor);
    }

    /**
     * 执行请求
     *
     * @param jor
     */
    protected void executeRequest(Request<?> jor) {
        // Tags with the fragment rather than its activity, so cancelRequest() here leaves the
        // activity's own requests running.
        jor.setTag(this);
        DingDingApplication.getInstance().getRequestQueue().add(jor);
    }

    protected void cancelRequest() {
        cancelRequest(this);
    }

    protected void cancelRequest(Object tag) {
        DingDingApplication.getInstance().getRequestQueue().cancelAll(tag);
    }

    @SuppressWarnings("deprecation")
    protected String getQBString(int resId, Object... formatArgs) {
        // Uses the application's resources, so this works even when the fragment is detached and
        // getActivity() is unavailable. It returns "" only if no resources object comes back.
        Resources res = DingDingApplication.getInstance().getApplicationContext().getResources();
        if (res != null) {
            return res.getString(resId, formatArgs);
        }
        return "";
    }

    @Override
    public void bindListener() {

    }

    /**
     * Hook that returns false by default; subclasses may override it to report that they handled
     * back themselves.
     */
    public boolean callBeforeBack(){
        return false;
    }

    @Override
    public void initData() {

    }

    protected View getRootView() {
        // Null until onCreateView has run once.
        return mRoot;
    }

    /**
     * 1:what：消息标识
     * 2:handler：接收结果的Handler
     * 3:paramMap：参数
     * 4:url
     * 5:methodName
     * 6：NAMESPACE
     *
     * @param <T>
     */
    public <T> void getDataFromServer(final int what, final Handler handler, final Map<String, Object> paramMap, final String url, final String methodName, final String NAMESPACE) {
        DingDingApplication.getInstance().getExecutor().execute(new Thread() {
            @Override
            public void run() {
                // Runs on an executor thread; the string result reaches the Handler in msg.obj
                // with the caller's what code.
                String result = WebServiceClient.getInstance().invokeWebService(paramMap, url, methodName, NAMESPACE);//调用Web服务
                Message msg = new Message();
                msg.what = what;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    public <T> void getDataFromServer(final int what, final Handler handler, final Map<String, Object> paramMap, final String methodName) {
        DingDingApplication.getInstance().getExecutor().execute(new Thread() {
            @Override
            public void run() {
                // Uses WebServiceConstantsUtil's default URL, otherwise the same as the overload
                // above.
                String result = WebServiceClient.getInstance().invokeWebService(paramMap, WebServiceConstantsUtil.BaseConstants.WEBSERVICE_URL, methodName);//调用Web服务
                Message msg = new Message();
                msg.what = what;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Same stored-points flow as BaseActivity.onResume: each entry gets one popup, and the
            // store is emptied only after all of them are shown without an exception.
            if (!TextUtils.isEmpty(new SharedPreferencesManager(DingDingApplication.getInstance().getApplicationContext()).readUserIntegral())) {
                JSONArray jsonArray = new JSONArray(new SharedPreferencesManager(mContext).readUserIntegral());
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        alert_jifen(JsonUtil.parseJsonToBean(jsonArray.getJSONObject(i), JiFenBean.class));
                    }
                    new SharedPreferencesManager(DingDingApplication.getInstance().getApplicationContext()).writeUseIntegral("");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void alert_jifen(JiFenBean bean) {
        new XPopup.Builder(mContext).hasStatusBarShadow(true)
                .asCustom(new CustomDrawerPopupView(mContext, bean)).show();
    }
}
