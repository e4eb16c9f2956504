/*
 * Runs the login screen: on start it checks for a newer app version, then either logs in
 * automatically with stored credentials or pre-fills the username. login() picks a path from the
 * typed username and the stored token: it either validates the token (VerificationToken) or goes
 * straight to getCompanyData. getCompanyData sends the account, MD5 password and captcha, then
 * stores the token and user data in SharedPreferencesManager and starts background fetches.
 * IMLogin then signs into the chat server, loads groups and conversations, seeds the contact list
 * and opens the main screen. The fields currentUsername, currentPassword, is_switch_user and
 * is_token_expired carry state between these asynchronous steps. Every failure path clears the
 * logged-in flag and reloads the captcha image.
 */
package com.caldanor.czzgh3.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.caldanor.applib.controller.HXSDKHelper;
import com.caldanor.czzgh3.DemoHXSDKHelper;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.UpdateItem;
import com.caldanor.czzgh3.bean.User;
import com.caldanor.czzgh3.bean.user.UserBean;
import com.caldanor.czzgh3.glide.GlideApp;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.push.PushManager;
import com.caldanor.czzgh3.service.DingDingService;
import com.caldanor.czzgh3.utils.CommonUtils;
import com.caldanor.czzgh3.utils.DingDing3Part;
import com.caldanor.czzgh3.utils.GZCStaticDataManager;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.LogX;
import com.caldanor.czzgh3.utils.MD5Util;
import com.caldanor.czzgh3.utils.SecurityListManager;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.StaticDataManager;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.widget.CustomProgressDialog;
import com.caldanor.db.UserDao;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登陆页面
 */
public class IMLoginActivity extends BaseActivity {
    private static final String TAG = "IMLoginActivity";
    public static final int REQUEST_CODE_SETNICK = 1;
    private EditText usernameEditText;
    private EditText passwordEditText;

    /**
     * Set to true just before the chat-server login; both chat callbacks only hide the dialog and
     * return while it is false.
     */
    private boolean progressShow;
    private boolean autoLogin = false;

    private String currentUsername;
    private String currentPassword;
    public CustomProgressDialog progressDialog = null;
    private LinearLayout imlogin;
    private RelativeLayout dingdingLogo;
    private TextView newRegisterTextView;
    private Button loginButton;
    /**
     * Filled from the "result" object of the login response, then persisted and used for the user
     * id.
     */
    private UserBean userBean = null;
    private ImageView verifycode;
    private RelativeLayout rl_verification_code;
    private EditText login_verifycode;
    /**
     * Set by VerificationToken's error path; getCompanyData checks it to decide whether a new
     * token may overwrite the stored one.
     */
    private boolean is_token_expired = false;
    /**
     * Set when the typed account differs from the stored one, which makes getCompanyData always
     * overwrite the stored token; it is only ever set to true in this class.
     */
    private boolean is_switch_user = false;

