/*
 * Runs the compose screen for a new work-circle post: text with emoji, up to nine pictures and an
 * optional nickname. Picked URIs come back through onActivityResult and go to the ImageCompress
 * task, whose progress calls addPic to append to mPics and add a cell to picContainer; the
 * container's adapter then draws each cell from mPics by position. On submit, prepareSend queues
 * every entry without a server id on WorkCircleUploadManager, and onFileUploadListeger records ids
 * until none is empty, then sendNewWorkCirle posts the form with the comma-joined ids. initFace
 * builds the emoji pager, and a global layout listener tracks the soft keyboard to show or hide
 * layout1.
 */
package com.caldanor.czzgh3.activity.workgroup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.bitmapfun.ImageWorker;
import com.android.bitmapfun.RecyclingImageView;
import com.android.bitmapfun.UriFileUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.chat.ExpressionAdapter;
import com.caldanor.czzgh3.activity.chat.ExpressionPagerAdapter;
import com.caldanor.czzgh3.activity.photoalbum.Photo;
import com.caldanor.czzgh3.activity.photoalbum.PhotoPreviewActivity;
import com.caldanor.czzgh3.activity.workgroup.PicContainer.ViewAdapter;
import com.caldanor.czzgh3.bean.user.UserBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.BitmapUtil;
import com.caldanor.czzgh3.utils.LogX;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.SmileUtils;
import com.caldanor.czzgh3.widget.ExpandGridView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布新工作圈页面
 */
