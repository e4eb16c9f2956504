/*
 * Shows the detail of one bulletin, identified by an id taken from the launching intent either
 * directly or from a serialized notice bean. initViews binds the views and, when the id is
 * non-empty, getDetail shows a progress dialog and issues a GET request. Its response fills the
 * title, time, author, HTML body, attachment list and picture strip. The HTML body is shown at
 * once without images, then parsed again on a worker thread that resolves each image from an
 * app-wide bitmap cache or the network, and the result is posted to handler to replace the text.
 * The action buttons post a status change through opr, which refreshes unread counts, sets the
 * result and closes the screen.
 */
package com.caldanor.czzgh3.activity.notice;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.bitmapfun.ImageWorker;
import com.android.bitmapfun.RecyclingImageView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.photoalbum.ImagePreviewActivity;
import com.caldanor.czzgh3.activity.photoalbum.Photo;
import com.caldanor.czzgh3.activity.workgroup.PicContainer;
import com.caldanor.czzgh3.activity.workgroup.SharePicEntry;
import com.caldanor.czzgh3.adapter.FuJianAdapter;
import com.caldanor.czzgh3.bean.ApprovalBean;
import com.caldanor.czzgh3.bean.FujianBean;
import com.caldanor.czzgh3.bean.NoticeBean;
import com.caldanor.czzgh3.cache.AppIconCache;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.push.PushManager;
import com.caldanor.czzgh3.service.DingDingService;
import com.caldanor.czzgh3.utils.BitmapUtil;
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

public class NoticeDetailActivity extends BaseActivity {

    /**
     * Created in initViews; inflates both the placeholder child views added per image and the
     * adapter's item views.
     */
    LayoutInflater mInflator;
    /**
     * Picture entries behind picContainer, indexed by the same position as its child views.
     * Assigned a fresh list in iniViewData, which runs before the image loop in the response
     * appends to it.
     */
    ArrayList<SharePicEntry> mPics;

    private TextView title;
    private TextView content;
    private TextView creater_tv;
    private TextView time;
    private ScrollView content_view_layout;
    private View bottom_layout;
    private View join_view;
    private View not_join_view;
    private View apply_bottom_layout;
    private View back;

    private LinearLayout fujian;
    private MyListView list_view_fujian;
    private FuJianAdapter adapterFuJian;
    private ArrayList<FujianBean> listFuJian;

    //======中间图片
    PicContainer picContainer;
    private LinearLayout imgFujian;

    private TextView share;
    /**
     * Stays empty unless the intent supplies an id, and with an empty id no detail request is
     * sent.
     */
    private String id = "";
    /**
     * Either the bean passed in the intent or, after the response, the one parsed from the server
     * data.
     */
    private NoticeBean noticeBean;

    /**
     * Written by the worker thread in iniViewData and read on the main thread only after message
     * 10 arrives.
     */
    private Spanned spanned;

    /**
     * 图片加载Handler
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 10 is sent by the HTML worker thread once spanned holds the text with
            // images; 11 redraws the attachment list.
            switch (msg.what) {
                case 10:
                    // The Handler was built with no looper argument on the thread that created the
                    // activity, so this setText runs on the UI thread.
                    content.setText(spanned);
                    break;
                case 11:
                    adapterFuJian.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);

        }
    };
    /**
     * Receives per-attachment messages whose what is the attachment's numeric id and whose obj is
     * a file path. Only the first bean with a matching id is updated.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Turns the int back into a string so it can be compared with the string id in the
            // bean; what 42 becomes "42" and matches getInt_id() "42".
            String intId = msg.what + "";

            String path = (String) msg.obj;

            for (FujianBean fujianBean : listFuJian) {
                if (intId.equals(fujianBean.getInt_id())) {
                    fujianBean.setFilePath(path);
                    break;
                }
            }

        }
    };


    /**
     * The progress dialog is stopped at the start of the success listener in sendAction.
     */
    protected void getDetail() {
        startProgressDialog();
        sendAction();
    }

