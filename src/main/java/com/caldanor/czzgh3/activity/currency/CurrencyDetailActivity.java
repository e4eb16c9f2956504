/*
 * Shows one record fetched from the server by id, with rich-text content, downloadable file
 * attachments and an image strip. initViews reads the id, url and type extras, cancels the push
 * notification for that id, hides every section and calls getDetail. The response parses into
 * noticeBean and fills the header, buttons, attachment list and image list. iniViewData starts a
 * background thread that builds the rich text and hands it back through handler. Downloads
 * finishing later report their local path through mHandler. The cancel button opens a feedback
 * screen, and showInputDialog posts a read mark with a remark, then closes with result 200.
 */
package com.caldanor.czzgh3.activity.currency;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.Button;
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
import com.caldanor.czzgh3.bean.CurrencyBean;
import com.caldanor.czzgh3.bean.FujianBean;
import com.caldanor.czzgh3.cache.AppIconCache;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.push.PushManager;
import com.caldanor.czzgh3.utils.BitmapUtil;
import com.caldanor.czzgh3.utils.FileDownManager;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.LogX;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.widget.CommonDialog;
import com.caldanor.czzgh3.widget.MyListView;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyDetailActivity extends BaseActivity implements
        View.OnClickListener {
    private View back;
    private WebView web_content;
    private TextView title, content;
    private TextView title_content;
    private TextView time;
    private TextView creater_tv;
	private TextView share;
    private MyListView list_view_fujian;
    private FuJianAdapter adapterFuJian;
    private LinearLayout fujian;
    private ArrayList<FujianBean> listFuJian;
    private ScrollView content_view_layout;
    private Button button, cancle;
    /**
     * Set once the detail response parses. onClick and the click handlers read it, so they assume
     * the response has already arrived.
     */
    private CurrencyBean noticeBean;
    /**
     * Written by the background thread in iniViewData and read on the main thread when message 10
     * arrives.
     */
    private Spanned spanned;
    PicContainer picContainer;
    LayoutInflater mInflator;
    private LinearLayout imgFujian;
    /**
     * Stays "" when the intent has no id extra, and then no request is sent.
     */
    private String id = "";
    /**
     * Endpoint for the detail request, read from the intent. It is null when the screen was opened
     * through getIntent(Context, String).
     */
    String url = "";
    int type = -1;
    /**
     * Runs on the main thread, so views can be updated safely from messages that the background
     * rich-text thread posts.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10: {
                    // XXX 设置富文本内容
                    content.setText(spanned);

                }
                break;
			// Case 11 has no break, so it falls through to default and then to
			// super.handleMessage.
			case 11:{
				adapterFuJian.notifyDataSetChanged();
			}
            default:
                break;
            }

            super.handleMessage(msg);
        }
    };
    
	/**
	 * Receives download results: msg.what carries the attachment's numeric id and msg.obj carries
	 * its local path. The matching bean in listFuJian gets that path, so later taps on it can find
	 * the file.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The int id goes back to text so it can be compared with the string int_id. For
			// example, what 42 becomes "42" and matches a bean whose int_id is "42".
			String fileIndex = msg.what + "";
			String s = (String) msg.obj;
			for (FujianBean fuJianBean : listFuJian) {
				if (fileIndex.equals(fuJianBean.getInt_id())) {
					fuJianBean.setFilePath(s);
					break;
				}
			}
		};
	};

    @Override
    public int getLayoutId() {
        return R.layout.activity_currency_detail_layout;
    }

    @Override
    public void initViews(Context mContext, View parentView) {
        mInflator = LayoutInflater.from(mContext);
        // The extra is read through getSerializableExtra and cast, so it must have been put as a
        // String.
        url = (String) getIntent().getSerializableExtra("url");
        // Read as an int, keeping -1 when the extra is absent. skipCurrencyDetailActivity always puts
        // this extra.
        type = getIntent().getIntExtra("type", -1);
        if (getIntent().getStringExtra("id") != null)
            id = getIntent().getStringExtra("id");
        // Clears the pending notification for this record as soon as the screen opens, before any
        // data loads.
        PushManager.cancelNotificaton(id);
        picContainer = (PicContainer) findViewById(R.id.goodspic_container);
        title = (TextView) findViewById(R.id.title);
        title_content = (TextView) findViewById(R.id.title_content);
        content = (TextView) findViewById(R.id.content);
        web_content = (WebView) findViewById(R.id.web_content);
        time = (TextView) findViewById(R.id.time);
        creater_tv = (TextView) findViewById(R.id.creater_tv);
        content_view_layout = (ScrollView) findViewById(R.id.content_view_layout);
        // The body stays hidden until a response parses, so an empty layout is never shown.
        content_view_layout.setVisibility(View.GONE);
        back = findViewById(R.id.back);
		share = (TextView) findViewById(R.id.share_btn);
		share.setVisibility(View.GONE);
        fujian = (LinearLayout) findViewById(R.id.fujian_layout);
        list_view_fujian = (MyListView) fujian
                .findViewById(R.id.list_view_fujian);
        listFuJian = new ArrayList<FujianBean>();
        adapterFuJian = new FuJianAdapter(this, listFuJian);
        adapterFuJian.setIsCanDelete(false);
        list_view_fujian.setAdapter(adapterFuJian);
        fujian.setVisibility(View.GONE);
        imgFujian = (LinearLayout) findViewById(R.id.img_layout);
        imgFujian.setVisibility(View.GONE);
        button = (Button) findViewById(R.id.read_btn);
        cancle = (Button) findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
        // Without an id there is nothing to request, and the screen keeps all sections hidden.
        if (!id.equals(""))
            getDetail();
    }

    protected void getDetail() {
        startProgressDialog();
        sendAction();
    }

    protected void sendAction() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The current user id is sent twice, under user_id and under user_int_id.
        params.put("user_id", new SharedPreferencesManager(mContext).readUserId());
        params.put("int_id", id);
        params.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());

        getDataFromServer(0, url, params, QBStringDataModel.class,
                new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request,
                                           QBStringDataModel response) {
                        // The progress dialog is dismissed before parsing, so it closes even if
                        // parsing throws below.
                        stopProgressDialog();
                        try {
                            String str = response.getData();
                            JSONObject object = new JSONObject(str);
                            Gson gson = new Gson();
                            noticeBean = gson.fromJson(object.toString(),
                                    CurrencyBean.class);
                            if (noticeBean != null) {
                                // Must run before the image list is parsed further down, because
                                // iniViewData replaces mPics with a new empty list. Images added
                                // before that call would be lost.
                                iniViewData();
                                title.setText(noticeBean.getTitle());
                                // Cuts long titles for the header. For example, a 20-character
                                // title becomes its first 15 characters plus "...", 18 characters
                                // in all. A title of 15 characters or fewer is shown unchanged.
                                title_content.setText(noticeBean.getTitle()
                                        .length() > 15 ? noticeBean.getTitle()
                                        .substring(0, 15)
                                        + "..." : noticeBean.getTitle());
                                // 字体大小变化
                                content.setTextSize(
                                        TypedValue.COMPLEX_UNIT_SP, 18);
                                String timeStr = Utils.formatTime(noticeBean
                                        .getTime_stamp());
                                time.setText(Html.fromHtml("<i>"
                                        + timeStr + "</i>"));
                                content_view_layout.setVisibility(View.VISIBLE);
                                creater_tv.setText(noticeBean.getUser_name());
                                // type 0 shows the read button only when is_read is "0" and
                                // relabels the cancel button when is_receipt is "1". type 1 hides
                                // both buttons. Any other value, such as the default -1, leaves
                                // the buttons as laid out.
                                if (type == 0) {

                                    if (noticeBean.getIs_read().equals("1")) {

                                        button.setVisibility(View.GONE);

                                    } else if (noticeBean.getIs_read().equals(
                                            "0")) {

                                        button.setVisibility(View.VISIBLE);

                                    }
                                    if (noticeBean.getIs_receipt().equals("1")) {
                                        cancle.setText("我的反馈");
                                    }
                                } else if (type == 1) {
                                    button.setVisibility(View.GONE);
                                    cancle.setVisibility(View.GONE);

                                }
                            }
                            
                            // Attachments come under "files". If that key is missing or its array
                            // is empty, the code reads "fileList" instead.
                            JSONArray array = object.optJSONArray("files");
                            if (array == null || array.length() == 0) {
                                array = object.optJSONArray("fileList");
                            }
                        	List<FujianBean> old = new ArrayList<FujianBean>();
                        	for (int i = 0; array != null && i < array.length(); i++) {
                        		FujianBean queryItem = new FujianBean();
                        		JSONObject localItem = array.getJSONObject(i);
                        		queryItem = JsonUtil
                        				.parseJsonToBean(localItem, FujianBean.class);
                        		// The server gives a relative path, so ServerUrl.IMAG_URL is put
                        		// in front to build the download URL.
                        		String webPath = ServerUrl.IMAG_URL + localItem.optString("file_web_path");
                        		queryItem.setWebUrl(webPath);
                        		old.add(queryItem);
                        	}
                        	// Starts a download for each attachment whose local file is missing
                        	// and which has a web URL. The path the call returns is stored at
                        	// once, and mHandler can later overwrite it with the path it reports.
                        	for (FujianBean fujianBean : old) {
                        		File file = new File(fujianBean.getFilePath());
                        		if (!file.exists() && !TextUtils.isEmpty(fujianBean.getWebUrl())) {
                        			// The parsed int_id becomes the message code, which lets
                        			// mHandler match the result back to this bean.
                        			String filePatch = FileDownManager.down(mHandler, Utils.parseStringToInt(fujianBean.getInt_id()), fujianBean.getWebUrl(), fujianBean.getFile_save_name());
                        			fujianBean.setFilePath(filePatch);
                        		}
                        	}
                        	// The shared list is replaced only when the response has attachments.
                        	// Otherwise the section is hidden and the old list stays as it was.
                        	if (old.size() > 0) {
                        		listFuJian.clear();
                        		listFuJian.addAll(old);
                        		adapterFuJian.notifyDataSetChanged();
                        		fujian.setVisibility(View.VISIBLE);
                        	} else {
                        		fujian.setVisibility(View.GONE);
                        	}

                            // Turns off the container's placeholder slot, so only real images take
                            // up space.
                            picContainer.setNeedDefaultView(false);
                            
                            //图片附件
                            JSONArray index = object.optJSONArray("imageList");
        					// Each image entry adds one SharePicEntry with the full URL to mPics
        					// and one inflated slot to picContainer. The adapter set in
        					// bindListener fills the slot for the matching position.
        					if (index != null) {
        						for (int i = 0; i < index.length(); i++) {
        							JSONObject item = index.getJSONObject(i);
        							String picUrl = ServerUrl.IMAG_URL + item.optString("file_save_path");
        							SharePicEntry entry = new SharePicEntry("",
        									picUrl, picUrl);
        							mPics.add(entry);
        							View view = mInflator.inflate(
        									R.layout.goods_add_pic, null);
        							picContainer.addChildView(view);
        							picContainer.setVisibility(View.VISIBLE);
        						}

        					}
        					// The image section becomes visible only when at least one image was
        					// added.
        					if (mPics.size() > 0) {
        						imgFujian.setVisibility(View.VISIBLE);
        					} else {
        						imgFujian.setVisibility(View.GONE);
        					}


                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, mErrorListener);

    }

    private void iniViewData() {

        new SharedPreferencesManager(mContext).readUserId();

        //图片附件 
        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);
        
        // When the text content is empty, the method shows it as-is and returns early. That skips
        // the web view, the rich-text thread and the reset of mPics.
        String htmlStr = noticeBean.getTxt_content();
        if (TextUtils.isEmpty(htmlStr)) {
            htmlStr = noticeBean.getTxt_content();

            content.setText(htmlStr);
            return;
        }
        // The text content is parsed as HTML and then hidden. The web view shows the separate
        // content field.
        content.setText(Html.fromHtml(htmlStr));
        content.setVisibility(View.GONE);
        web_content.loadDataWithBaseURL(null, noticeBean.getContent(), "text/html", "utf-8", null);
       
        // Building Html with an ImageGetter can open network streams, so it runs off the main
        // thread and posts message 10 when done.
        new Thread(new Runnable() {
            @Override
            public void run() {
                spanned = Html.fromHtml(noticeBean.getContent(), new Html.ImageGetter() {

                    @Override
                    public Drawable getDrawable(String source) {
                    	Log.i("source", source);
                        Drawable drawable = null;
                        try {
                            // Images are cached by their source string. A hit skips the network,
                            // and a miss loads from IMAG_URL plus the source and then stores the
                            // bitmap.
                            Bitmap bitmap = DingDingApplication.getInstance().getAppIconCache().get(source);
                            //有缓存 读取
                            if (bitmap != null) {
                                drawable = new BitmapDrawable(bitmap);
                                LogX.getInstance().e("test", "有缓存");
                            } else {
                                URL url = new URL(ServerUrl.IMAG_URL + source);
                                // 从网络加载图片
                                drawable = Drawable.createFromStream(url.openStream(), "");
                                //没有缓存 存入内存
                                LogX.getInstance().e("test", "没有缓存");
                                DingDingApplication.getInstance().getAppIconCache().put(source, ((BitmapDrawable) drawable).getBitmap(), AppIconCache.PICTURE_TYPE_ICON, true);
                            }
                            // Html needs bounds to lay the image out, and the image's own pixel
                            // size is used for them.
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure in loading or caching returns null for this image, and
                            // the rest of the text is still built.
                            return null;
                        }
                        return drawable;
                    }
                }, null);

                // Hands the finished spanned text to the main thread, which sets it on content.
                handler.sendEmptyMessage(10);
            }
        }).start();
		// A fresh list for the image entries added by the response handler after this method
		// returns.
		mPics = new ArrayList<SharePicEntry>();
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Relies on picContainer and mInflator, which initViews set up, and on mImageFetcher,
		// which iniViewData creates.
		picContainer.setViewAdapter(new PicContainer.ViewAdapter() {
			@Override
			public View getView(PicContainer container, int position,
					View convertView) {
				ImageWorker.ContentUriParam param = null;
				if (convertView == null) {
					convertView = mInflator.inflate(R.layout.goods_add_pic,
							null);
				}
				RecyclingImageView pic = (RecyclingImageView) convertView
						.findViewById(R.id.goods_pic);
				pic.setOnClickListener(mOnPicClickListener);
				pic.setTag(position);
				pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
				TextView cover = (TextView) convertView
						.findViewById(R.id.cover);
				cover.setVisibility(View.GONE);
				if (mPics != null) {
					SharePicEntry entry = mPics.get(position);
					entry.position = position;
					// If the thumbnail names an existing local file, the image loads through a
					// content-URI parameter. Otherwise the thumbnail string itself goes to the
					// fetcher.
					if (!TextUtils.isEmpty(entry.thumbnail)
							&& new File(entry.thumbnail).exists()) {
						param = new ImageWorker.ContentUriParam(null,
								entry.thumbnail, 1);
					}
					Object mImageData = param == null ? entry.thumbnail : param;
					mImageFetcher.loadImage(mImageData, pic, BitmapUtil
							.getDefaultBitmap());
				}
				return convertView;
			}

			@Override
			public View getDefautView(PicContainer container, View convertView) {
				if (convertView == null) {
					convertView = mInflator.inflate(R.layout.goods_add_pic,
							null);
				}
				TextView cover = (TextView) convertView
						.findViewById(R.id.cover);
				cover.setVisibility(View.INVISIBLE);
				RecyclingImageView pic = (RecyclingImageView) convertView
						.findViewById(R.id.goods_pic);
				pic.setImageResource(R.drawable.icon_shop_add_pic);
				pic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
				return convertView;
			}

		});
    }
    /**
     * Puts only the id, so url stays null and type stays -1, and neither type branch in the
     * response handler runs.
     */
    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, CurrencyDetailActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * The usual entry point: it supplies the endpoint url and the type that decides which buttons
     * show.
     */
    public static void skipCurrencyDetailActivity(Context context, String url, String sendId, int type) {
        Intent intent = new Intent(context, CurrencyDetailActivity.class);
        intent.putExtra("id", sendId);
        intent.putExtra("url", url);
        intent.putExtra("type", type);

        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancle) {
            // Opens the add-feedback screen when is_receipt is "0" and the feedback details screen
            // when it is "1". Both are started with request code 200.
            if (noticeBean.getIs_receipt().equals("0")) {
                Intent intent = new Intent(mContext, AddFeedbackActivity.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, 200);
            } else if (noticeBean.getIs_receipt().equals("1")) {
                Intent intent = new Intent(mContext, AddFeedbackDetailsActivity.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, 200);
            }


        }
    }

    //填写备注信息dialog
    public void showInputDialog(View v) {
        // The remark is read from the dialog's message field when the positive button is tapped,
        // and then sent through setRead.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("备注信息").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                EditText editText = (EditText) dialog.findViewById(R.id.message);
                String message = editText.getText().toString();
                setRead(message);
                dialog.dismiss();
            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
            }
        }).show();
    }

    private void setRead(String messageStr) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("reading_path", 2 + "");
        param.put("bulletin_id", id);
        // A null remark is sent as an empty string.
        param.put("remark", messageStr == null ? "" : messageStr);
        param.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());
        getDataFromServer(1, ServerUrl.URL_SETREAD, param, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel response) {
                // On success the screen closes with result code 200.
                ShowUtils.showToast("设置成功");
                stopProgressDialog();
                setResult(200);
                finish();
            }

        }, mErrorListener);

    }
    
    //图片附件
	ArrayList<SharePicEntry> mPics = new ArrayList<SharePicEntry>();
	/**
	 * Opens the full-screen preview of every image in mPics, starting at the tapped one.
	 */
	View.OnClickListener mOnPicClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag holds the slot position set in getView, which lines up with the index into
			// mPics.
			int imgIndex = (Integer) v.getTag();
			ArrayList<Photo> imgs = new ArrayList<Photo>();
			for (SharePicEntry entry : mPics) {
				Photo photo = new Photo("", "", entry.picWebUrl, null);
				imgs.add(photo);
			}
			Intent intent = new Intent(mContext, ImagePreviewActivity.class);
			intent.putExtra("index", imgIndex);
			intent.putExtra("data", imgs);
			mContext.startActivity(intent);
		}
	};
}
