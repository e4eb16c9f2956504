/*
 * Shows one contact's details and offers chat, SMS and calling actions on them. The member id
 * arrives in the "data" extra. initViews reads it and starts the first fetch, and bindListener
 * closes the screen when it is empty. The parsed UserDetailBean is stored in bean, which every
 * click handler shares; each handler does nothing or shows a toast until that field is filled. The
 * two info rows do not dial straight away: they open an AlertDialog for result, and
 * onActivityResult places the mobile or landline call only when the dialog returns RESULT_OK,
 * telling the two apart by request code.
 */
package com.caldanor.czzgh3.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.chat.AlertDialog;
import com.caldanor.czzgh3.activity.chat.ChatActivity;
import com.caldanor.czzgh3.activity.photoalbum.ImagePreviewActivity;
import com.caldanor.czzgh3.activity.photoalbum.Photo;
import com.caldanor.czzgh3.bean.UserDetailBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.StaticDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 个人信息详情页面(联系人)
 */
public class PersonInfoActivity extends BaseActivity implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request codes for the call confirmation dialogs; onActivityResult uses them to decide
     * whether to dial the mobile or the landline number.
     */
    public static final int REQUEST_CODE_CALL = 1; // 拨打手机
    public static final int REQUEST_CODE_CALL_GUHUA = 3; // 固话

    private TextView depart_tv; // 部门
    private TextView username; // 姓名
    private TextView tel_tv; // 电话

    private ImageView my_head_iv;
    private TextView mobile_tv; // 手机号码
    private TextView job_nature_tv; // 职务性质
    private TextView mine_mail_tv; // 邮箱

    private SwipeRefreshLayout mSwipeLayout;
    private RelativeLayout barItem;
    private ImageView back;
    /**
     * Stays null until the first response parses; each refresh replaces it, and a failed parse
     * keeps the previous value.
     */
    private UserDetailBean bean = null;// 联系人详细信息 bean
    /**
     * Sent to the server as user_int_id and also used to look up the chat display name.
     */
    private String memberId = ""; // userid

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        String mobile = "";
        switch (v.getId()) {
        case R.id.left_image:
            finish();
            break;
        case R.id.right_title:
        // The right title and the chat button share this branch. The chat partner id comes from
        // the fetched bean's account, while the display name comes from the application's lookup
        // by memberId.
        case R.id.chat_view:// 聊天
            DingDingApplication.getInstance();
            if (bean == null)
                return;
            String userName = DingDingApplication.searchNameByAccount(memberId);
            Intent intent = new Intent(mContext, ChatActivity.class);
            intent.putExtra("userId", bean.getAccount());
            intent.putExtra("userName", userName);
            startActivity(intent);
            break;
        case R.id.message_view:// 发短信
            // An empty or missing mobile number stops here with a toast, so no "smsto:" intent is
            // built with an empty recipient.
            mobile = bean != null ? bean.getMobile() : "";
            if (TextUtils.isEmpty(mobile)) {
                ShowUtils.showToast("手机号码不能为空");
                return;
            }
            Intent sendMsgIntent = new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("smsto:" + mobile));
            startActivity(sendMsgIntent);
            break;
        case R.id.tel_view:// 电话
            // This button dials the mobile number directly with ACTION_CALL. The mine_tel_layout
            // row below reaches the same number only after a confirmation dialog.
            if (bean == null)
                return;
            Intent phoneIntent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + bean.getMobile()));
            startActivity(phoneIntent);
            break;

        case R.id.mine_mobile_layout:// 拨打固定号码
            // The dialog message is built from call_title_str with the contact's name and number.
            // The dialog's result returns to onActivityResult under REQUEST_CODE_CALL_GUHUA.
            if (bean == null || TextUtils.isEmpty(bean.getTel())) {
                ShowUtils.showToast("号码格式不正确");
                return;
            }
            String callTitle = this.getString(R.string.call_title_str,
                    bean.getUsername(), bean.getTel());
            Intent telIntent = new Intent(this, AlertDialog.class)
                    .putExtra("titleIsCancel", true).putExtra("msg", callTitle)
                    .putExtra("cancel", true);
            startActivityForResult(telIntent, REQUEST_CODE_CALL_GUHUA);
            break;
        case R.id.mine_tel_layout:// 拨打手机号
            if (bean == null || TextUtils.isEmpty(bean.getMobile())) {
                ShowUtils.showToast("号码格式不正确");
                return;
            }
            callTitle = this.getString(R.string.call_title_str,
                    bean.getUsername(), bean.getMobile());
            Intent moblieIntent = new Intent(this, AlertDialog.class)
                    .putExtra("titleIsCancel", true).putExtra("msg", callTitle)
                    .putExtra("cancel", true);
            startActivityForResult(moblieIntent, REQUEST_CODE_CALL);
            break;
        // Dials the landline straight away; only the presence of bean is checked here.
        case R.id.guding_view:// 固话
            if (bean == null)
                return;
            Intent telphoneIntent = new Intent(Intent.ACTION_CALL, Uri
                    .parse("tel:" + bean.getTel()));
            startActivity(telphoneIntent);
            break;
        default:
            break;
        }
    }

    @Override
    public int getLayoutId() {

        return R.layout.person_info_layout;
    }

    @Override
    public void initViews(Context mContext, View parent) {
        // When the extra is missing, view setup and the fetch are skipped; bindListener then shows
        // a toast and finishes.
        memberId = getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(memberId))
            return;
        initHead(parent);
        my_head_iv = (ImageView) findViewById(R.id.my_head_iv);
        // 姓名
        username = (TextView) findViewById(R.id.username);
        // 部门
        depart_tv = (TextView) findViewById(R.id.depart_tv);
        // 职务属性
        job_nature_tv = (TextView) findViewById(R.id.job_nature_tv);
        // 邮箱地址
        mine_mail_tv = (TextView) findViewById(R.id.mine_mail_tv);
        // 固定电话
        tel_tv = (TextView) findViewById(R.id.tel_tv);
        // 手机号码
        mobile_tv = (TextView) findViewById(R.id.mobile_tv);

        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        // Pull-to-refresh calls onRefresh, which fetches again without the waiting dialog.
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(R.color.swipeLayout_color1,
                R.color.swipeLayout_color2, R.color.swipeLayout_color3,
                R.color.swipeLayout_color4);
        // Only the two info rows are wired here; the action buttons and the avatar are wired in
        // bindListener.
        findViewById(R.id.mine_mobile_layout).setOnClickListener(this);
        findViewById(R.id.mine_tel_layout).setOnClickListener(this);

        // false means the first load shows the blocking waiting dialog.
        getMemberDetail(false);

    }

    @SuppressLint("NewApi")
    private void initHead(View parent) {
        back = (ImageView) findViewById(R.id.left_image);
        back.setOnClickListener(this);
    }

    // 通过网络获取参数信息
    private void getMemberDetail(boolean IsSwipeRefresh) {
        // A swipe refresh already shows the layout's own spinner, so the dialog is shown only for
        // the first load.
        if (!IsSwipeRefresh) {
            showWaitingDialog();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_int_id", memberId);
        getDataFromServer(0,ServerUrl.URL_GETUSERDETAIL, params,
                QBStringDataModel.class,
                new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel tmodel) {
                        try {
                            // Both indicators are cleared before parsing, so a malformed payload
                            // is only printed and never leaves a spinner running.
                            hideWaitingDialog();
                            mSwipeLayout.setRefreshing(false);
                            String json = tmodel.getData();
                            JSONObject o = new JSONObject(json);
                            bean = JsonUtil.parseJsonToBean(o, UserDetailBean.class);
                            iniViewData(bean);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(Request<?> request, VolleyError error) {
                        // Stops the refresh spinner, then hands the failure to the shared error
                        // listener from the base class.
                        mSwipeLayout.setRefreshing(false);
                        mErrorListener.onErrorResponse(request, error);
                    }
                });
    }

    // 填充数据
    private void iniViewData(UserDetailBean mb) {
        username.setText(mb.getUsername());
        depart_tv.setText(mb.getDept_name());
        String nature = StaticDataManager.getNatureStr(mb.getNature());
        job_nature_tv.setText(nature);
        mine_mail_tv.setText(mb.getEmail());
        String mobile = mb.getMobile();
        // Shows the placeholder text instead of a blank field when no mobile number is set.
        mobile = TextUtils.isEmpty(mobile) ? "暂未设置" : mobile;
        // Spaces are removed from the landline number before display, e.g. "0571 8888 1234"
        // becomes "057188881234"; null becomes the placeholder.
        String tel = mb.getTel() == null ? "" : mb.getTel().replace(" ", "");
        tel = TextUtils.isEmpty(tel) ? "暂未设置" : tel;
        tel_tv.setText(tel);
        mobile_tv.setText(mobile);
        // The head path is appended to IMAG_URL, and the default avatar is shown until the image
        // loads or if it fails.
        mImageFetcher.loadImage(ServerUrl.IMAG_URL + mb.getHead_url(),my_head_iv, R.drawable.default_avatar);
        // 手机号码为空时, 短信和呼叫按钮置为选中状态
        if (TextUtils.isEmpty(mb.getMobile())) {
            findViewById(R.id.message_view).setSelected(true);
            findViewById(R.id.tel_view).setSelected(true);
        }
        // This test uses the raw landline value, not the space-stripped one shown above.
        if (TextUtils.isEmpty(mb.getTel())) {
            findViewById(R.id.guding_view).setSelected(true);
        }
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        getMemberDetail(true);
    }

    @Override
    public void bindListener() {
        // Without a member id nothing was set up in initViews, so the screen closes before any
        // view is touched.
        if (TextUtils.isEmpty(memberId)) {
            ShowUtils.showToast("参数不正确");
            finish();
            return;
        }
        my_head_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bean == null)
                    return;
                ArrayList<Photo> albumPhotos = new ArrayList<Photo>();
                // The preview gets a one-item album holding only the head URL, opened at index 0.
                albumPhotos.add(new Photo("", "", bean.getHead_url(), null));
                Intent intent = new Intent(mContext, ImagePreviewActivity.class);
                intent.putExtra("index", 0);
                intent.putExtra("data", albumPhotos);
                mContext.startActivity(intent);
            }
        });
        findViewById(R.id.chat_view).setOnClickListener(this);
        findViewById(R.id.message_view).setOnClickListener(this);
        findViewById(R.id.tel_view).setOnClickListener(this);
        findViewById(R.id.guding_view).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The fetcher created here is the one iniViewData uses to load the avatar.
        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);
    }

    // 启动个人信息页
    public static void skipToPersonInfo(Context context, String memeberId) {
        // The id goes under "data", the key initViews reads.
        Intent mIntent = new Intent(context, PersonInfoActivity.class);
        mIntent.putExtra("data", memeberId);
        context.startActivity(mIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled dialog leaves the number undialled. Either code re-reads the number from
        // bean at this moment.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case REQUEST_CODE_CALL:// 拨打手机
                Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getMobile()));
                startActivity(phoneIntent);
                break;
            case REQUEST_CODE_CALL_GUHUA:// 拨打固话
                Intent telphoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getTel()));
                startActivity(telphoneIntent);
                break;
            }
        }
    }

}
