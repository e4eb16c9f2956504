/*
 * Checks the server for a newer app release, then downloads the APK on a background thread and
 * hands it to the installer. checkVersion sends a Volley GET and parses the JSON reply into an
 * UpdateItem. handleCheckVersion then compares versions and starts UpdateActivity in the
 * background. The ask dialog's update button starts DownRunnable, which streams into a .tmp file,
 * renames it to the .apk when the stream ends, and reports through mHandler messages that drive
 * progress, install or error handling on the Handler's thread. Static flags isCheckVersion and
 * isDownloading block overlapping checks and downloads, and interceptFlag is the stop signal the
 * download loop polls.
 */
package com.caldanor.czzgh3.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.UpdateActivity;
import com.caldanor.czzgh3.bean.UpdateItem;
import com.caldanor.czzgh3.config.Constants;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.net.http.QBaoJsonRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 应用更新管理
 */
public class UpdateManager {
    /**
     * Filled lazily by getUpdateNotification, then reused for progress updates and clearing.
     */
    private MyUpdateNotification updateNotification = null;
    /**
     * Message codes posted by DownRunnable and createFilePath and handled in
     * mHandler.handleMessage.
     */
    private static final int DOWN_NOSDCARD = 0;
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_INVALID_URL = 3;
    private static final int DOWN_ERROR = 4;
    /**
     * Holds the instance returned by getInstance; onDestroy clears it, so the next getInstance
     * builds a fresh manager with default fields.
     */
    private static UpdateManager updateManager;


    /**
     * Percent from 0 to 100, written on the download thread and read by mHandler on DOWN_UPDATE.
     */
    private int progress;
    /**
     * Polled by the download loop after each written chunk. onBackPressed sets it on a forced
     * update, and onDestroy and error also set it; downloadApk clears it before starting a thread.
     */
    private boolean interceptFlag;
    /**
     * Application context from DingDingApplication, so dialogs are built on the activity passed to
     * showAskDialog rather than on this.
     */
    private Context mContext;
    private TextView title_TV, content_TV, progress_TV;
    private Dialog askDialog = null;// 询问提示框
    private Dialog progressDialog = null;// 下载进度框

    private Thread downLoadThread;

    private UpdateItem updateItem = null;
    //是否强制升级
    private boolean isForce = false;
    // 标题内容
    private String titleStr = "";
    //下载url
    private String downUrl = "";
    //版本号
    private String version;
    /**
     * Set to true every time onBackPressed runs, whether or not an update was downloaded.
     */
    public static boolean isNewVersion = false;
    //是否正在检测版本
    private static boolean isCheckVersion = false;
    private LayoutInflater layoutInflater = null;
    /**
     * Keeps checkVersion's isShow for handleCheckVersion, which runs later inside the response
     * listener and uses it to decide whether to toast "no new version".
     */
    private boolean isShowMsg = false;
    /**
     * Receives true only when handleCheckVersion starts UpdateActivity; a missing item, no newer
     * version, a parse failure or a network error give false.
     */
    CheckVersionCallback checkVersionCallback = null;
    //正在下载
    private static boolean isDownloading = false;

    /**
     * Called from onBackPressed with the current isForce, and from error with true when a forced
     * update has an invalid URL.
     */
    public interface OnExitListener {
        void onExit(boolean isForce);
    }

    public interface CheckVersionCallback {
        void callback(boolean isNew);
    }

    //更新提醒view
    private View update_BT, next_show_BT;
    /**
     * Set by createFilePath from version; the download writes only to tmpFilePath and renames it
     * to apkFilePath after the stream ends.
     */
    private String apkFilePath = "";
    private String tmpFilePath = "";
    /**
     * Formatted with two decimals in megabytes, e.g. 3407872 bytes gives "3.25MB"; tmpFileSize
     * tracks bytes received so far.
     */
    private String apkFileSize;//apk文件总大小
    private String tmpFileSize;


    private OnExitListener exitListenter;

    /**
     * Activity from the latest showAskDialog; showProgressDialog and showErrorDialog build their
     * dialogs on it, so showAskDialog must run first.
     */
    private Activity activity;

    /**
     * Used by getInstance; update data arrives later through setData or showAskDialog(Activity,
     * UpdateItem).
     */
    private UpdateManager() {
        mContext = DingDingApplication.getInstance();
        layoutInflater = LayoutInflater.from(mContext);
    }

    private UpdateManager(Context context, UpdateItem item) {
        mContext = DingDingApplication.getInstance();
        layoutInflater = LayoutInflater.from(mContext);
        setData(item);
    }