    /**
     * Read once in initViews; together with readIsLogined it decides whether the captcha row is
     * shown and whether getCompanyData requires a code.
     */
    private boolean isFirstRun = true;
    /**
     * Sent as the phone_type request parameter on login.
     */
    public static int USER_ANDROID = 2;
    private String returnCode;
    private String description;
    private SharedPreferencesManager sharedPreferencesManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_imlogin;
    }

    @Override
    public void initViews(Context context, View bindView) {
        DingDing3Part.initMainPageUmeng(mContext);
        verifycode = (ImageView) findViewById(R.id.verifycode);
        rl_verification_code = (RelativeLayout) findViewById(R.id.rl_verification_code);
        login_verifycode = (EditText) findViewById(R.id.login_verifycode);
        sharedPreferencesManager = new SharedPreferencesManager(this);
        isFirstRun = new SharedPreferencesManager(mContext).isFirstRunApp();
        // The captcha is shown on first run or when not logged in; disk and memory caching are
        // disabled so every load from the same URL fetches a new image.
        if (isFirstRun || !sharedPreferencesManager.readIsLogined()) {
            GlideApp.with(mContext).load(ServerUrl.VERIFICATION_CODE).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(verifycode);
        } else {
            // Hides the captcha row; getCompanyData waives the captcha under the same condition.
            rl_verification_code.setVisibility(View.GONE);
        }

        imlogin = (LinearLayout) findViewById(R.id.imlogin);
        dingdingLogo = (RelativeLayout) findViewById(R.id.dingding_logo);
        usernameEditText = (EditText) findViewById(R.id.username);
        passwordEditText = (EditText) findViewById(R.id.password);
        loginButton = (Button) findViewById(R.id.login_button);

        newRegisterTextView = (TextView) findViewById(R.id.new_register);
        // Tapping the image reloads a fresh captcha with the same no-cache settings.
        verifycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlideApp.with(mContext).load(ServerUrl.VERIFICATION_CODE).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(verifycode);

            }
        });
        // 软键盘弹出时隐藏logo
        imlogin.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A gap of more than 300 between the root view height and this layout's height is
                // taken to mean the keyboard is open.
                if (imlogin.getRootView().getHeight() - imlogin.getHeight() > 300) {
                    dingdingLogo.setVisibility(View.GONE);
                } else {
                    dingdingLogo.setVisibility(View.VISIBLE);
                }
            }
        });

        // 注册
        newRegisterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IMLoginActivity.this, RegisterActivityNew.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.forget_pwd_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IMLoginActivity.this, ForgetPwdActivityNew.class);
                startActivity(intent);
            }
        });

        // A logged-in user gets both fields restored; otherwise only a previously used username is
        // filled in. The username is set first because the watcher below resets the password on
        // every username change.
        if (sharedPreferencesManager.readIsLogined()) {
            try {
                usernameEditText.setText(sharedPreferencesManager.readLoginUserName());
                passwordEditText.setText(sharedPreferencesManager.readPassWord());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (!TextUtils.isEmpty(sharedPreferencesManager.readLoginUserName())) {
                    usernameEditText.setText(sharedPreferencesManager.readLoginUserName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any username edit, including programmatic setText, replaces the password field: the
        // stored password while the logged-in flag is set, otherwise an empty field.
        usernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sharedPreferencesManager.readIsLogined()) {
                    passwordEditText.setText(sharedPreferencesManager.readPassWord());
                } else {
                    passwordEditText.setText(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Runs on every creation; its success path calls handleLogin, which may start an automatic
        // login.
        checkVersion();
    }

    @Override
    public void initData() {

    }

    /**
     * Checks the stored token with the server. If it is accepted, the method validates the fields
     * and continues to getCompanyData. If it is rejected, it marks the token expired and clears
     * it.
     */
    public void VerificationToken() {
        showWaitingDialog();
        // 验证token是否有效
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", new SharedPreferencesManager(mContext).readUserToken());
        getDataFromServer(Request.Method.GET, ServerUrl.URL_VALID_TOKEN, map,
                QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel result) {
                        try {
                            // The value is discarded; an exception here or in getCompanyData falls
                            // into the catch, which only hides the dialog.
                            result.getData();
                            is_token_expired = false;
                            if (TextUtils.isEmpty(currentUsername)) {
                                Toast.makeText(mContext, R.string.User_name_cannot_be_empty,
                                        Toast.LENGTH_SHORT).show();
                                hideWaitingDialog();
                                return;
                            }
                            if (TextUtils.isEmpty(currentPassword)) {
                                Toast.makeText(mContext, R.string.Password_cannot_be_empty,
                                        Toast.LENGTH_SHORT).show();
                                hideWaitingDialog();
                                return;
                            }
                            ShowUtils.hideSoftInput(IMLoginActivity.this);
                            // getCompanyData can throw NoSuchAlgorithmException from the MD5 step;
                            // the surrounding catch absorbs it.
                            getCompanyData();
                        } catch (Exception e) {

                            hideWaitingDialog();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(Request<?> request, VolleyError error) {
                // token失效
                is_token_expired = true;
                // Clearing the token also makes the next login() on the same account skip
                // validation and fetch a new token.
                sharedPreferencesManager.writeUseToken("");
                hideWaitingDialog();
                Utils.showError(mContext, error);
            }
        });
    }

    /**
     * 联网登陆
     *
     * @param view
     * @throws Exception
     */
    public void login(View view) throws Exception {
        // Both values are trimmed, so input made only of spaces counts as empty in the later
        // checks.
        currentUsername = usernameEditText.getText().toString().trim();
        currentPassword = passwordEditText.getText().toString().trim();
        // 更换账号后  重新获取token
        if (!currentUsername.equals(new SharedPreferencesManager(mContext).readLoginUserName())) {
            is_switch_user = true;
            getCompanyData();
        } else {
            // 同一账号如果已经获取过token
            if (!sharedPreferencesManager.readUserToken().equals("")) {
                // 验证token是否有效，无效提示重新登陆
                VerificationToken();
            } else {
                // 同一账号没获取过token
                getCompanyData();
            }
        }

    }

    @SuppressLint("HandlerLeak")
    private void getCompanyData() throws NoSuchAlgorithmException {
        // These checks repeat here because login() can reach this method without going through
        // VerificationToken's checks.
        if (TextUtils.isEmpty(currentUsername)) {
            ShowUtils.showToast("请填写账号或者手机号");
            return;
        }
        if (TextUtils.isEmpty(currentPassword)) {
            ShowUtils.showToast("请填写登陆密码");
            return;
        }
        // The empty branch means the check passes. The captcha is waived only when this is not the
        // first run and the logged-in flag is set; for example, a first run always needs a
        // non-empty code.
        if ((!isFirstRun && sharedPreferencesManager.readIsLogined()) || (!TextUtils.isEmpty(login_verifycode.getText()))) {

        } else {

            ShowUtils.showToast("请填写验证码");
            return;
        }
        showWaitingDialog();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("account", currentUsername);
        // Only the MD5 hash of the password is sent; MD5Util.Md5 is the source of the declared
        // NoSuchAlgorithmException.
        map.put("password", MD5Util.Md5(currentPassword));
        map.put("phone_type", USER_ANDROID + "");
        String smallTpey;
        // The brand check sets both the request's phone_small_type and the static
        // PushManager.push_way. It has to run before initBackground registers push.
        if ("HUAWEI".equals(Utils.getPhoneType())) {
            smallTpey = "1";
            PushManager.push_way = 3;
        } else {
            smallTpey = "0";
            PushManager.push_way = 2;
        }
        map.put("phone_small_type", smallTpey);
        // Sends an empty string when no code was typed, for example while the captcha row is
        // hidden.
        map.put("code", TextUtils.isEmpty(login_verifycode.getText().toString()) ? "" : login_verifycode.getText().toString());
        getDataFromServer(Request.Method.GET, ServerUrl.URL_LOGIN_IN, map,
                QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel result) {

                        // org.json getString throws when a key is missing, and any exception in
                        // this block lands in the catch, which resets the logged-in flag and
                        // reports "返回报错".
                        String data = null;
                        try {
                            data = result.getData();
                            JSONObject object = new JSONObject(data);
                            String access_token = object.getString("access_token");
                            // Token rule: always overwrite after an account switch, store it if
                            // none is saved, and replace a saved one only after it was marked
                            // expired. Otherwise the newly issued token is dropped.
                            if (is_switch_user) {// 如果是更换了账号，保存到本地
                                sharedPreferencesManager.writeUseToken(access_token);
                            } else {
                                if (sharedPreferencesManager.readUserToken().equals("")) {// 同一账号第一次获取token，保存
                                    sharedPreferencesManager.writeUseToken(access_token);
                                } else {// 已经获取过token，过期之后便会存储一个空的token,需要再更新一个token
                                    if (is_token_expired) {
                                        sharedPreferencesManager.writeUseToken(access_token);
                                    }
                                }

                            }
                            JSONObject resultObjectjJson = object.optJSONObject("result");
                            userBean = JsonUtil.parseJsonToBean(resultObjectjJson,
                                    UserBean.class);
                            // Credentials and the user are persisted before the chat login;
                            // IMLogin's failure paths reset the logged-in flag and the in-memory
                            // password.
                            sharedPreferencesManager.writeIsLogined(true);// 是否登陆
                            sharedPreferencesManager.writeLoginUserName(currentUsername);
                            sharedPreferencesManager.writePassWord(currentPassword);
                            sharedPreferencesManager.writeUserBean(userBean);
                            sharedPreferencesManager.writeUserNameAndUserId(currentUsername,
                                    userBean.getInt_id(), userBean.getAccount());

                            // Starts push registration and data caching before the chat-server
                            // login finishes.
                            initBackground();

                            // IMLogin re-reads both fields rather than using the values captured
                            // in login().
                            IMLogin();

                        } catch (Exception e) {
                            sharedPreferencesManager.writeIsLogined(false);
                            e.printStackTrace();
                            ShowUtils.showToast("返回报错");
                            hideWaitingDialog();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(Request<?> request, VolleyError error) {
                hideWaitingDialog();
                Utils.showError(mContext, error);
                // A failed request fetches a new captcha image so the user can retry with a new
                // code.
                GlideApp.with(mContext).load(ServerUrl.VERIFICATION_CODE).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(verifycode);
            }
        });
    }

    /**
     * Logs into the chat server after the app login has succeeded. On success it loads local
     * groups, conversations and fixed contacts, then opens the main screen. Any failure undoes the
     * session and shows the captcha again.
     */
    private void IMLogin() {
        showWaitingDialog();
        // Network availability is checked only here, after the app-server login has already
        // succeeded.
        if (!CommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            hideWaitingDialog();
            return;
        }
        LogX.getInstance().i(TAG, "=================正常跑到登录验证界面===============");
        currentUsername = usernameEditText.getText().toString().trim();
        currentPassword = passwordEditText.getText().toString().trim();

        if (TextUtils.isEmpty(currentUsername)) {
            Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
            hideWaitingDialog();
            return;
        }
        if (TextUtils.isEmpty(currentPassword)) {
            Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
            hideWaitingDialog();

            return;
        }
        progressShow = true;
        System.currentTimeMillis();
        // 调用sdk登陆方法登陆聊天服务器
        EMChatManager.getInstance().login(currentUsername, "IM_PASSWORD_PLACEHOLDER", new EMCallBack() {

            @Override
            public void onSuccess() {
                // The guard returns early while the progressShow flag is false.
                if (!progressShow) {

                    hideWaitingDialog();
                    return;
                }
                // 登陆成功，保存用户名密码
                DingDingApplication.getInstance().setUserName(currentUsername);
                DingDingApplication.getInstance().setPassword(currentPassword);
                sharedPreferencesManager.writeIsLogined(true);

                try {
                    // ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                    initializeContacts();
                } catch (Exception e) {
                    // 取好友或者群聊失败，不让进入主页面
                    hideWaitingDialog();
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideWaitingDialog();
                            DemoHXSDKHelper.getInstance().logout(true, null);
                            Toast.makeText(getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_SHORT)
                                    .show();
                            Utils.clearAllLocalPush(mContext);
                            EMChatManager.getInstance().logout();
                            PushManager.unRegisterPush();
                            sharedPreferencesManager.writeIsLogined(false);
                            DingDingApplication.getInstance().setPassword("");
                            GlideApp.with(mContext).load(ServerUrl.VERIFICATION_CODE).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(verifycode);
                            rl_verification_code.setVisibility(View.VISIBLE);

                        }
                    });
                    return;
                }

                // 更新当前用户的nickname
                boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
                        DingDingApplication.currentUserNick.trim());
                // A failed nickname update is only logged; the user still goes on to the main
                // page.
                if (!updatenick) {
                    Log.e(TAG, "update current user nick fail");
                    hideWaitingDialog();
                }
                if (!IMLoginActivity.this.isFinishing())
                    hideWaitingDialog();
                // 进入主页面
                Intent intent = new Intent(IMLoginActivity.this,
                        MainActivity_new.class);
                // finish() follows so that Back from the main page does not return here.
                startActivity(intent);
                hideWaitingDialog();
                finish();

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(final int code, final String message) {
                if (!progressShow) {
                    hideWaitingDialog();
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitingDialog();
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
                        Utils.clearAllLocalPush(mContext);
                        EMChatManager.getInstance().logout();
                        PushManager.unRegisterPush();
                        sharedPreferencesManager.writeIsLogined(false);
                        DingDingApplication.getInstance().setPassword("");
                        GlideApp.with(mContext).load(ServerUrl.VERIFICATION_CODE).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(verifycode);
                        rl_verification_code.setVisibility(View.VISIBLE);
                    }
                });
                hideWaitingDialog();
            }
        });
    }

    /***
     * 初始化通讯录固定条目：申请与通知、群聊、小智
     */
    private void initializeContacts() {
        // Builds the three fixed contact rows, keyed by the same string as each username. It puts
        // them in the helper's in-memory list and saves them through UserDao, so they exist in
        // both places.
        Map<String, User> userlist = new HashMap<String, User>();
        // 添加user"申请与通知"
        User newFriends = new User();
        newFriends.setUsername("item_new_friends");
        String strChat = getResources().getString(R.string.Application_and_notify);
        newFriends.setNick(strChat);

        userlist.put("item_new_friends", newFriends);
        // 添加"群聊"
        User groupUser = new User();
        String strGroup = getResources().getString(R.string.group_chat);
        groupUser.setUsername("item_groups");
        groupUser.setNick(strGroup);
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);
        // 添加"小智"
        User robotUser = new User();
        String strRobot = getResources().getString(R.string.robot_chat);
        robotUser.setUsername("item_robots");
        robotUser.setNick(strRobot);
        robotUser.setHeader("");
        userlist.put("item_robots", robotUser);

        // 存入内存
        ((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
        // 存入db
        UserDao dao = new UserDao(IMLoginActivity.this);
        List<User> users = new ArrayList<User>(userlist.values());
        dao.saveContactList(users);

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, Utils.exit() is also called.
        super.onBackPressed();
        Utils.exit();

    }

    /**
     * Registers push using the push_way chosen in getCompanyData, then fetches unread counts and
     * contacts and caches the static lists.
     */
    private void initBackground() {
        //注册推送监听
        PushManager.registerPush();
        //获取代办
        DingDingService.getUnReadNum();
        DingDingService.getContacts();
        //缓存常用数据
        StaticDataManager.getWorkNature();
        GZCStaticDataManager.getStaticValue();
        SecurityListManager.getStaticValueFromWeb(mContext);
    }

    @Override
    public void bindListener() {

    }

    /**
     * 检查是否有新版本
     */
    public void checkVersion() {
        // The request is sent with appid "2". Success builds an UpdateItem from the response. A
        // newer server version opens the update screen and skips handleLogin; otherwise, or when
        // parsing fails, handleLogin runs. A request error goes to the inherited mErrorListener,
        // so auto-login does not run on that path.
        showWaitingDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", "2");
        getDataFromServer(Request.Method.GET, ServerUrl.URL_GETAPPLATESTVERSION, map,
                QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel result) {
                        String data = null;
                        try {
                            data = result.getData();
                            UpdateItem item = new UpdateItem();
                            JSONObject jsonObject = new JSONObject(data);
                            item.setVersion(jsonObject.getString("app_version"));
                            // The download link is the server's relative "url" appended to
                            // ServerUrl.IMAG_URL.
                            item.setDownloadUrl(ServerUrl.IMAG_URL + jsonObject.getString("url"));
                            item.setDesc(jsonObject.getString("description"));
                            item.setForceUpgrade(jsonObject.getString("is_force"));
                            new UpdateItem().setData(item);
                            // 判断对比两个版本，是否需要显示老版本更新弹出框
                            if (Utils.isNeedupdate(item.getVersion(), Utils.getVersion(IMLoginActivity.this.mContext))) {
                                UpdateActivity.startUpdateActivityBackground(mContext, item);
                            } else {
                                LogX.getInstance().e("test", "不需要升级");
                                handleLogin();
                            }

                            hideWaitingDialog();
                        } catch (Exception e) {
                            LogX.getInstance().e("test", "获取最新版本信息失败!");
                            hideWaitingDialog();
                            handleLogin();
                        }

                    }
                }, mErrorListener);
    }

    /**
     * With the logged-in flag set, it hides the captcha, restores both fields in
     * username-then-password order because of the watcher, and calls login() as if the button were
     * pressed. Otherwise it only pre-fills the username.
     */
    private void handleLogin() {

        if (sharedPreferencesManager.readIsLogined()) {
            try {
                rl_verification_code.setVisibility(View.GONE);
                usernameEditText.setText(sharedPreferencesManager.readLoginUserName());
                passwordEditText.setText(sharedPreferencesManager.readPassWord());
                login(loginButton);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (!TextUtils.isEmpty(sharedPreferencesManager.readLoginUserName())) {
                    usernameEditText.setText(sharedPreferencesManager.readLoginUserName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
