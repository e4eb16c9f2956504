/*
 * Base for the app's activities. onCreate registers the activity with the application, may request
 * a fixed permission set, then calls getLayoutId, initViews, bindListener and initData in that
 * order. Volley requests are tagged with the activity, so onDestroy or a back press on the waiting
 * dialog can cancel them together. WebServiceClient calls run on the application's executor and
 * post their result string to a Handler. A shared error listener turns an authentication failure
 * into a full logout and a jump to the login screen, and onResume shows any stored points popups
 * once.
 */
package com.caldanor.czzgh3.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.caldanor.applib.controller.HXSDKHelper;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.JiFenBean;
import com.caldanor.czzgh3.httpservice.WebServiceClient;
import com.caldanor.czzgh3.httpservice.WebServiceConstantsUtil;
import com.caldanor.czzgh3.net.http.QBaoJsonRequest;
import com.caldanor.czzgh3.push.PushManager;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.utils.permission.PermissionUtils;
import com.caldanor.czzgh3.views.LoadingDialogHelper;
import com.caldanor.czzgh3.widget.CustomProgressDialog;
import com.caldanor.czzgh3.widget.xpopup.CustomDrawerPopupView;
import com.lxj.xpopup.XPopup;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public abstract class BaseActivity extends AppCompatActivity implements InitViews {
    /**
     * Null unless a subclass sets it; when set, onStart and onStop switch its early-exit flag and
     * flush its cache.
     */
    protected ImageFetcher mImageFetcher;

    public ImageFetcher getImageFetcher(){
        return mImageFetcher;
    }

    /**
     * All of these are requested in onCreate, with request code 1, at most once per process,
     * when any one of them is not yet granted.
     */
    private static boolean sPermissionsRequested = false;

    String[] perms = {Manifest.permission.NFC,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RESTART_PACKAGES,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.BROADCAST_STICKY,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.CHANGE_WIFI_MULTICAST_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.VIBRATE,
            Manifest.permission.DISABLE_KEYGUARD,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.RECEIVE_BOOT_COMPLETED,
            Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.KILL_BACKGROUND_PROCESSES,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Assigned in onCreate before any subclass hook runs, so the error listener, popups and hooks
     * can use it from then on.
     */
    protected Context mContext = null;
    private LoadingDialogHelper loadingDialogHelper = null;
    public CustomProgressDialog progressDialog = null;

    /**
     * 请求错误监听器
     */
    public Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(Request<?> request, VolleyError error) {
            hideWaitingDialog();
            Utils.showError(mContext, error);
            // Only an authentication failure leads to logout; every other error ends after the
            // dialog is hidden and the error is shown.
            if(error instanceof AuthFailureError){
                ShowUtils.showToast(mContext, "会话过期，请重新登陆应用");
                EMChatManager.getInstance().logout(true, new EMCallBack() {//使用unbindDeviceToken参数来解绑
                    @Override
                    public void onSuccess() {
                        hideWaitingDialog();
                        Utils.clearAllLocalPush(mContext);//清除本地推送
                        EMChatManager.getInstance().logout();//登出环信
                        PushManager.unRegisterPush();//解绑定推送服务
                        // After the chat and push sessions end, the logged-in flag is cleared and
                        // the stored password is emptied, then the login screen opens through this
                        // class's startActivity, which slides left.
                        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(mContext);
                        sharedPreferencesManager.writeIsLogined(false);
                        DingDingApplication.getInstance().setPassword("");
                        startActivity(new Intent(mContext, IMLoginActivity.class));
                    }

                    @Override
                    public void onError(int code, String message) {
                        // When the logout fails, only the dialog is hidden: local login state is
                        // kept and no login screen opens.
                        hideWaitingDialog();
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
            }
        }
    };

    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            // Every request code reaches the default branch and returns, so a grant triggers
            // nothing here.
            switch (requestCode) {
                default:
                    return;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        Utils.setWindowStatusBarColor(this,R.color.transparent);
        // Paired with removeActivity in onDestroy.
        DingDingApplication.getInstance().pushActivity(this);
        // The static flag is set before the request goes out, so every later activity in the same
        // process skips the prompt, even if the user refused.
        if (!sPermissionsRequested && !EasyPermissions.hasPermissions(this, perms)) {
            sPermissionsRequested = true;
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, 1, perms)
                            .setRationale(R.string.tips)
                            .setPositiveButtonText(R.string.allow)
                            .setNegativeButtonText(R.string.refuse)
                            .build());
        }
        mContext = this;
        // Empty hook run before setContentView, the last point where Android still accepts window
        // feature requests.
        addWindowFeatures();
        setContentView(getLayoutId());
        // initViews gets a null view because the content view already belongs to the activity, so
        // subclasses find their views with findViewById. Because this order is fixed, initData can
        // rely on views found in initViews.
        initViews(this, null);
        bindListener();
        initData();
    }

    protected void addWindowFeatures() {
    }

    @Override
    protected void onDestroy() {
        DingDingApplication.getInstance().removeActivity(this);
        super.onDestroy();
        // Cancelling by tag means Volley delivers no responses for this activity's requests after
        // it is destroyed.
        hideWaitingDialog();
        cancelRequest();
    }

    public void setOnDialogKeyBackListener(LoadingDialogHelper.OnDialogKeyBackListener onDialogKeyBackListener) {
        ensureLoadingDialogHelper();
        loadingDialogHelper.setOnDialogKeyBackListener(onDialogKeyBackListener);
    }

    /**
     * Creates the helper lazily, so hideWaitingDialog also works before any showWaitingDialog has
     * been called.
     */
    private void ensureLoadingDialogHelper() {
        if (loadingDialogHelper == null) {
            loadingDialogHelper = new LoadingDialogHelper(this);
            // The field is assigned before this call, so when setOnDialogKeyBackListener calls
            // back into ensureLoadingDialogHelper it finds a helper and does not recurse.
            setOnDialogKeyBackListener(new LoadingDialogHelper.OnDialogKeyBackListener() {
                @Override
                public void onKeyBackListener() {
                    // A back press on the waiting dialog cancels every request tagged with this
                    // activity.
                    cancelRequest();
                }
            });
        }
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
     * 在请求网络时发送的请求方式及监听器
     *
     * @param errorListener 请求错误的监听器
     */
    public <T> void getDataFromServer(int requestMethod, String url, Map<String, ?> params, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The request is tagged by executeRequest, so cancelRequest() can drop it; a null params
        // map simply sends no parameters.
        Request<?> req = new QBaoJsonRequest<T>(requestMethod, url, clazz, listener, errorListener);
        if (params != null) {
            ((QBaoJsonRequest<?>) req).addParams(params);
        }
        executeRequest(req);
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
    public static <T> void getDataFromServer(final int what, final Handler handler, final Map<String, Object> paramMap, final String url, final String methodName, final String NAMESPACE) {
        // The Thread is used only as a Runnable: its run() executes on an executor thread, and the
        // blocking web-service call never runs on the caller's thread.
        DingDingApplication.getInstance().getExecutor().execute(new Thread() {
            @Override
            public void run() {
                String result = WebServiceClient.getInstance().invokeWebService(paramMap, url, methodName, NAMESPACE);
                Message msg = new Message();
                // The caller's what code goes with the result in msg.obj, so one Handler can tell
                // several calls apart on its own thread.
                msg.what = what;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    // 使用默认的WebService地址调用
    public static <T> void getDataFromServer(final int what, final Handler handler, final Map<String, Object> paramMap, final String methodName) {
        DingDingApplication.getInstance().getExecutor().execute(new Thread() {
            @Override
            public void run() {
                // Same flow as the overload above, with WebServiceConstantsUtil's default URL and
                // no namespace argument.
                String result = WebServiceClient.getInstance().invokeWebService(paramMap, WebServiceConstantsUtil.BaseConstants.WEBSERVICE_URL, methodName);
                Message msg = new Message();
                msg.what = what;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    protected void cancelRequest() {
        // Matches the tag set in executeRequest, so it cancels only requests started from this
        // activity.
        cancelRequest(this);
    }

    protected void cancelRequest(Object tag) {
        DingDingApplication.getInstance().getRequestQueue().cancelAll(tag);
    }

    /**
     * 执行请求
     *
     * @param jor
     */
    protected void executeRequest(Request<?> jor) {
        jor.setTag(this);
        DingDingApplication.getInstance().getRequestQueue().add(jor);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mImageFetcher != null) {
            mImageFetcher.setExitTasksEarly(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mImageFetcher != null) {
            mImageFetcher.setExitTasksEarly(true);
            mImageFetcher.flushCache();
        }
    }

    public void startProgressDialog() {
        showWaitingDialog();
    }

    public void stopProgressDialog() {
        hideWaitingDialog();
    }

    /**
     * Every ordinary start, including startActivityForResult below, slides in from the left;
     * startActivityLeftToRight uses the right-hand pair instead.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void startActivityLeftToRight(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void startActivityNoAnim(Intent intent) {
        // Calls super directly, so no transition override is applied.
        super.startActivity(intent);
    }

    /**
     * 返回键
     *
     * @param v
     */
    public void back(View v) {
        ShowUtils.hideSoftInput(this);
        finish();
    }

    /**
     * A plain finish slides out to the right; back() ends here after hiding the soft keyboard.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }

    public void finishTopToButtom() {
        super.finish();
        // Goes through super.finish to skip the slide above: 0 leaves the incoming screen
        // unanimated, and the closing one uses dialog_exit.
        overridePendingTransition(0,
                R.anim.dialog_exit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The page name is the runtime subclass's simple name, and onPause ends the same page, so
        // each subclass is reported separately.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        HXSDKHelper.getInstance().getNotifier().reset();
        try {
            // Stored points events are read as a JSON array; an empty string skips parsing, and an
            // empty array "[]" shows nothing and is left in storage.
            if(!TextUtils.isEmpty(new SharedPreferencesManager(DingDingApplication.getInstance().getApplicationContext()).readUserIntegral())){
                JSONArray jsonArray = new JSONArray(new SharedPreferencesManager(mContext).readUserIntegral());
                if(jsonArray.length()>0){
                    for(int i=0;i<jsonArray.length();i++){
                        alert_jifen(JsonUtil.parseJsonToBean(jsonArray.getJSONObject(i),JiFenBean.class));
                    }
                    // The store is cleared only after every entry has been shown. If one entry
                    // throws, the clear is skipped and the whole array is shown again on the next
                    // resume.
                    new SharedPreferencesManager(DingDingApplication.getInstance().getApplicationContext()).writeUseIntegral("");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calls mirror onResume in reverse order: the page ends before the session pause.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    public void alert_jifen(JiFenBean bean) {

        // Each call opens its own drawer popup with a status-bar shadow, so several stored entries
        // stack several popups.
        new XPopup.Builder(mContext).hasStatusBarShadow(true)
                .asCustom(new CustomDrawerPopupView(mContext,bean)).show();
    }

}