    /**
     * Sends the stored user id and the bulletin id as parameters of a GET request.
     */
    protected void sendAction() {

        HashMap<String, String> map = new HashMap<String, String>();
        String user_id = new SharedPreferencesManager(mContext).readUserId();
        map.put("user_int_id", user_id);

        map.put("bulletin_int_id", id);


        // The data field is a JSON string that is read twice: Gson maps it to NoticeBean, and
        // org.json reads the fileList and imageList arrays from it.
        getDataFromServer(Request.Method.GET, ServerUrl.URL_getBulletinDetail, map, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

            @Override
            public void onResponse(Request<?> request, QBStringDataModel result) {
                stopProgressDialog();

                try {

                    String resultJson = result.getData();
                    JSONObject json = new JSONObject(resultJson);

                    noticeBean = new Gson().fromJson(json.toString(), NoticeBean.class);

                    // iniViewData must run before the image loop below, because it creates
                    // mImageFetcher for the adapter and assigns the mPics list that the loop
                    // appends to.
                    if (noticeBean != null) {
                        iniViewData();
                        title.setText(noticeBean.getBulletin_title());

                        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the body is 18sp.
                        content.setTextSize(2, 18);

                        String time1 = Utils.formatTime(noticeBean.getTime_stamp());

                        time.setText(Html.fromHtml("<i>" + time1 + "</i>"));

                        content_view_layout.setVisibility(View.VISIBLE);

                        creater_tv.setText(noticeBean.getUsername());

                        String localUserId = new SharedPreferencesManager(mContext).readUserId();
                        // Only the bulletin's creator sees the share button. A null local user id
                        // would throw here and be caught by the handlers below.
                        if (localUserId.equals(noticeBean.getUser_id())) {
                            share.setVisibility(View.VISIBLE);
                        } else {
                            share.setVisibility(View.INVISIBLE);
                        }

                    }
//=====================附件
                    JSONArray jsonFileList = json.getJSONArray("fileList");

                    // getJSONArray throws when fileList is absent, which jumps to the catch and
                    // also skips the whole picture section.
                    List<FujianBean> mFujianList = new ArrayList<FujianBean>();

                    for (int i = 0; i < jsonFileList.length(); i++) {
                        FujianBean bean = new FujianBean();
                        JSONObject computer_user = jsonFileList.getJSONObject(i);

                        // The bean built just above is replaced by the parsed one. Its web URL is
                        // the image base URL prefixed to file_web_path, so "a/b.doc" becomes
                        // IMAG_URL + "a/b.doc".
                        bean = JsonUtil.parseJsonToBean(computer_user, FujianBean.class);
                        String fileWebPath = computer_user.optString("file_web_path");

                        fileWebPath = ServerUrl.IMAG_URL + fileWebPath;
                        bean.setWebUrl(fileWebPath);

                        mFujianList.add(bean);
                    }

                    // An attachment with no file at its local path and a non-empty web URL starts
                    // a download keyed by its numeric id. The path returned by down is stored at
                    // once, and later messages to mHandler may overwrite it.
                    for (FujianBean fuJianInfo : mFujianList) {
                        //判断附件在本地是否存在，不存在就从网络下载
                        File file = new File(fuJianInfo.getFilePath());
                        if (!file.exists() && !TextUtils.isEmpty(fuJianInfo.getWebUrl())) {//不存在,去网络，存储到默认路径

                            String default_Path = FileDownManager.down(mHandler, Utils.parseStringToInt(fuJianInfo.getInt_id()), fuJianInfo.getWebUrl(), fuJianInfo.getFile_save_name());
                            fuJianInfo.setFilePath(default_Path);
                        }

                    }


                    // The list is cleared and refilled in place because the adapter holds this
                    // same list object.
                    if (mFujianList.size() > 0) {

                        listFuJian.clear();

                        listFuJian.addAll(mFujianList);

                        adapterFuJian.notifyDataSetChanged();


                        fujian.setVisibility(View.VISIBLE);

                    } else {

                        fujian.setVisibility(View.VISIBLE);
                    }


//=====================图片
                    picContainer.setNeedDefaultView(false);

                    // For each image the full URL and the relative path both go into a
                    // SharePicEntry, and one child view is added to picContainer; getView later
                    // binds that child by its position.
                    JSONArray jsonImgList = json.getJSONArray("imageList");

                    for (int i = 0; i < jsonImgList.length(); i++) {
                        JSONObject computer = jsonImgList.getJSONObject(i);

                        String file_save_path = computer.optString("file_save_path");

                        file_save_path = ServerUrl.IMAG_URL + file_save_path;


                        SharePicEntry changeMaterialEntry0 = new SharePicEntry("", file_save_path, computer.optString("file_save_path"));
                        mPics.add(changeMaterialEntry0);

                        // The count of child views must match mPics, since getView reads
                        // mPics.get(position).
                        View itemView = mInflator.inflate(R.layout.goods_add_pic, null);
                        picContainer.addChildView(itemView);

                        picContainer.setVisibility(View.VISIBLE);

                    }

                    if (mPics.size() > 0) {
                        imgFujian.setVisibility(View.VISIBLE);

                    } else {
                        imgFujian.setVisibility(View.VISIBLE);
                    }


                } catch (JSONException e) {
                    // Parse failures are only printed. The progress dialog has already been
                    // stopped above, so the screen stays in whatever partial state was reached.
                    e.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, mErrorListener);
    }

    @Override
    public int getLayoutId() {
        // Layout used by the base activity for this screen.
        return R.layout.activity_notice_detail_layout;
    }

    /**
     * Reads the id, cancels its notification, binds the views and hides the content and both
     * attachment sections until the response arrives.
     */
    @Override
    public void initViews(Context mContext, View rootView) {

        mInflator = LayoutInflater.from(mContext);

        if (null != getIntent().getSerializableExtra("noticeBean")) {
            noticeBean = (NoticeBean) getIntent().getSerializableExtra(
                    "noticeBean");

            id = noticeBean.getInt_id();

        }

        // Read after the bean, so a plain "id" extra wins over the bean's id when both are
        // present.
        if (getIntent().getStringExtra("id") != null) {
            id = getIntent().getStringExtra("id");

        }

        // Runs before any loading; with no id supplied it is called with "".
        PushManager.cancelNotificaton(id);

        //======图片
        picContainer = (PicContainer) findViewById(R.id.goodspic_container);

        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        time = (TextView) findViewById(R.id.time);
        creater_tv = (TextView) findViewById(R.id.creater_tv);
        content_view_layout = (ScrollView) findViewById(R.id.content_view_layout);
        content_view_layout.setVisibility(View.GONE);
        bottom_layout = findViewById(R.id.bottom_layout);
        join_view = findViewById(R.id.join_view);
        not_join_view = findViewById(R.id.not_join_view);

        apply_bottom_layout = findViewById(R.id.apply_bottom_layout);

        back = findViewById(R.id.back);
        share = (TextView) findViewById(R.id.share_btn);
        // Relabels the share button, which stays invisible until the response shows the viewer is
        // the creator.
        share.setText("详情");

        share.setVisibility(View.INVISIBLE);

        //附件列表
        fujian = (LinearLayout) findViewById(R.id.fujian_layout);

        list_view_fujian = (MyListView) fujian.findViewById(R.id.list_view_fujian);

        listFuJian = new ArrayList<FujianBean>();

        adapterFuJian = new FuJianAdapter(this, listFuJian);

        // Attachments on this screen cannot be removed.
        adapterFuJian.setIsCanDelete(false);

        list_view_fujian.setAdapter(adapterFuJian);

        fujian.setVisibility(View.GONE);


        imgFujian = (LinearLayout) findViewById(R.id.img_layout);
        imgFujian.setVisibility(View.GONE);

        // The detail request is only sent when some extra supplied an id.
        if (!id.equals(""))
            getDetail();


    }

    /**
     * Picks the bottom bar: when the status equals status_weishenpi, the creator sees
     * apply_bottom_layout, while others see bottom_layout only if they hold security code "11".
     * Otherwise both bars are hidden. It then renders the body.
     */
    private void iniViewData() {

        String local_user = new SharedPreferencesManager(mContext)
                .readUserId();

        if (noticeBean.getStatus() == ApprovalBean.status_weishenpi) {
            if (noticeBean.getUser_id().equals(local_user)) {
                apply_bottom_layout.setVisibility(View.VISIBLE);
                bottom_layout.setVisibility(View.GONE);
            } else {
                // When the code is not held, bottom_layout is left with whatever visibility it
                // already had.
                if (SecurityListManager.isHaveSecurity("11") == true) {
                    bottom_layout.setVisibility(View.VISIBLE);
                }
                apply_bottom_layout.setVisibility(View.GONE);
            }
        } else {
            apply_bottom_layout.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.GONE);
        }


        // A new fetcher is created on every call, and opr calls this method again after a status
        // change.
        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);


        // With an empty HTML body the plain txt_content is shown and no worker thread is started.
        final String content_html = noticeBean.getBulletin_content();

        if (TextUtils.isEmpty(content_html)) {
            String content_str = noticeBean.getTxt_content();
            content.setText(content_str);
            mPics = new ArrayList<SharePicEntry>();
            return;
        }

        // Renders the HTML once without an image getter so the text appears before any image is
        // fetched.
        content.setText(Html.fromHtml(content_html));


        new Thread(new Runnable() {

            @Override
            public void run() {

                // fromHtml calls getDrawable synchronously for each img tag, so the network reads
                // inside happen on this worker thread rather than the UI thread.
                spanned = Html.fromHtml(noticeBean.getBulletin_content(),
                        new Html.ImageGetter() {

                            @Override
                            public Drawable getDrawable(String source) {
                                // 获取网络图片
                                Log.i("source", source);


                                try {

                                    Drawable drawable;
                                    //先从缓存中查看有没有，有就从缓存中去，没有就去网络上去取图片
                                    Bitmap bitmap = DingDingApplication.getInstance().getAppIconCache().get(source);
                                    if (null != bitmap) {
                                        drawable = new BitmapDrawable(bitmap);
                                        LogX.getInstance().e("test", "有缓存");
                                    } else {
                                        // 获取网络图片
                                        URL url = new URL(ServerUrl.IMAG_URL + source);
                                        drawable = Drawable.createFromStream(url
                                                .openStream(), "");
                                        LogX.getInstance().e("test", "没有缓存");
                                        // If the stream cannot be decoded as a bitmap drawable,
                                        // the exception is caught below and null is returned for
                                        // that image.
                                        Bitmap bitmap1 = ((BitmapDrawable) drawable).getBitmap();
                                        DingDingApplication.getInstance().getAppIconCache().put(source, bitmap1, AppIconCache.PICTURE_TYPE_ICON, true);
                                    }

                                    // Without bounds the image span would have zero size; this
                                    // uses the drawable's intrinsic width and height.
                                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                                            .getIntrinsicHeight());

                                    return drawable;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                return null;
                            }
                        }, null);

                // Hands the finished spanned text to the UI thread through handler.
                handler.sendEmptyMessage(10);

            }
        }).start();

        //图片
        mPics = new ArrayList<SharePicEntry>();
    }