    /**
     * Creates the instance on first call and again after onDestroy has cleared it.
     */
    public static UpdateManager getInstance() {
        if (updateManager == null) {
            updateManager = new UpdateManager();
        }
        return updateManager;
    }

    /**
     * Copies the fields the dialogs and download read. Any forceUpgrade other than "0", including
     * null, makes the update forced.
     */
    public void setData(UpdateItem item) {
        this.updateItem = item;
        isForce = !"0".equals(item.getForceUpgrade());
        titleStr = item.getDesc();
        downUrl = item.getDownloadUrl();
        version = item.getVersion();
    }


    /**
     * 获取apk Notification
     */
    private MyUpdateNotification getUpdateNotification() {
        if (updateNotification == null) {
            updateNotification = MyUpdateNotification.getInstance(mContext);
        }
        return updateNotification;
    }


    /**
     * 显示询问是否更新提示框
     */
    public void showAskDialog(Activity activity, UpdateItem item) {
        // Same field copy as setData, then continues in the single-argument overload.
        this.updateItem = item;
        isForce = !"0".equals(item.getForceUpgrade());
        titleStr = item.getDesc();
        downUrl = item.getDownloadUrl();
        version = item.getVersion();
        showAskDialog(activity);
    }


    /**
     * 显示询问是否更新提示框
     */
    public void showAskDialog(Activity mActivity) {
        this.activity = mActivity;
        final Context mContext = mActivity;
        // Layout choice in getLayoutId depends on isForce from the last setData, so the item must
        // be set before this.
        askDialog = new Dialog(mContext, R.style.BankListDialog);
        View view = getLayoutId();
        initView(view);
        askDialog.setContentView(view);
        // Outside taps cannot close the dialog, leaving the buttons and the back key as the only
        // ways out.
        askDialog.setCanceledOnTouchOutside(false);
        askDialog.show();
        askDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Consumes only back key-down. Returning true stops the dialog's default cancel,
                // so onBackPressed's flag changes and exit listener always run.
                if (i == KeyEvent.KEYCODE_BACK
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // 这里添加点击后退键的处理
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 显示下载进度框
     */
    public void showProgressDialog(){
        // Within this class it is reached only from the update button on a forced update. It
        // assumes askDialog and activity were set by showAskDialog.
        askDialog.dismiss();
        progressDialog = new Dialog(activity,R.style.BankListDialog);
        View view = layoutInflater.inflate(R.layout.update_progress, null);
        progressDialog.setContentView(view);
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        // Kept in fields so mHandler can update them on DOWN_UPDATE; they exist only after this
        // method runs.
        progress_TV = (TextView)view.findViewById(R.id.progress_tv);
        progress_bar = (ProgressBar)view.findViewById(R.id.update_progress);
        // Cancel goes through onBackPressed, which on a forced update sets interceptFlag and so
        // ends the download loop.
        view.findViewById(R.id.cancel_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // 这里添加点击后退键的处理
                    onBackPressed();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * 初始化view
     */
    protected void initView(View view) {
        update_BT = view.findViewById(R.id.update_bt);
        // May be null when the inflated layout has no such view; the listener is then attached to
        // update_BT only.
        next_show_BT = (TextView) view.findViewById(R.id.next_show_bt);
        content_TV = (TextView) view.findViewById(R.id.content_tv);
        content_TV.setText(titleStr);
        title_TV = (TextView) view.findViewById(R.id.title_tv);
        // Falls back to "未知" when the version is null or empty.
        String ver = TextUtils.isEmpty(updateItem.getVersion()) ? "未知" : updateItem.getVersion();
        title_TV.setText("最新版本" + ver);
        OnClickListener onClickListener = new OnClickListener();
        update_BT.setOnClickListener(onClickListener);
        if (next_show_BT != null) {
            next_show_BT.setOnClickListener(onClickListener);
        }
    }

    /**
     * 获取布局ID
     */
    public View getLayoutId() {
        // Forced updates inflate update_must; optional ones inflate update.
        int id = isForce ? R.layout.update_must : R.layout.update;
        return layoutInflater.inflate(id, null);
    }

    /**
     * One listener serves both buttons and switches on the view id.
     */
    class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.update_bt://马上更新
                    // A tap during a running download only shows a toast and starts nothing new.
                    // The notification below is still shown.
                    if (isDownloading) {
                        ShowUtils.showToast("后台正在下载");
                    } else {
                        // Forced updates keep a blocking progress dialog. Optional ones close the
                        // dialog and download in the background, with progress shown only in the
                        // notification.
                        if (isForce) {
                            showProgressDialog();
                        } else {
                            onBackPressed();
                        }
                        downloadApk();// 下载apk
                    }
                    // Runs on both branches, so the notification is shown even when a download was
                    // already running.
                    getUpdateNotification().showNotification(mContext, updateItem);
                    break;
                // "Later" closes the dialog, then downOver clears the notification and resets
                // isDownloading.
                case R.id.next_show_bt:
                    onBackPressed();
                    downOver();
                    break;
            }
        }
    }

    /**
     * Shared by the back key, the cancel buttons and "later". It also notifies the exit listener
     * after the dialogs are closed.
     */
    public void onBackPressed() {
        isNewVersion = true;
        // Only a forced update stops the download; an optional update keeps downloading after its
        // dialog closes.
        if (isForce) {//是强制更新则停止下载
            getUpdateNotification().clearNotification();
            interceptFlag = true;
        }
        dismissDialog();
        if (exitListenter != null) {
            exitListenter.onExit(isForce);
        }
    }

    public void downOver() {
        getUpdateNotification().clearNotification();
        isDownloading = false;
    }

    public void setExitListener(OnExitListener exitListener) {
        exitListenter = exitListener;
    }

    /**
     * The null checks let either dialog be absent, for example progressDialog on an optional
     * update.
     */
    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (askDialog != null) {
            askDialog.dismiss();
        }
    }

