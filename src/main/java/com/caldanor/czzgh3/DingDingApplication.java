/*
 * Application object that holds process-wide state: the singleton instance, a cached thread pool,
 * the Volley request queue, the cookie manager, the icon cache and the list of open activities.
 * onCreate makes the app directories and sets up screen metrics in every process. It then stops if
 * the current process name cannot be found. Otherwise it sets up the singletons, the crash
 * handler, analytics, the chat SDK, the push callback (main process only) and the X5 web core.
 * Static helpers look up contact names and avatar URLs in the contacts database.
 */
package com.caldanor.czzgh3;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.android.volley.CookieManager;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.caldanor.czzgh3.bean.accountUserInfo.AccountUserInfoBean;
import com.caldanor.czzgh3.cache.AppIconCache;
import com.caldanor.czzgh3.config.Constants;
import com.caldanor.czzgh3.config.GlobalVariable;
import com.caldanor.czzgh3.db.ContactsDBManager;
import com.caldanor.czzgh3.push.MessageReceiver;
import com.caldanor.czzgh3.utils.DingDing3Part;
import com.caldanor.czzgh3.utils.DingDingCrashHandler;
import com.caldanor.czzgh3.utils.ScreenUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.Utils;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DingDingApplication extends Application {

    /**
     * Cached pool that grows threads on demand; getExecutor recreates it if it is ever null.
     */
    private ExecutorService executorService = Executors
            .newCachedThreadPool();
    public static boolean isSigned = false;
    private ArrayList<Activity> mActivityList;
    private RequestQueue mRequestQueue = null;
    private AppIconCache mAppIconCache = null;
    public static Context applicationContext;
    /**
     * Created when the class loads, but only initialised in onCreate through onInit.
     */
    public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
    private static DingDingApplication instance;
    public static boolean isLogin;//是否登录
    public static boolean isLoginOnWeb;//是否登录(web)
    public static boolean isSendNotice = true;//是否发表通知
    public static String currentUserNick = "";

    /**
     * Assigned in onCreate only after the process name check, so getCookieManager returns null
     * before that or in a process that returned early.
     */
    CookieManager manager;
    public ExecutorService getExecutor() {
        if (executorService == null)
            executorService = Executors.newCachedThreadPool();
        return executorService;
    }

    public CookieManager getCookieManager() {
        return manager;
    }

    public static DingDingApplication getInstance() {
        return instance;
    }

    public AppIconCache getAppIconCache() {
        return mAppIconCache;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the process check, so every process makes the directories.
        createAppDir();
        DingDingApplication.applicationContext = this;
        ScreenUtil.init(DingDingApplication.applicationContext);

        // 获取当前进程名，取不到时不做后续初始化
        String processName = getAppName(android.os.Process.myPid());
        // Returning here skips the rest of setup, so instance, the activity list and the cookie
        // manager stay null in that process. pushActivity and finish depend on the list existing.
        if (processName == null || processName.equals("")) {
            return;
        }
        // 初始化Cookie管理
        manager = CookieManager.createInstance();
        instance = this;
        // 用户代理后追加版本号
        GlobalVariable.USER_AGENT += Utils.getVersion(this);

        mAppIconCache = new AppIconCache();
        // A null HttpStack lets Volley pick its default stack.
        mRequestQueue = Volley.newRequestQueue(this, null);

        mActivityList = new ArrayList<Activity>();

        DingDingCrashHandler crashHandler = DingDingCrashHandler
                .getInstance();
        crashHandler.init(getApplicationContext());
        // This sets the handler for the current thread only, not the process-wide default, so
        // crashes on other threads bypass it.
        Thread.currentThread().setUncaughtExceptionHandler(crashHandler);

        DingDing3Part.initApplicationUmeng();

        //环信
        hxSDKHelper.onInit(DingDingApplication.this);

        //信鸽推送
        if (this.isMainProcess()) {
            XGPushManager.setNotifactionCallback(new XGPushNotifactionCallback() {
                @Override
                public void handleNotify(XGNotifaction xGNotifaction) {
                    Log.i("test", "处理信鸽通知：" + xGNotifaction);
                    String title = xGNotifaction.getTitle();
                    String text = xGNotifaction.getContent();
                    String order_id = xGNotifaction.getCustomContent();
                    // A true return means the order notification was already handled, so nothing
                    // more is shown; otherwise the sound setting is applied and the notification
                    // is posted.
                    if (MessageReceiver.sendOrderNotificaton(xGNotifaction)) {

                    } else {
                        boolean isPushSound = new SharedPreferencesManager(
                            applicationContext).readIsPushSound();
                    if (!isPushSound) {//关闭声音时只保留默认灯光（4）
                        // 4 is Notification.DEFAULT_LIGHTS, so the defaults keep the light but
                        // drop sound and vibration.
                        xGNotifaction.getNotifaction().defaults = 4;
                    }
                        xGNotifaction.doNotify();

                    }
                }
            });
        }

        // Both callbacks only log; the app does not wait for X5 initialisation to finish.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                Log.d("app", " onViewInitFinished is " + isX5);
            }
        };
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                Log.d("apptbs", "onDownloadFinish");
            }

            @Override
            public void onInstallFinish(int i) {
                Log.d("apptbs", "onInstallFinish");
            }

            @Override
            public void onDownloadProgress(int i) {
                Log.d("apptbs", "onDownloadProgress:" + i);
            }
        });
        QbSdk.initX5Environment(getApplicationContext(), cb);

    }

    /**
     * 获取当前用户环信ID
     *
     * @return
     */
    public String getUserName() {
        return hxSDKHelper.getHXId();
    }

    /**
     * 获取当前用户密码
     *
     * @return
     */
    public String getPassword() {
        return hxSDKHelper.getPassword();
    }

    /**
     * 设置当前用户环信ID
     *
     * @param username
     */
    public void setUserName(String username) {
        hxSDKHelper.setHXId(username);
    }

    /**
     * 设置当前用户密码
     *
     * @param pwd
     */
    public void setPassword(String pwd) {
        hxSDKHelper.setPassword(pwd);
    }

    /**
     *创建相关目录
     */
    private void createAppDir(){
        try {
            // The .nomedia marker makes the media scanner skip the cached icons.
            File iconCacheDir = new File(Constants.ICON_CACHE_DIR);
            if (!iconCacheDir.exists()) {
                iconCacheDir.mkdirs();
            }
            File ICONCacheFlagFile = new File(
                    Constants.ICON_CACHE_DIR + "/.nomedia");
            if (!ICONCacheFlagFile.exists()) {
                ICONCacheFlagFile.createNewFile();
            }
            File sysFlag = new File(Constants.BASE_PATH + "/.nomedia");
            if (!sysFlag.exists()) {
                sysFlag.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    //退出程序
    public void finish() {
        // Uses the iterator so removing entries during the loop does not throw. Null or already
        // finishing entries are skipped and stay in the list.
        Iterator<Activity> it = mActivityList.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
                it.remove();
            }
        }
    }

    public void pushActivity(Activity activity) {
        // There is no duplicate check; BaseFragmentActivity adds each instance once in onCreate.
        mActivityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    public RequestQueue getRequestQueue() {
        // Created lazily when onCreate did not reach its own setup.
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(this, null);

        return mRequestQueue;
    }

    /**
     * @param pID
     * @return 获取当前进程名称
     */
    private String getAppName(int pID) {
        // Scans the running processes for the matching pid. getApplicationInfo throws when the
        // process name is not an installed package name, as with a name like "package:push". The
        // catch then skips that entry, so such a process ends with null.
        String processName = null;
        ActivityManager am = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
                    .next());
            try {
                if (info.pid == pID) {
                    CharSequence c = pm.getApplicationLabel(pm
                            .getApplicationInfo(info.processName,
                                    PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;

    }

    /**
     * 判断是否是主进程
     *
     * @return
     */
    public boolean isMainProcess() {
        // The main process is the one whose name equals the package name exactly.
        ActivityManager am = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am
                .getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    public static String searchNameByAccount(String account) {
        AccountUserInfoBean infoBean = searchUserByAccount(account);
        // An unknown account gives "" rather than null.
        if (infoBean == null) {
            return "";
        }
        return infoBean.getName();
    }
    public static AccountUserInfoBean searchUserByAccount(String account) {
        // Opens a new ContactsDBManager on each lookup.
        return new ContactsDBManager(DingDingApplication.getInstance()).getAccountUserInfoBean(account);
    }
    public static String getHeadUrl(String account) {
        String headUrl = "";
        AccountUserInfoBean iconUrl = searchUserByAccount(account);
        // Keeps "" when the account has no contact row.
        if (iconUrl!=null) {
            headUrl = iconUrl.getHead_url();
        }
        return headUrl;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so classes in secondary dex files can
        // load during startup.
        MultiDex.install(this);
    }

}
