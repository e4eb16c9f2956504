package com.caldanor.czzgh3.activity.gongwen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.contact.select.ContactsSelectListActivity;
import com.caldanor.czzgh3.adapter.FuJianAdapter;
import com.caldanor.czzgh3.adapter.VacaterFeedbackAdapter;
import com.caldanor.czzgh3.bean.DeptOrMemberBean;
import com.caldanor.czzgh3.bean.FujianBean;
import com.caldanor.czzgh3.bean.gongwen.DocumentDto;
import com.caldanor.czzgh3.bean.gongwen.GongwenBean;
import com.caldanor.czzgh3.bean.vacate.VacateFeedbackBean;
import com.caldanor.czzgh3.cache.AppIconCache;
import com.caldanor.czzgh3.config.Constants;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.push.PushManager;
import com.caldanor.czzgh3.service.DingDingService;
import com.caldanor.czzgh3.utils.FileDownManager;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.LogX;
import com.caldanor.czzgh3.utils.SecurityListManager;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.views.MyPromptDialog;
import com.caldanor.czzgh3.widget.MyListView;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one document. It loads the detail by id, fills the header, status, body,
 * attachments and approval steps, and lets an approver agree, forward, reject or publish through
 * the verify endpoint.
 */
public class GongwenDetailActivity extends BaseActivity {
    private TextView creater_tv;
    private DocumentDto documentDto;
    private TextView zihao_tv;
    private TextView shiyou_tv;
    private TextView content;
    private TextView nameTV;
    private TextView time;
    private View back;
    private View bottom_layout, join_view, zhuanfa_view, not_join_view, apply_bottom_layout;
    /*--label--*/
    private TextView title_content, join_view_tv, zhuanfa_view_tv, not_join_view_tv;
    private TextView statuTV;
    private LinearLayout fujian;
    private MyListView list_view_fujian;
    private ScrollView content_view_layout;
    private MyListView flow_list;//审批过程
    private ImageView vacate_head_img;
    private List<VacateFeedbackBean> flowList = new ArrayList<VacateFeedbackBean>();
    private VacaterFeedbackAdapter adapter;
    private ArrayList<FujianBean> listFuJian;
    private FuJianAdapter adapterFuJian;
    private String id = "";
    private String next_user_int_id = "";//转发人intid
    private DeptOrMemberBean next_user = null;//转发人
    private GongwenBean gongwenBean;
    private Spanned spanned;
    private WebView content_webview;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    content.setText(spanned);
                    break;
                case 11:
                    adapterFuJian.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    // 附件下载完成后，按附件id回写本地路径
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is the attachment id that getDetail passed to FileDownManager.down as an
            // int. It is turned back into a string to compare with getInt_id(), so a match needs
            // int_id to be a plain decimal that survives that round trip. Only the first matching
            // entry is updated.
            String fileId = "" + msg.what;
            String filePath = (String) msg.obj;
            for (FujianBean bean : listFuJian) {
                if (fileId.equals(bean.getInt_id())) {
                    bean.setFilePath(filePath);
                    break;
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_gongwen_detail_layout;
    }

    /**
     * Requests the detail of id as the current user. The response sets the gongwenBean flags,
     * fills the views, starts downloads for attachments missing locally and appends the approval
     * steps. Any parse error is caught and printed, which leaves the screen filled only as far as
     * it got.
     */
    protected void getDetail() {
        showWaitingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());
        params.put("document_int_id", id);
        getDataFromServer(Request.Method.GET, ServerUrl.URL_getDocumentDetail,
                params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

                    @Override
                    public void onResponse(Request<?> arg0, QBStringDataModel result) {
                        stopProgressDialog();
                        try {
                            String mString = result.getData();
                            JSONObject object = new JSONObject(mString);
                            gongwenBean = new GongwenBean();
                            // The dto parsed here replaces any dto passed in through the intent
                            // extra.
                            documentDto = new Gson().fromJson(object.optString("documentDto").toString(), DocumentDto.class);
                            gongwenBean.setFlag(object.optString("flag"));
                            gongwenBean.setIs_join(object.optString("is_join"));
                            gongwenBean.setIs_verify(object.optString("is_verify"));
                            gongwenBean.setTaskId(object.optString("taskId"));
                            if (documentDto != null) {
                                // This has to run after the gongwenBean flags above are set,
                                // because iniViewData reads them to choose the buttons.
                                iniViewData();
                                //获取头像
                                String headUrl = DingDingApplication.getHeadUrl(documentDto.getMember());
                                mImageFetcher.loadImage(ServerUrl.IMAG_URL + headUrl, vacate_head_img, R.drawable.default_avatar);
                                nameTV.setText("发  起  人：" + documentDto.getUsername());
                                // Example: di "A", hao "12" gives "(A) 第 12 号". An empty hao gives
                                // just "(A)".
                                String zihao = "(" + documentDto.getDi() + ")";
                                if (!TextUtils.isEmpty(documentDto.getHao())) {
                                    zihao += " 第 " + documentDto.getHao() + " 号";
                                }
                                zihao_tv.setText(zihao);
                                shiyou_tv.setText(documentDto.getReason());
                                content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                                TextView des_title1 = (TextView) findViewById(R.id.des_title1);
                                documentDto.getSend_date();
                                String timeset;
                                // Is_pass "3" shows the send date under the layout's own label.
                                // Any other value switches the label to the start time and shows
                                // create_time.
                                if (documentDto.getIs_pass().equals("3")) {
                                    timeset = documentDto.getSend_date();
                                } else {
                                    des_title1.setText("发起时间: ");
                                    timeset = documentDto.getCreate_time();
                                }
                                String showTime = Utils.formatTime(timeset);
                                time.setText(Html.fromHtml("<i>" + showTime + "</i>"));
                                content_view_layout.setVisibility(View.VISIBLE);
                                /*发单单位信息设置*/
                                creater_tv.setText(documentDto.getInstitution());
                                TextView zhubandanwei_tv = (TextView) findViewById(R.id.zhubandanwei_tv);
                                zhubandanwei_tv.setText("主办单位：" + documentDto.getCompany());
                                /*发单单位信息设置完毕*/
                                /*状态设置*/
                                String statu = documentDto.getIs_pass();
                                // Status codes: 0 rejected (red), 1 passed (green), 2 in review
                                // (orange). Any other value leaves the status text as laid out.
                                if ("0".equals(statu)) {
                                    statuTV.setText("被驳回");
                                    statuTV.setTextColor(Color.parseColor("#bc3232"));
                                } else if ("1".equals(statu)) {
                                    statuTV.setText("已通过");
                                    statuTV.setTextColor(Color.parseColor("#36d018"));
                                } else if ("2".equals(statu)) {
                                    statuTV.setText("审批中");
                                    statuTV.setTextColor(Color.parseColor("#FFA500"));
                                }
                                /*状态设置完毕*/
                            }

                            // The attachment list is read from the raw JSON rather than from the
                            // Gson dto. Each web URL is IMAG_URL plus the relative file_web_path.
                            JSONArray dataArray2 = object.optJSONObject("documentDto").optJSONArray("fileList");
                            //组装附件数据
                            List<FujianBean> fujianList = new ArrayList<FujianBean>();
                            for (int i = 0; dataArray2 != null && i < dataArray2.length(); i++) {
                                FujianBean item = new FujianBean();
                                JSONObject object2 = dataArray2.getJSONObject(i);
                                FujianBean bean = JsonUtil.parseJsonToBean(object2, FujianBean.class);
                                bean.setWebUrl(ServerUrl.IMAG_URL + object2.optString("file_web_path"));
                                fujianList.add(bean);
                            }
                            for (FujianBean fujianBean : fujianList) {
                                // Downloads start only for entries with no file at their local
                                // path and a non-empty web URL. The returned path is stored right
                                // away. mHandler later sets the path again on the entry with the
                                // same id in listFuJian. That works because the entries added to
                                // listFuJian below are these same objects.
                                File file = new File(fujianBean.getFilePath());
                                if (!file.exists() && !TextUtils.isEmpty(fujianBean.getWebUrl())) {
                                    String filePath = FileDownManager.down(mHandler, Utils.parseStringToInt(fujianBean.getInt_id()), fujianBean.getWebUrl(), fujianBean.getFile_save_name());
                                    fujianBean.setFilePath(filePath);
                                }
                            }

                            // listFuJian is the adapter's backing list, so it is cleared and
                            // refilled in place, never replaced. With no attachments the section
                            // is hidden and the list is left as it was.
                            if (fujianList.size() > 0) {
                                listFuJian.clear();
                                listFuJian.addAll(fujianList);
                                adapterFuJian.notifyDataSetChanged();
                                fujian.setVisibility(View.VISIBLE);
                            } else {
                                fujian.setVisibility(View.GONE);
                            }
                            /*附件列表处理完毕*/

                            JSONArray verifyDetail = object.optJSONArray("verifyDetail");
                            // Each step takes its remark from description_name. Steps are appended
                            // to flowList, the list the flow adapter shares.
                            for (int i = 0; i < verifyDetail.length(); i++) {
                                VacateFeedbackBean feedbackBean = new VacateFeedbackBean();
                                JSONObject verifyDetailJSONObject = verifyDetail.getJSONObject(i);
                                feedbackBean.setMember_name(verifyDetailJSONObject.optString("name"));
                                feedbackBean.setRemark(verifyDetailJSONObject.optString("description_name"));
                                feedbackBean.setMember_headurl(verifyDetailJSONObject.optString("member_headurl"));
                                feedbackBean.setMember_int_id(verifyDetailJSONObject.optString("member_int_id"));
                                feedbackBean.setCreate_time(verifyDetailJSONObject.optString("create_time"));
                                flowList.add(feedbackBean);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }, mErrorListener);
    }

    @Override
    public void initViews(Context mContext, View v) {
        if (getIntent().getSerializableExtra("noticeBean") != null) {
            documentDto = (DocumentDto) getIntent().getSerializableExtra("noticeBean");
            id = documentDto.getInt_id();
        }
        if (getIntent().getStringExtra("id") != null) {
            id = getIntent().getStringExtra("id");
        }
        PushManager.cancelNotificaton(id);
        content_webview = (WebView) findViewById(R.id.content_webview);
        vacate_head_img = (ImageView) findViewById(R.id.vacate_head_img);
        title_content = (TextView) findViewById(R.id.title_content);
        shiyou_tv = (TextView) findViewById(R.id.shiyou_tv);
        content = (TextView) findViewById(R.id.content);
        time = (TextView) findViewById(R.id.time);
        creater_tv = (TextView) findViewById(R.id.creater_tv);
        zihao_tv = (TextView) findViewById(R.id.zihao_tv);
        nameTV = (TextView) findViewById(R.id.name_tv);
        statuTV = (TextView) findViewById(R.id.statu_tv);
        content_view_layout = (ScrollView) findViewById(R.id.content_view_layout);
        // The whole content stays hidden until a detail response arrives. With an empty id no
        // request is made, so it stays hidden.
        content_view_layout.setVisibility(View.GONE);//先隐藏，等获取完数据后展示
        bottom_layout = findViewById(R.id.bottom_layout);
        join_view = findViewById(R.id.join_view);
        zhuanfa_view = findViewById(R.id.zhuanfa_view);
        not_join_view = findViewById(R.id.not_join_view);
        join_view_tv = (TextView) findViewById(R.id.join_view_tv);
        zhuanfa_view_tv = (TextView) findViewById(R.id.zhuanfa_view_tv);
        not_join_view_tv = (TextView) findViewById(R.id.not_join_view_tv);
        apply_bottom_layout = findViewById(R.id.apply_bottom_layout);
        back = findViewById(R.id.back);

        //附件
        fujian = (LinearLayout) findViewById(R.id.fujian_layout);
        list_view_fujian = (MyListView) fujian.findViewById(R.id.list_view_fujian);
        // Created here, before initData builds the attachment adapter over this same list.
        listFuJian = new ArrayList<FujianBean>();
        fujian.setVisibility(View.GONE);
        flow_list = (MyListView) findViewById(R.id.flow_list);//审批流程
        if (!id.equals("")) {
            getDetail();
        }
        title_content.setText("公文详情");
    }

    /**
     * Chooses the action buttons from is_verify, flag and the "95" permission. The bottom bar is
     * shown only when is_verify is "1" and that permission is held.
     */
    private void iniViewData() {
        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);
        bottom_layout.setVisibility(View.GONE);
        new SharedPreferencesManager(mContext).readUserId();
        //is_verify 1显示审批界面，0，不显示
        if (gongwenBean.getIs_verify().equals("1")) {
            if (SecurityListManager.isHaveSecurity("95")) {
                bottom_layout.setVisibility(View.VISIBLE);
            }
            // Flag 0: the agree button reads 同意并转发 and opens the contact picker, and the forward
            // button is hidden. Flag 1 keeps both buttons. Flag 2 hides forward. Flag 3 turns
            // agree into publish and leaves it as the only button.
            if (gongwenBean.getFlag().equals("0")) {
                join_view_tv.setText("同意并转发");
                zhuanfa_view.setVisibility(View.GONE);
            } else if (gongwenBean.getFlag().equals("1")) {//通过
            } else if (gongwenBean.getFlag().equals("2")) {
                zhuanfa_view.setVisibility(View.GONE);
            } else if (gongwenBean.getFlag().equals("3")) {//发布
                join_view_tv.setText("发布");
                zhuanfa_view.setVisibility(View.GONE);
                not_join_view.setVisibility(View.GONE);
            }
        } else {//不是审核人，直接隐藏去同意或者通过的地方
            apply_bottom_layout.setVisibility(View.GONE);
        }

        // The approval flow list is shown only when is_join is "1".
        if ("1".equals(gongwenBean.getIs_join())) {
            flow_list.setVisibility(View.VISIBLE);
        } else {
            flow_list.setVisibility(View.GONE);
        }


        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);

        final String document_content = documentDto.getDocument_content();
        // With no HTML body the plain txt_content is shown, and the method returns before the
        // WebView is loaded.
        if (TextUtils.isEmpty(document_content)) {
            String txt_content = documentDto.getTxt_content();
            content.setText(txt_content);
            return;
        } else {
            // The HTML text is shown at once without images. A background thread then parses it
            // again with an image getter and posts message 10 to swap in the result.
            content.setText(Html.fromHtml(document_content));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    spanned = Html.fromHtml(documentDto.getDocument_content(), new Html.ImageGetter() {

                        @Override
                        public Drawable getDrawable(String source) {
                            Log.i("source", source);
                            try {
                                Drawable drawable = null;
                                // Images are keyed by their src in the app cache. On a miss the
                                // image is fetched from IMAG_URL plus src and its bitmap is
                                // cached. Bounds use the intrinsic size so each image draws at its
                                // natural size. Any failure returns null for that image.
                                Bitmap bitmap = DingDingApplication.getInstance().getAppIconCache().get(source);
                                if (bitmap != null) {
                                    drawable = new BitmapDrawable(bitmap);
                                    LogX.getInstance().e("test", "有缓存");
                                } else {
                                    drawable = Drawable.createFromStream(new URL(ServerUrl.IMAG_URL + source).openStream(), "");
                                    LogX.getInstance().e("test", "没有缓存");
                                    DingDingApplication.getInstance().getAppIconCache().put(source, ((BitmapDrawable) drawable).getBitmap(), AppIconCache.PICTURE_TYPE_ICON, true);
                                }
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                return drawable;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    }, null);
                    handler.sendEmptyMessage(10);
                }
            }).start();
        }
        // The WebView gets the same HTML with no base URL, JavaScript off and zoom controls on.
        content_webview.loadDataWithBaseURL(null, documentDto.getDocument_content(), "text/html", "utf-8", null);
        content_webview.getSettings().setJavaScriptEnabled(false);
        content_webview.getSettings().setSupportZoom(true);
        content_webview.setWebChromeClient(new WebChromeClient());
        content_webview.getSettings().setBuiltInZoomControls(true);
        content_webview.getSettings().setDisplayZoomControls(true);
    }


    @Override
    public void bindListener() {
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        //同意 通过 同意转发 发布
        join_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Flag 0 picks exactly one contact with request 100, and the action is sent only
                // after onActivityResult and its confirmation. Flag 1 agrees directly. Flag 3 asks
                // for a number first. Flag 2 has no action here.
                if (gongwenBean.getFlag().equals("0")) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ContactsSelectListActivity.class);
                    intent.putExtra("memberBeanList", new ArrayList<DeptOrMemberBean>());
                    intent.putExtra("isSingleSelection", true);
                    startActivityForResult(intent, Constants.SELECT_CONTACTS);
                } else if (gongwenBean.getFlag().equals("1")) {
                    opr(documentDto, "1", "");
                } else if (gongwenBean.getFlag().equals("3")) {
                    showFabuDialog(documentDto);
                }
            }
        });
        //同意并转发
        zhuanfa_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                opr(documentDto, "2", "");
            }
        });
        // 拒绝
        not_join_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAskDialog(documentDto);
            }
        });
    }


    /**
     * Sends one verify action. use_flag "1" is agree (with next_user_int_id when forwarding), "2"
     * is the forward button, "0" is reject with a reason, and "" is publish. For publish,
     * refuse_reason carries the entered number and is also sent as hao. next_user_int_id is always
     * sent and stays empty until a contact is chosen. On success it refreshes, updates the unread
     * count, shows the server message, returns RESULT_OK and closes.
     */
    private void opr(DocumentDto vacate, String use_flag, String refuse_reason) {
        showWaitingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("next_user_int_id", next_user_int_id);
        params.put("user_int_id", new SharedPreferencesManager(mContext)
                .readUserId());
        params.put("int_id", vacate.getInt_id());
        params.put("value", use_flag);
        params.put("refuse_reason", refuse_reason);
        params.put("taskId", gongwenBean.getTaskId());
        if (TextUtils.isEmpty(use_flag)) {
            params.put("hao", refuse_reason);
        }
        getDataFromServer(Request.Method.POST, ServerUrl.URL_appDoc_verify
                , params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> arg0, QBStringDataModel result) {
                        hideWaitingDialog();
                        try {
                            getDetail();
                            DingDingService.getUnReadNum();
                            ShowUtils.showToast(result.getDescription());
                            setResult(RESULT_OK);
                            finish();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, mErrorListener);
    }

    /**
     * 转发确认窗口
     */
    public void showAskZhuanfaDialog(final DocumentDto documentDto) {
        final MyPromptDialog noMoneyDialog = new MyPromptDialog(mContext);
        noMoneyDialog.setTitle("确认操作");
        noMoneyDialog.SetTitleIcon(R.drawable.conform_head_icon);
        TextView tv = new TextView(mContext);
        tv.setBackgroundColor(Color.TRANSPARENT);

        tv.setText("将公文转发给" + next_user.getName() + "审批？");
        tv.setPadding(Utils.dpToPixel(mContext, 10),
                        Utils.dpToPixel(mContext, 10),
                        Utils.dpToPixel(mContext, 10),
                        Utils.dpToPixel(mContext, 10));
        noMoneyDialog.setCustomView(tv);
        noMoneyDialog.setConfirmButtonText(R.string.confirm);
        noMoneyDialog.setButtonVisiableModel(MyPromptDialog.BOTH_BUTTON_VISIABLE);
        noMoneyDialog.setClickListener(new MyPromptDialog.ClickListener() {

            @Override
            public void confirmButtonClick(View view) {
                opr(documentDto, "1", "");
            }

            @Override
            public void cancelButtonClick(View view) {
                noMoneyDialog.dismissDialog();
            }

            @Override
            public void backKeyClick(DialogInterface dialog) {
            }
        });
        noMoneyDialog.showDialog();
    }

    /**
     * 拒绝确认窗口
     */
    public void showAskDialog(final DocumentDto documentDto) {
        final MyPromptDialog noMoneyDialog = new MyPromptDialog(mContext);
        noMoneyDialog.setTitle("确认操作");
        noMoneyDialog.SetTitleIcon(R.drawable.conform_head_icon);
        final EditText et = new EditText(mContext);
        et.setBackgroundColor(Color.TRANSPARENT);
        et.setHint("请输入拒绝理由");

        noMoneyDialog.setCustomView(et);

        noMoneyDialog.setConfirmButtonText(R.string.confirm);
        noMoneyDialog.setButtonVisiableModel(MyPromptDialog.ONLY_BUTTONCONFIRM_VISIABLE);
        noMoneyDialog.setClickListener(new MyPromptDialog.ClickListener() {

            @Override
            public void confirmButtonClick(View view) {
                String refuse_reason = et.getText().toString();
                if (TextUtils.isEmpty(refuse_reason)) {
                    ShowUtils.showToast("拒绝原因不能为空");
                    return;
                }
                opr(documentDto, "0", refuse_reason);
            }

            @Override
            public void cancelButtonClick(View view) {
                noMoneyDialog.dismissDialog();
            }

            @Override
            public void backKeyClick(DialogInterface dialog) {
            }
        });
        noMoneyDialog.showDialog();
    }


    /**
     * 发布确认窗口
     */
    public void showFabuDialog(final DocumentDto documentDto) {
        final MyPromptDialog noMoneyDialog = new MyPromptDialog(mContext);
        noMoneyDialog.setTitle("确认操作");
        noMoneyDialog.SetTitleIcon(R.drawable.conform_head_icon);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.gongwen_zhuanfa_dialog, null);
        final EditText et = (EditText) view.findViewById(R.id.hao_et);
        TextView di_tv = (TextView) view.findViewById(R.id.di_tv);
        di_tv.setText(documentDto.getDi() + " 第(");

        noMoneyDialog.setCustomView(view);

        noMoneyDialog.setConfirmButtonText(R.string.confirm);
        noMoneyDialog.setButtonVisiableModel(MyPromptDialog.ONLY_BUTTONCONFIRM_VISIABLE);
        noMoneyDialog.setClickListener(new MyPromptDialog.ClickListener() {

            @Override
            public void confirmButtonClick(View view) {
                String refuse_reason = et.getText().toString();
                if (TextUtils.isEmpty(refuse_reason)) {
                    ShowUtils.showToast("值不能为空");
                    return;
                }
                opr(documentDto, "", refuse_reason);
            }

            @Override
            public void cancelButtonClick(View view) {
                noMoneyDialog.dismissDialog();
            }

            @Override
            public void backKeyClick(DialogInterface dialog) {
            }
        });
        noMoneyDialog.showDialog();
    }

    @Override
    public void initData() {
        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);


        adapterFuJian = new FuJianAdapter(this, listFuJian);
        adapterFuJian.setIsCanDelete(false);
        list_view_fujian.setAdapter(adapterFuJian);
        adapter = new VacaterFeedbackAdapter(this, flowList);
        flow_list.setAdapter(adapter);
    }

    /**
     * Passes only "id", so the screen always fetches the detail from the server.
     */
    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, GongwenDetailActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    public static void skipToGongwenDetailActivity(Context context, String id) {
        Intent intent = new Intent(context, GongwenDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 100 comes only from the flag 0 agree button. Only the first selected member is
        // used. The current user and the applicant are refused with a toast. Otherwise the member
        // is stored and a confirmation is shown, and nothing is sent before that.
        if (requestCode == Constants.SELECT_CONTACTS && resultCode == RESULT_OK) {
            ArrayList<DeptOrMemberBean> mList = (ArrayList<DeptOrMemberBean>) data.getSerializableExtra("memberBeanList");
            DeptOrMemberBean mDeptOrMemberBean = mList.get(0);
            if (mDeptOrMemberBean.getId().equals(new SharedPreferencesManager(
                    mContext).readUserId())) {// 当前审核人
                ShowUtils.showToast("当前审批人不能作为转发人，请重新选择");
                return;
            }
            if (mDeptOrMemberBean.getId().equals(documentDto.getMember())) {// 申请人
                ShowUtils.showToast("申请人不能作为转发人，请重新选择");
                return;
            }
			/*接口参数*/
            next_user = mDeptOrMemberBean;
            next_user_int_id = mDeptOrMemberBean.getId();
            showAskZhuanfaDialog(documentDto);
        }
    }


}