    /**
     * 检测是否需要更新
     */
    private void handleCheckVersion(UpdateItem it) {
        // A null result returns without touching state and without invoking the callback.
        if (it == null) {
            return;
        }
        // The argument only wraps the real data; the inner object from getData becomes the current
        // item.
        updateItem = it.getData();
        boolean isnew = false;
        if (updateItem != null) {
            setData(updateItem);
            // True from Utils.isNeedupdate when the server version needs an update over the
            // installed one. In that case UpdateActivity is launched with the item instead of a
            // dialog being shown here.
            if (Utils.isNeedupdate(updateItem.getVersion(), Utils
                    .getVersion(mContext))) {
                UpdateActivity.startUpdateActivityBackground(mContext, updateItem);
                isnew = true;
            } else {
                isnew = false;
                if (isShowMsg) {
                    ShowUtils.showToast(DingDingApplication.getInstance(), R.string.no_new_version_str);
                }
            }
        } else {
            isnew = false;
        }
        // Fires once per completed check, with true only when UpdateActivity was started.
        if (checkVersionCallback != null) {
            checkVersionCallback.callback(isnew);
        }
    }

    public void setCheckVersionCallback(CheckVersionCallback checkVersionCallback) {
        this.checkVersionCallback = checkVersionCallback;
    }