    /**
     * The delete view sends status 3, join_view sends status 2, and not_join_view opens a reason
     * dialog that sends status 1.
     */
    @Override
    public void bindListener() {

        findViewById(R.id.delete_tv).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        opr(noticeBean, 3, "");
                    }
                });


        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes whichever bean is current, which is the response bean once the detail has
                // loaded.
                NoticeJoinDeatilActivity.skipToNoticeJoinDeatilActivity((Activity) mContext, noticeBean);
            }
        });

        //下面是图片的适配

        picContainer.setViewAdapter(new PicContainer.ViewAdapter() {

            // Inflates a view only when none is passed in. The image view is tagged with its
            // position so mOnPicClickListener knows which picture to open first in the preview.
            @Override
            public View getView(PicContainer adaperView, final int position, View convertView) {
                if (null == convertView) {
                    convertView = mInflator.inflate(R.layout.goods_add_pic, null);
                }
                RecyclingImageView imgv = (RecyclingImageView) convertView.findViewById(R.id.goods_pic);
                imgv.setOnClickListener(mOnPicClickListener);
                imgv.setTag(position);

                imgv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                TextView coverTv = (TextView) convertView.findViewById(R.id.cover);
                coverTv.setVisibility(View.GONE);
                if (mPics != null) {
                    SharePicEntry picEntry = mPics.get(position);
                    picEntry.position = position;
                    Object imageData = picEntry.thumbnail;

                    //本地存在的图片路径进行高效加载
                    if (!TextUtils.isEmpty(picEntry.thumbnail) && new File(picEntry.thumbnail).exists())
                        imageData = new ImageWorker.ContentUriParam(null, picEntry.thumbnail, 1);

                    if (imageData == null)
                        imageData = picEntry.thumbnail;

                    mImageFetcher.loadImage(imageData, imgv, BitmapUtil.getDefaultBitmap());
                }
                return convertView;
            }

            // Builds the container's default slot with an add-picture icon, a hidden cover and a
            // click that does nothing.
            @Override
            public View getDefautView(PicContainer adaperView, View convertView) {
                if (null == convertView) {
                    convertView = mInflator.inflate(R.layout.goods_add_pic, null);
                }

                TextView coverTv = (TextView) convertView.findViewById(R.id.cover);
                coverTv.setVisibility(View.INVISIBLE);
                RecyclingImageView imgv = (RecyclingImageView) convertView.findViewById(R.id.goods_pic);
                imgv.setImageResource(R.drawable.icon_shop_add_pic);
                imgv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
                return convertView;
            }
        });

        join_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                opr(noticeBean, 2, "");
            }
        });

        not_join_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAskDialog(noticeBean);
            }
        });


    }


    /**
     * Posts type "1002" with the user id, the bulletin id as formpost_int_id, the status and the
     * reason. On success it updates the local status, re-runs iniViewData so the bars match the
     * new status, refreshes unread counts, shows the server description and closes.
     */
    private void opr(final NoticeBean noticeBean, final int status, String dec) {

        showWaitingDialog();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "1002");
        String user_id = new SharedPreferencesManager(mContext)
                .readUserId();
        params.put("user_id", user_id);
        params.put("formpost_int_id", noticeBean.getInt_id());
        params.put("status", status + "");
        params.put("reason", dec);

        getDataFromServer(com.android.volley.Request.Method.POST, ServerUrl.URL_VERIFYFORMPOST, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

            @Override
            public void onResponse(Request<?> request, QBStringDataModel result) {
                hideWaitingDialog();

                try {
                    result.getData();

                    noticeBean.setStatus(status);

                    iniViewData();


                    DingDingService.getUnReadNum();
                    ShowUtils.showToast(result.getDescription());

                    // -1 is Activity.RESULT_OK, reported to the caller before finish.
                    setResult(-1);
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
     * Asks for a reason in an EditText placed inside the prompt dialog, with only the confirm
     * button visible.
     */
    public void showAskDialog(final NoticeBean noticeBean) {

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
                String reason = et.getText().toString();
                // An empty reason shows a toast and returns without calling opr, so the dialog
                // stays open for another try.
                if (TextUtils.isEmpty(reason)) {
                    ShowUtils.showToast("拒绝原因不能为空");
                    return;
                }
                opr(noticeBean, 1, reason);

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
     * Called by the base activity's setup; it delegates to receipt.
     */
    @Override
    public void initData() {
        receipt();

    }


    /**
     * Starts this screen with only the string id extra, which initViews uses to load the detail.
     */
    public static void skipToNoticeDetailActivity(Context context, String id) {
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as skipToNoticeDetailActivity without starting it. It is a static
     * overload, separate from the instance getIntent() that initViews reads.
     */
    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    private void receipt() {


    }

    /**
     * Builds a Photo for every entry from its picWebUrl and opens the preview at the index stored
     * in the tapped view's tag.
     */
    View.OnClickListener mOnPicClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();

            ArrayList<Photo> Photos = new ArrayList<Photo>();
            for (SharePicEntry bean : mPics) {
                Photo ph = new Photo("", "", bean.picWebUrl, null);
                Photos.add(ph);
            }
            Intent inten = new Intent(mContext, ImagePreviewActivity.class);
            inten.putExtra("index", position);
            inten.putExtra("data", Photos);
            mContext.startActivity(inten);

        }
    };


}