public class NewWorkCircleActivity extends BaseActivity implements OnClickListener,
        WorkCircleUploadManager.OnFileUploadResponseListeger {
    /**
     * Caps both the max_count asked of the picker and how many URIs ImageCompress handles from one
     * result.
     */
    private static final int PIC_MAX_COUNT = 9;

    /**
     * Request code for picker results; onActivityResult tells it apart from Remove_GoodsPicture,
     * which comes back from the preview screen.
     */
    public static int Add_GoodsPicture = 0x102;

    public static int Remove_GoodsPicture = 0x103;

    /**
     * Child views mirror mPics by index, since the adapter's getView reads mPics.get(position) for
     * each cell.
     */
    private PicContainer picContainer;

    private View back, submit;
    private TextView is_nick_name_checked_tv;

    private EditText content_et;
    /**
     * Selection returned under "photo_data" by the picker or preview; replaced wholesale on each
     * result and sent back as "select" so those screens open with the current choice.
     */
    private ArrayList<Photo> mCheckList = new ArrayList<Photo>();
    private LayoutInflater mInflator;

    /**
     * One entry per added picture, in arrival order; an entry whose id is empty has not been
     * uploaded yet, and the ids are joined in this order for file_ids.
     */
    private ArrayList<SharePicEntry> mPics;
    /**
     * Initial add-picture area; addPic hides it once the first picture arrives.
     */
    private LinearLayout mGoodsPicSelectedLayout;

    /**
     * Listener is registered in initData; upload results come back through onFileUploadListeger.
     */
    private WorkCircleUploadManager mAddShareManager;
    SharedPreferencesManager sharedPreferenceManager = null;

    public static void skipTONewWorkCircleActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, NewWorkCircleActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_work_circle;
    }

    @Override
    public void initViews(Context context, View parent) {
        // Built on the application context; initData and the nickname toggle read the flag,
        // nickname and user from it.
        sharedPreferenceManager = new SharedPreferencesManager(DingDingApplication.applicationContext);

        mInflator = LayoutInflater.from(context);
        mGoodsPicSelectedLayout = (LinearLayout) findViewById(R.id.addpic);
        picContainer = (PicContainer) findViewById(R.id.goodspic_container);

        back = findViewById(R.id.left_image);
        submit = findViewById(R.id.right_image);
        content_et = (EditText) findViewById(R.id.content_et);
        is_nick_name_checked_tv = (TextView) findViewById(R.id.is_nick_name_checked_tv);


    }

    @Override
    public void bindListener() {
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        is_nick_name_checked_tv.setOnClickListener(this);
        // Tapping the initial add area opens the multi-picker with no "select" extra, unlike the
        // add cell in getDefautView.
        mGoodsPicSelectedLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.caldanor.czzgh3.picture.ACTION_MULTIPLE_PICK");
                intent.putExtra("max_count", PIC_MAX_COUNT);
                startActivityForResult(intent, Add_GoodsPicture);
            }
        });
        picContainer.setViewAdapter(new ViewAdapter() {

            @Override
            public View getView(PicContainer viewGroup, int position, View view) {
                // A view passed in is reused; only a null one is inflated.
                if (view == null) {
                    view = mInflator.inflate(R.layout.goods_add_pic, null);
                }
                RecyclingImageView iv = (RecyclingImageView) view.findViewById(R.id.goods_pic);
                iv.setOnClickListener(mOnPicClickListener);
                // The tag carries the cell's index so mOnPicClickListener knows which picture to
                // preview.
                iv.setTag(Integer.valueOf(position));
                iv.setScaleType(ScaleType.CENTER_CROP);
                TextView scanner = (TextView) view.findViewById(R.id.cover);
                scanner.setVisibility(View.GONE);

                if (mPics != null) {
                    SharePicEntry entry = mPics.get(position);
                    // The entry's position is refreshed on each bind, so it tracks the cell's
                    // current index.
                    entry.position = position;

                    ImageWorker.ContentUriParam param = null;
                    // A thumbnail that names an existing local file is wrapped in ContentUriParam;
                    // otherwise the raw string, possibly empty, goes to the fetcher with the
                    // default bitmap as placeholder.
                    if (!TextUtils.isEmpty(entry.thumbnail) && new File(entry.thumbnail).exists()) {
                        param = new ImageWorker.ContentUriParam(null, entry.thumbnail, 1);
                    }
                    mImageFetcher.loadImage((param == null ? entry.thumbnail : param), iv,
                            BitmapUtil.getDefaultBitmap());
                }
                return view;
            }

            @Override
            public View getDefautView(PicContainer viewContainer, View v) {
                if (v == null) {
                    v = mInflator.inflate(R.layout.goods_add_pic, null);
                }
                TextView scanner = (TextView) v.findViewById(R.id.cover);
                // Cover is made INVISIBLE here but GONE in picture cells, so the add cell keeps
                // the cover's space.
                scanner.setVisibility(View.INVISIBLE);
                RecyclingImageView imageView = (RecyclingImageView) v.findViewById(
                        R.id.goods_pic);
                imageView.setImageResource(R.drawable.icon_shop_add_pic);
                imageView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent("com.caldanor.czzgh3.picture.ACTION_MULTIPLE_PICK");
                        intent.putExtra("max_count", PIC_MAX_COUNT);
                        intent.putExtra("select", mCheckList);
                        startActivityForResult(intent, Add_GoodsPicture);
                    }

                });
                return v;
            }

        });
        // On a tap into the text, starts keyboard tracking, then after 200 ms shows layout1 with
        // the emoji button in its normal state and the emoji panel closed.
        content_et.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                watchView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.layout1).setVisibility(View.VISIBLE);
                        iv_emoticons_normal.setVisibility(View.VISIBLE);
                        iv_emoticons_checked.setVisibility(View.INVISIBLE);
                        emojiIconContainer.setVisibility(View.GONE);
                    }
                }, 200L);
            }
        });
    }

    /**
     * Opens the preview at the tapped index with the whole selection as both "select" and "data";
     * its result returns under Remove_GoodsPicture and replaces the list.
     */
    private OnClickListener mOnPicClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = ((Integer) v.getTag()).intValue();
            Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
            intent.putExtra("max_count", mCheckList.size());
            intent.putExtra("index", index);

            intent.putParcelableArrayListExtra("select", mCheckList);
            intent.putParcelableArrayListExtra("data", mCheckList);

            startActivityForResult(intent, Remove_GoodsPicture);
        }
    };

    @Override
    public void initData() {

        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);
        mPics = new ArrayList<SharePicEntry>();

        mAddShareManager = new WorkCircleUploadManager();
        //设置监听器
        mAddShareManager.setOnFileUploadResponseListeger(this);
        // A stored flag of "1" preselects the nickname toggle; any other value, null included,
        // leaves it off.
        String nickNameFlag = sharedPreferenceManager.readNickNameFlag();
        if ("1".equals(nickNameFlag)) {
            is_nick_name_checked_tv.setSelected(true);
        }
        initFace();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes are handled alike: the new selection replaces the old, mPics and the
        // container are cleared, and the list is rebuilt from EXTRA_STREAM. Cleared entries lose
        // their upload ids, so every picture uploads again on the next submit.
        if (requestCode == Add_GoodsPicture && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                mCheckList = data.getParcelableArrayListExtra("photo_data");
                mPics.clear();
                picContainer.removeViews();
                picContainer.refresh();
                // A missing or empty EXTRA_STREAM returns here, leaving mPics and the container
                // empty.
                handleShareMultipleImages(data);
            }
        } else if (requestCode == Remove_GoodsPicture && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                mCheckList = data.getParcelableArrayListExtra("photo_data");
                mPics.clear();
                picContainer.removeViews();
                picContainer.refresh();
                handleShareMultipleImages(data);

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleShareMultipleImages(Intent intent) {
        ArrayList<Uri> list = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (list == null) {
            return;
        }
        int size = list.size();
        if (size == 0) {
            return;
        }
        handleImage(list);
    }

    private void handleImage(ArrayList<Uri> list) {

        // The list becomes the AsyncTask's varargs array; each resolved path comes back through
        // onProgressUpdate to addPic.
        new ImageCompress().execute(list.toArray(new Uri[0]));
    }

    /**
     * The entry is added to mPics before its cell reaches the container, so the adapter finds the
     * entry at that index when it binds.
     */
    private void addPic(String picLocPath, String outputPath) {
        SharePicEntry entry = new SharePicEntry(picLocPath, outputPath, null);

        mPics.add(entry);

        View edit = mInflator.inflate(R.layout.goods_add_pic, null);
        picContainer.addChildView(edit);
        picContainer.setVisibility(View.VISIBLE);
        mGoodsPicSelectedLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.left_image:
                ShowUtils.hideSoftInput(this);
                finish();
                break;

            case R.id.right_image:
                prepareSend();
                break;
            case R.id.is_nick_name_checked_tv:
                // Turning the toggle off needs nothing; turning it on needs a stored nickname,
                // otherwise a toast is shown and it stays off.
                if (is_nick_name_checked_tv.isSelected()) {
                    is_nick_name_checked_tv.setSelected(false);
                } else {
                    String nickName = sharedPreferenceManager.readNickName();
                    if (TextUtils.isEmpty(nickName)) {
                        ShowUtils.showToast("请先到个人页面设置昵称");
                        return;
                    }
                    is_nick_name_checked_tv.setSelected(true);
                }
                break;
        }
    }

    /**
     * 准备上传数据
     */
    private void prepareSend() {
        // Only a post with no text and no pictures is refused; text of spaces alone passes.
        if (TextUtils.isEmpty(content_et.getText().toString()) && mPics.size() <= 0) {
            ShowUtils.showToast("请输入你要发表的内容");
            return;
        }
        ShowUtils.hideSoftInput(this);
        // The dialog stays up until the publish response arrives or an upload fails.
        showWaitingDialog();
        //检查是否存在未上传成功的图片
        boolean bUploaded = false;
        int picSize = mPics.size();
        // Only entries with an empty id are queued, so a retry after a partial failure uploads
        // just the missing pictures.
        for (int i = 0; i < picSize; ++i) {
            SharePicEntry entry = mPics.get(i);
            if (entry != null && (TextUtils.isEmpty(entry.id))) {
                //未上传成功的添加到队列中，待上传
                mAddShareManager.asyncUploadFile(entry);
                bUploaded = true;
            }
        }
        // With no upload pending, zero pictures included, the post is sent now; otherwise the last
        // successful callback sends it.
        if (!bUploaded) {
            //所有图片都已上传成功，可以请求新建工作圈接口
            sendNewWorkCirle();
        }

    }

    /**
     * 图片上传结束
     */
    @Override
    public void onFileUploadListeger(final SharePicEntry entry, final String id, final boolean bUploaded) {

        // Work is posted to the UI thread because it changes views, the dialog and mPics.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A result arriving after the pictures were cleared is dropped.
                if (mPics == null || mPics.size() == 0) {
                    return;
                }
                // A failed entry keeps an empty id, so later successes never pass the all-uploaded
                // check; the user must submit again, which re-queues only entries still without an
                // id.
                if (TextUtils.isEmpty(id)) {
                    //图片上传失败
                    ShowUtils.showToast("文件上传失败");
                    hideWaitingDialog();
                } else {
                    //图片上传成功
                    entry.id = id;
                    entry.uploaded = bUploaded;

                    // An entry not found in mPics, for example after the list was rebuilt, is
                    // ignored.
                    int index = mPics.indexOf(entry);
                    if (index < 0) {
                        return;
                    }

                    mPics.set(index, entry);
                    //检查是否所有图片都已上传成功
                    boolean bUploaded = true;
                    int picSize = mPics.size();
                    for (int i = 0; i < picSize; ++i) {
                        SharePicEntry tempEntry = mPics.get(i);
                        if (tempEntry != null && TextUtils.isEmpty(tempEntry.id)) {
                            bUploaded = false;
                            break;
                        }
                    }
                    if (bUploaded) {
                        //所有图片都已上传成功，可以请求新建工作圈接口,不用关闭等待框
                        sendNewWorkCirle();
                    }
                }
            }
        });
    }

    /**
     * 数据提交，发布
     */
    private void sendNewWorkCirle() {

        LogX.getInstance().e("test", "图片上传结束");
        Map<String, String> params = new HashMap<String, String>();
        UserBean userBean = sharedPreferenceManager.readUserBean();
        String nickName = sharedPreferenceManager.readNickName();
        String userName;
        String nickNameFlag;//是否使用昵称、0不做修改还是用户名、1使用昵称
        // The nickname is used only when the toggle is on and a nickname is stored; otherwise the
        // username goes with flag "0".
        if (!is_nick_name_checked_tv.isSelected() || TextUtils.isEmpty(nickName)) {
            userName = userBean.getUsername();
            nickNameFlag = "0";
        } else {
            userName = sharedPreferenceManager.readNickName();
            nickNameFlag = "1";
        }
        params.put("member_id", userBean.getInt_id());
        params.put("member_name", userName);
        params.put("content", content_et.getText().toString());
        // Counts every entry in mPics, the same entries whose ids make up file_ids.
        params.put("imgs_num", mPics.size() + "");
        // Ids in mPics order, for example entries with ids 11 and 12 give "11,12"; no pictures
        // give "".
        params.put("file_ids", getFileids());

        //可见成员暂且为空
        params.put("can_see_member_ids", "");
        //不可见成员暂且为空
        params.put("no_see_member_ids", "");
        params.put("can_see_member_names", "");
        //不可见成员暂且为空
        params.put("no_see_member_names", "");
        params.put("nick_name_flag", nickNameFlag);

        getDataFromServer(Request.Method.POST, ServerUrl.URL_ADDWORKCIRCLE, params,
                QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel arg1) {
                        // On a response: close the dialog, show the server's description, set
                        // RESULT_OK and close the screen.
                        hideWaitingDialog();

                        try {
                            ShowUtils.showToast(arg1.getDescription());
                            setResult(Activity.RESULT_OK);
                            finish();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, mErrorListener);
    }

    @Override
    public void onFileUploadProgress(SharePicEntry arg0, Boolean arg1) {

    }

    /**
     * Joins entry ids with commas, placing a comma after each index but the last; an empty list
     * gives "".
     */
    private String getFileids() {
        StringBuffer ids = new StringBuffer();
        int picCount = mPics.size();
        for (int i = 0; i < picCount; ++i) {
            SharePicEntry picEntry = mPics.get(i);
            if (picEntry != null) {
                ids.append(picEntry.id);
                if (i < picCount - 1) {
                    ids.append(",");
                }
            }
        }
        return ids.toString();
    }

    /**
     * Same joining as getFileids, over each entry's picWebUrl.
     */
    private String getImagePaths() {
        StringBuffer pics = new StringBuffer();
        int picCount = mPics.size();
        for (int i = 0; i < picCount; ++i) {
            SharePicEntry picEntry = mPics.get(i);
            if (picEntry != null) {
                pics.append(picEntry.picWebUrl);
                if (i < picCount - 1) {
                    pics.append(",");
                }
            }
        }
        return pics.toString();
    }

    /**
     * Same joining as getFileids, over each entry's thumbnail.
     */
    private String getImagePathsSmall() {
        StringBuffer smallPics = new StringBuffer();
        int picCount = mPics.size();
        for (int i = 0; i < picCount; ++i) {
            SharePicEntry picEntry = mPics.get(i);
            if (picEntry != null) {
                smallPics.append(picEntry.thumbnail);
                if (i < picCount - 1) {
                    smallPics.append(",");
                }
            }
        }
        return smallPics.toString();
    }

    /**
     * Resolves each picked URI to a file path off the UI thread and publishes path pairs;
     * onProgressUpdate runs on the UI thread and adds each picture.
     */
    class ImageCompress extends AsyncTask<Uri, String, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Uri... arg0) {

            // At most PIC_MAX_COUNT URIs are used; given 12, only the first 9 are handled and null
            // ones are skipped.
            int size = Math.min(arg0.length, PIC_MAX_COUNT);
            for (int i = 0; i < size; ++i) {
                final Uri uri = arg0[i];
                if (uri == null) {
                    continue;
                }

                final String currentImagePath = UriFileUtils.getPath(mContext, uri);

                // A media URI is published right away with its path as both values. Other URIs are
                // published later from the scanner callback with the scanned path as the second
                // value, so pictures can join mPics in an order different from the URI order.
                if (UriFileUtils.isMediaUri(uri)) {
                    publishProgress(currentImagePath, currentImagePath, Integer.toString(i));
                    continue;
                }

                final int index = i;
                MediaScannerConnection.scanFile(NewWorkCircleActivity.this.mContext, new String[]{
                        uri.getPath()
                }, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String paramString, Uri uri) {
                        publishProgress(currentImagePath, paramString,
                                Integer.toString(index));
                    }
                });

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the resolved path and values[1] the media or scanned path; the index in
            // values[2] is not read.
            addPic(values[0], values[1]);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /*************************  表情 start  ***************************/
    private ImageView iv_emoticons_normal;
    private ImageView iv_emoticons_checked;
    private ViewPager expressionViewpager;
    LinearLayout emojiIconContainer;
    /**
     * 表情list
     */
    private List<String> reslist;
    View watchView;
    boolean isFirst = true;

    /**
     * Treats a gap over 150 between the decor view's height and watchView's height as an open
     * keyboard and shows layout1. The first small gap ever seen is ignored; isFirst is never set
     * back to true, so later registrations act on their first small gap. A small gap then hides
     * layout1 unless the emoji panel is open, and removes this listener.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {

            int heightDiff = NewWorkCircleActivity.this.getWindow().getDecorView()
                    .getHeight() - watchView.getHeight();

            // Example: a decor height of 1920 and a watchView height of 1100 give 820, read as
            // keyboard open.
            if (heightDiff > 150) {
                findViewById(R.id.layout1).setVisibility(View.VISIBLE);
            } else {
                //高度差没有超过150说明键盘已关闭
                if (isFirst) {
                    isFirst = false;
                    return;
                } else {
                    if (emojiIconContainer.getVisibility() == View.GONE) {
                        findViewById(R.id.layout1).setVisibility(View.GONE);
                    }
                    watchView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        }
    };


    /**
     * Toggles the emoji panel; opening it also hides the keyboard. Both paths remove the keyboard
     * listener, so closing the keyboard for the panel does not collapse layout1.
     */
    class MyOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_emoticons_normal) {    //点击显示表情框
                emojiIconContainer.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.VISIBLE);
                iv_emoticons_normal.setVisibility(View.GONE);
                ShowUtils.hideSoftInput(NewWorkCircleActivity.this);

            } else if (id == R.id.iv_emoticons_checked) {  //点击隐藏表情框

                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.GONE);
                emojiIconContainer.setVisibility(View.GONE);
            }
            watchView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }

    }

    private void initFace() {
        watchView = findViewById(R.id.frame_layout);
        emojiIconContainer = (LinearLayout) findViewById(R.id.ll_face_container);
        iv_emoticons_checked = (ImageView) findViewById(R.id.iv_emoticons_checked);
        iv_emoticons_normal = (ImageView) findViewById(R.id.iv_emoticons_normal);
        iv_emoticons_checked.setOnClickListener(new MyOnClickListener());
        iv_emoticons_normal.setOnClickListener(new MyOnClickListener());
        expressionViewpager = (ViewPager) findViewById(R.id.vPager);
        // 100 names, ee_1 to ee_100, split into five pages of 20 by getGridChildView.
        reslist = getExpressionRes(100);
        List<View> views = new ArrayList<View>();
        View gridview1 = getGridChildView(1);
        View gridview2 = getGridChildView(2);
        View gridview3 = getGridChildView(3);
        View gridview4 = getGridChildView(4);
        View gridview5 = getGridChildView(5);

        views.add(gridview1);
        views.add(gridview2);
        views.add(gridview3);
        views.add(gridview4);
        views.add(gridview5);

        ExpressionPagerAdapter expressionPagerAdapter = new ExpressionPagerAdapter(views);
        expressionViewpager.setAdapter(expressionPagerAdapter);
    }

    /**
     * 获取表情的gridview的子view
     *
     * @param i 页码，从1开始
     * @return 表情页的view
     */
    private View getGridChildView(int i) {
        // Page i gets reslist entries from (i-1)*20 up to i*20, with a delete key added last; i
        // outside 1 to 5 yields a page with only the delete key.
        View view = View.inflate(mContext, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        if (i == 1) {
            List<String> list1 = reslist.subList(0, 20);
            list.addAll(list1);
        } else if (i == 2) {
            List<String> list2 = reslist.subList(20, 40);
            list.addAll(list2);
        } else if (i == 3) {
            List<String> list3 = reslist.subList(40, 60);
            list.addAll(list3);
        } else if (i == 4) {
            List<String> list3 = reslist.subList(60, 80);
            list.addAll(list3);
        } else if (i == 5) {
            List<String> list3 = reslist.subList(80, 100);
            list.addAll(list3);
        }
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(mContext, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = expressionAdapter.getItem(position);
                try {
                    // Any other name is read by reflection as a public static field of SmileUtils,
                    // and the emoji text built from it is appended at the end of the text. Any
                    // exception is swallowed, so an unknown name adds nothing.
                    if (filename != "delete_expression") { // 不是删除键，显示表情
                        // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                        Class clz = Class.forName("com.caldanor.czzgh3.utils.SmileUtils");
                        Field field = clz.getField(filename);
                        content_et.append(SmileUtils.getSmiledText(mContext, (String) field.get(null)));
                    } else { // 删除文字或者表情
                        // Delete works on the text before the cursor. With "ab[x]" and the cursor
                        // at 5, the last "[" is at 2, so "[x]" is removed whole if SmileUtils
                        // knows that key, else only the character at 4. Without a "[", one
                        // character is removed; a cursor at 0 does nothing.
                        if (!TextUtils.isEmpty(content_et.getText())) {
                            int selectionStart = content_et.getSelectionStart();// 获取光标的位置
                            if (selectionStart > 0) {
                                String body = content_et.getText().toString().substring(0, selectionStart);
                                int lastIndexOf = body.lastIndexOf("[");// 获取最后一个表情的位置
                                if (lastIndexOf != -1) {
                                    CharSequence cs = body.substring(lastIndexOf, selectionStart);
                                    if (SmileUtils.containsKey(cs.toString()))
                                        content_et.getEditableText().delete(lastIndexOf, selectionStart);
                                    else
                                        content_et.getEditableText().delete(selectionStart - 1, selectionStart);
                                } else {
                                    content_et.getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                }

            }
        });
        return view;
    }

    /**
     * 获取表情名称列表
     *
     * @param i 表情数量
     * @return 表情名称列表
     */
    public List<String> getExpressionRes(int i) {
        List<String> reslist = new ArrayList<String>();
        for (int x = 1; x <= i; x++) {
            String filename = "ee_" + x;
            reslist.add(filename);
        }
        return reslist;
    }

    /**
     * Back first closes a visible layout1; only a later press reaches the default handling.
     */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.layout1).getVisibility() == View.VISIBLE) {
            findViewById(R.id.layout1).setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
    /*************************  表情 end  ***************************/
}