    /**
     * isShow controls whether toasts report the download-in-progress, check-in-progress, no-update
     * and failure outcomes.
     */
    public void checkVersion(final boolean isShow) {
        isShowMsg = isShow;
        // A running download or a pending check makes this return early without invoking the
        // callback.
        if (isDownloading) {
            if (isShow) {
                ShowUtils.showToast(R.string.version_update_downloading);
            }
            return;
        }
        if (isCheckVersion) {
            if (isShow) {
                ShowUtils.showToast("正在检测版本");
            }
            return;
        }
        // Cleared in both the response and the error listener, so a new check is accepted only
        // after the current request finishes.
        isCheckVersion = true;

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", "2");
        getDataFromServer(Request.Method.GET, ServerUrl.URL_GETAPPLATESTVERSION, params,QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel result) {
                isCheckVersion = false;
                try {
                    // Data holds a JSON string. Bad JSON or a missing key throws, and the catch
                    // below reports failure and calls back with false.
                    String dataJson = result.getData();
                    UpdateItem upitem = new UpdateItem();
                    JSONObject jo = new JSONObject(dataJson);
                    upitem.setVersion(jo.getString("app_version"));
                    // The url field is appended to ServerUrl.IMAG_URL to form the download URL.
                    upitem.setDownloadUrl(ServerUrl.IMAG_URL + jo.getString("url"));
                    upitem.setDesc(jo.getString("description"));
                    upitem.setForceUpgrade(jo.getString("is_force"));

                    // Wrapped in an outer UpdateItem because handleCheckVersion unwraps it with
                    // getData.
                    UpdateItem item = new UpdateItem();
                    item.setData(upitem);
                    handleCheckVersion(item);
                } catch (Exception e) {
                    LogX.getInstance().e("test", "获取最新版本信息失败!");
                    if (isShow) {
                        ShowUtils.showToast(mContext, "获取最新版本信息失败!");
                    }
                    if (checkVersionCallback != null) {
                        checkVersionCallback.callback(false);
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(Request<?> request, VolleyError volleyError) {
                isCheckVersion = false;
                LogX.getInstance().e("test", "获取最新版本信息失败!");
                if (isShow) {
                    ShowUtils.showToast(mContext, "获取最新版本信息失败!");
                }
                if (checkVersionCallback != null) {
                    checkVersionCallback.callback(false);
                }
            }
        });

    }

    /**
     * 发起网络请求
     */
    public <T> void getDataFromServer(int method, String url, HashMap<String, String> params, Class<T> clazz, Response.Listener<T> okListener, Response.ErrorListener errorListener) {
        // Builds a QBaoJsonRequest that parses into clazz, adds params when given, and enqueues it
        // on the application's Volley queue. The listeners run later, when Volley delivers the
        // result.
        QBaoJsonRequest<T> request = new QBaoJsonRequest<T>(method, url, clazz, okListener, errorListener);
        if (params != null) {
            request.addParams(params);
        }
        DingDingApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * 下载失败
     */
    private void error(String err, boolean down) {
        // When down is true, a storage or download failure gives a toast on optional updates and a
        // retry dialog on forced ones. When down is false, the URL was invalid: forced updates set
        // interceptFlag and call the exit listener with true, while optional ones close the
        // progress dialog and tear down via onDestroy.
        getUpdateNotification().clearNotification();
        interceptFlag = false;
        if (down) {
            if (!isForce) {
                ShowUtils.showToast(err);
            } else {
                createErrorDialog(down);
            }
        } else {
            if (!TextUtils.isEmpty(err)) {
                ShowUtils.showToast(err);
            }
            if (isForce) {
                interceptFlag = true;
                if (exitListenter != null) {
                    exitListenter.onExit(true);
                }
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                onDestroy();
            }
        }
    }

    /**
     * Retry reopens the ask dialog on the same activity with the current fields; cancel goes
     * through onBackPressed.
     */
    public void showErrorDialog(){
        final Dialog errorDialog = new Dialog(activity,R.style.BankListDialog);
        View view = layoutInflater.inflate(R.layout.update_error_dialog, null);
        errorDialog.setContentView(view);
        errorDialog.show();
        errorDialog.setCanceledOnTouchOutside(false);
        View ok_BT = view.findViewById(R.id.ok_bt);
        view.findViewById(R.id.cancel_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ok_BT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorDialog.dismiss();
                showAskDialog(activity);
            }
        });
    }

    /**
     * 下载错误
     */
    private void createErrorDialog(boolean down) {
        // Closes the progress dialog first so the error dialog replaces it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        showErrorDialog();
    }

    /**
     * 取消更新
     */
    public void onDestroy() {
        // Stops any download loop and drops the singleton, so the next getInstance starts with
        // fresh fields. The static isDownloading and isCheckVersion are not changed here.
        interceptFlag = true;
        mContext = null;
        updateManager = null;
        getUpdateNotification().clearNotification();
    }


    private void downloadApk() {
        // Set on the calling thread before the thread starts, so a second tap sees it at once;
        // DownRunnable's finally block clears it.
        isDownloading = true;
        interceptFlag = false;
        new DownRunnable().start();
    }

    /**
     * Set only by showProgressDialog, so it is null on optional updates. For that reason mHandler
     * touches it only when isForce.
     */
    ProgressBar progress_bar;

    /**
     * 下載更新程序
     */
    class DownRunnable extends Thread {
        @Override
        public void run() {
            int bytes;
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // createFilePath has already posted DOWN_NOSDCARD when it returns false.
                if (!createFilePath()) {
                    return;
                }

                File apkFile = new File(apkFilePath);
                File tempFile = new File(tmpFilePath);
                fos = new FileOutputStream(tempFile);
                URL url = new URL(downUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // getContentLength gives -1 when the server sends no length. A length that is not
                // positive is reported as an invalid URL, since progress needs the total.
                int apkLenght = conn.getContentLength();
                if (apkLenght <= 0) {
                    Message msg = new Message();
                    msg.what = DOWN_INVALID_URL;
                    msg.obj = "无效的下载地址";
                    mHandler.sendMessage(msg);
                    return;
                }
                is = conn.getInputStream();
                // Data is read in 2048-byte chunks, and every pass posts DOWN_UPDATE, so the bar
                // advances about every 2 KB, with a 10 ms sleep per chunk.
                byte[] buf = new byte[2048];
                int count = 0;
                DecimalFormat format = new DecimalFormat("0.00");
                apkFileSize = format.format((float) apkLenght / 1024 / 1024) + "MB";
                do {
                    bytes = is.read(buf);
                    count += bytes;
                    tmpFileSize = format.format((float) count / 1024 / 1024) + "MB";
                    // For example, a count of 524288 with apkLenght 2097152 gives 0.25 × 100 = 25.
                    progress = (int) (((float) count / apkLenght) * 100);
                    // 更新进度
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    // A read that returns -1 or 0 marks the end: the temp file is renamed to the
                    // final APK name, and DOWN_OVER is posted only if the rename succeeds.
                    if (bytes <= 0) {
                        // 下载完成
                        if (tempFile.renameTo(apkFile)) {
                            mHandler.sendEmptyMessage(DOWN_OVER);
                        }
                        break;
                    }
                    fos.write(buf, 0, bytes);
                    // interceptFlag is tested after each chunk. When it is set, the loop ends with
                    // the partial .tmp file left in place and no message posted.
                    Thread.sleep(10);
                } while (!interceptFlag);// 点击取消就停止下载.

            } catch (MalformedURLException e) {
                // Every exception maps to DOWN_ERROR except a malformed URL, which maps to
                // DOWN_INVALID_URL and so takes error's down=false path.
                e.printStackTrace();
                mHandler.sendMessage(mHandler.obtainMessage(DOWN_INVALID_URL,mContext.getString(R.string.invalid_url)));

            } catch (SocketException e) {
                e.printStackTrace();
                mHandler.sendMessage(mHandler.obtainMessage(DOWN_ERROR,mContext.getString(R.string.download_error)));

            } catch (InterruptedException e) {
                e.printStackTrace();
                mHandler.sendMessage(mHandler.obtainMessage(DOWN_ERROR,mContext.getString(R.string.download_error)));

            } catch (IOException e) {
                mHandler.sendMessage(mHandler.obtainMessage(DOWN_ERROR,mContext.getString(R.string.download_error)));
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendMessage(mHandler.obtainMessage(DOWN_ERROR,mContext.getString(R.string.download_error)));
            } finally {
                // 完成后关闭流
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
                // Runs on every exit, including cancel and failures, so a later check or download
                // can start.
                isDownloading = false;
            }
        }
    }

    private boolean createFilePath() {
        // File names include the server version, so each version gets its own APK and temp file.
        String apkName = "czzgh_" + version + ".apk";
        String tmpApk = "czzgh_" + version + ".tmp";
        // 判断是否挂载了SD卡
        String storageState = Environment.getExternalStorageState();
        // Paths are assigned only when external storage is mounted; otherwise the check below
        // sends DOWN_NOSDCARD if apkFilePath was never set.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            File fileDir = new File(Constants.BASE_PATH);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            this.apkFilePath = Constants.BASE_PATH + File.separator + apkName;
            this.tmpFilePath = Constants.BASE_PATH + File.separator + tmpApk;
        }
        if (apkFilePath == null || apkFilePath == "") {
            mHandler.sendEmptyMessage(DOWN_NOSDCARD);
            return false;
        }
        return true;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the manager, and it
     * moves DownRunnable's results onto that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    // Progress views exist only after showProgressDialog, which runs for forced
                    // updates; optional updates show progress only in the notification.
                    if (isForce) {
                        progress_bar.setProgress(progress);
                        progress_TV.setText(progress + "%");
                        getUpdateNotification().updateProgress(progress);
                    } else {
                        getUpdateNotification().updateProgress(progress);
                    }
                    break;
                case DOWN_OVER:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Installs from apkFilePath, which the download thread filled by renaming the
                    // temp file before posting DOWN_OVER.
                    Utils.installApk(mContext, apkFilePath);// 开始自动安装.
                    ShowUtils.showToast(mContext, R.string.down_sucess_str);
                    getUpdateNotification().clearNotification();
                    break;
                case DOWN_NOSDCARD:
                    // A missing SD card takes the down=true path: a toast when optional, the retry
                    // dialog when forced.
                    error(mContext.getString(R.string.no_sdcard), true);
                    break;
                case DOWN_INVALID_URL:
                    error((String) msg.obj, false);
                    break;
                case DOWN_ERROR:
                    error((String)msg.obj,true);
                    break;
                default:
                    break;
            }
        }
    };
}
