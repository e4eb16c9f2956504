/*
 * Shows the detail of one bulletin. The id comes from the intent, and a NoticeBean passed in the
 * intent lets the header appear before the server replies. The screen sends one detail request,
 * then fills the title, time, creator and body from the reply. It also builds the attachment list,
 * starting downloads for files not yet on disk, and the picture strip. An HTML body is first shown
 * as text, then re-rendered with its remote images on a worker thread and handed back through
 * handler message 10. iniViewData must run before the reply's picture loop, because it creates
 * mPics and mImageFetcher. Tapping a picture opens ImagePreviewActivity on the whole set.
 */
package com.caldanor.czzgh3.activity.file;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.bitmapfun.ImageWorker;
import com.android.bitmapfun.RecyclingImageView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.photoalbum.ImagePreviewActivity;
import com.caldanor.czzgh3.activity.photoalbum.Photo;
import com.caldanor.czzgh3.activity.workgroup.PicContainer;
import com.caldanor.czzgh3.activity.workgroup.SharePicEntry;
import com.caldanor.czzgh3.adapter.FuJianAdapter;
import com.caldanor.czzgh3.bean.FujianBean;
import com.caldanor.czzgh3.bean.NoticeBean;
import com.caldanor.czzgh3.cache.AppIconCache;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.push.PushManager;
import com.caldanor.czzgh3.utils.BitmapUtil;
import com.caldanor.czzgh3.utils.FileDownManager;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.LogX;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.widget.MyListView;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileDetailActivity extends BaseActivity {

	private NoticeBean noticeBean;
	private TextView title, content, time,creater_tv;
	private View back;
	private TextView share;
	private LinearLayout fujian,imgFujian;
	LayoutInflater mInflator;
	/**
	 * Stays empty when neither intent extra supplies an id, and in that case no server request is
	 * made.
	 */
	private  String id = "";
	private MyListView list_view_fujian;
	private ArrayList<FujianBean> listFuJian;
	private FuJianAdapter adapterFuJian;
	private Spanned spanned;
	private ScrollView content_view_layout;
	
	// Stores the local path of a finished attachment download; msg.what carries the attachment id
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// msg.what is turned back into a decimal string to match getInt_id: for example, what
			// 42 matches "42", but an id stored as "042" would not match.
			String id = msg.what + "";
			String path = (String) msg.obj;
			for (FujianBean f : listFuJian) {
				// Only the first attachment with a matching id gets the path.
				if (id.equals(f.getInt_id())) {
					f.setFilePath(path);
					break;
				}
			}
		};
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:
				content.setText(spanned);
				break;
			case 11:
				adapterFuJian.notifyDataSetChanged();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void initViews(Context mContext, View view) {
		mInflator = LayoutInflater.from(mContext);
		// A bean in the intent supplies the id first, and an "id" extra read next overrides it.
		if (getIntent().getSerializableExtra("noticeBean") != null) {
			noticeBean = (NoticeBean) getIntent().getSerializableExtra("noticeBean");
			 id = noticeBean.getInt_id();
		}
		
		if ((getIntent().getStringExtra("id")) != null) {
			 id = getIntent().getStringExtra("id");                                                                                               
		}
		// Runs before any view setup, and also runs when id is still empty.
		PushManager.cancelNotificaton(id);
		picContainer = (PicContainer) findViewById(R.id.goodspic_container);
		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		time = (TextView) findViewById(R.id.time);
		creater_tv = (TextView) findViewById(R.id.creater_tv);
		content_view_layout = (ScrollView) findViewById(R.id.content_view_layout);
	
		// The body stays hidden until a bean is known, from the intent here or later from the
		// server.
		content_view_layout.setVisibility(View.GONE);
		
		if (noticeBean != null) {
			title.setText(noticeBean.getBulletin_title());
			// Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the body text is 18sp.
			content.setTextSize(2, 18);
			String times = Utils.formatTime(noticeBean.getTime_stamp());
			time.setText(times);
			content_view_layout.setVisibility(View.VISIBLE);
			
			// The creator name is not set on this path; only the server reply fills creater_tv.
			iniViewData();
		}

		back = findViewById(R.id.back);
		share = (TextView) findViewById(R.id.share_btn);
		share.setText("详情");
		// Hidden until the reply shows that the current user created the bulletin.
		share.setVisibility(View.INVISIBLE);
		
		fujian = (LinearLayout) findViewById(R.id.fujian_layout);
		list_view_fujian = (MyListView) fujian.findViewById(R.id.list_view_fujian);
		// The adapter holds this same list object; the reply later replaces its contents in place
		// and mHandler searches it, so the field must not be reassigned.
		listFuJian = new ArrayList<FujianBean>();
		adapterFuJian = new FuJianAdapter(this, listFuJian);
		list_view_fujian.setAdapter(adapterFuJian);
		
		
		
		fujian.setVisibility(View.GONE);
		
		imgFujian = (LinearLayout) findViewById(R.id.img_layout);
		imgFujian.setVisibility(View.GONE);
		// The detail request needs a non-empty id; with only a bean, the screen shows just the
		// intent data.
		if(!id.equals("")){
			getDetail();
		}
	}

	protected void getDetail() {
		// The dialog is stopped first thing in the success callback; failures go to
		// mErrorListener.
		startProgressDialog();
		sendAction();
	}

	protected void sendAction() {
		HashMap<String,String> params = new HashMap<String, String>();
		// The server needs both the stored user id and the bulletin id.
		params.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());
		params.put("bulletin_int_id", id);
		getDataFromServer(0, ServerUrl.URL_appFile_getBulletinDetail, params, QBStringDataModel.class,new Response.Listener<QBStringDataModel>() {
			@Override
			public void onResponse(Request<?> request, QBStringDataModel bean) {
				stopProgressDialog();
				try {
					String data  = bean.getData();
					// A data string that is not valid JSON throws here, and the catch below leaves
					// every view as it was.
					JSONObject result =new JSONObject(data);
					
					noticeBean = JsonUtil.parseJsonToBean(result, NoticeBean.class);

					// A null bean skips the header, but attachments and pictures are still read
					// from the same result.
					if (noticeBean != null) {
						iniViewData();
						title.setText(noticeBean.getBulletin_title());
						content.setTextSize(2, 18);
						String times = Utils.formatTime(noticeBean.getTime_stamp());
						// The <i> tag renders the time in italics.
						time.setText(Html.fromHtml("<i>" + times + "</i>"));
						content_view_layout.setVisibility(View.VISIBLE);
						creater_tv.setText(noticeBean.getMember_name());
						
						// The share control appears only when the stored user id equals the
						// bulletin's user id.
						if(new SharedPreferencesManager(mContext).readUserId().equals(noticeBean.getUser_id())){
							share.setVisibility(View.VISIBLE);
						}else{
							share.setVisibility(View.INVISIBLE);
						}
					}
				
// 取通知附件
					JSONArray array2 = result.getJSONArray("fileList");
					// If the fileList key is missing, the lookup just above throws and both
					// attachments and pictures are skipped.
					ArrayList<FujianBean> list1 = new ArrayList<FujianBean>();

					for (int i = 0; i < array2.length(); i++) {
						// This new bean is replaced at once by the parsed one.
						FujianBean fujian = new FujianBean();
						JSONObject object = array2.getJSONObject(i);
						fujian = JsonUtil.parseJsonToBean(object, FujianBean.class);
						// The download URL is the image base URL followed by file_web_path; a
						// missing path leaves only the base.
						fujian.setWebUrl(ServerUrl.IMAG_URL+object.optString("file_web_path"));
						list1.add(fujian);
					}
					
					for (FujianBean folder : list1) {
						// Only attachments with no existing file at their stored path are
						// downloaded.
						if (!new File(folder.getFilePath()).exists()) {
							if(!TextUtils.isEmpty(folder.getWebUrl())){
								String filename =folder.getFile_save_name();
								// The int id is passed as the message code, so mHandler can later
								// match the finished download back to this attachment.
								String path = FileDownManager.down(mHandler, Utils.parseStringToInt(folder.getInt_id()), folder.getWebUrl(),filename);
								folder.setFilePath(path);
							}
						}
					}
					// An empty reply hides the section but keeps the old entries in listFuJian.
					if(list1.size()>0){
						listFuJian.clear();
						listFuJian.addAll(list1);
						adapterFuJian.notifyDataSetChanged();
						fujian.setVisibility(View.VISIBLE);
					}else{
						fujian.setVisibility(View.GONE);
					}
					
// 取通知单的图片 	
					picContainer.setNeedDefaultView(false);
					
					// Like fileList, a missing imageList key throws and ends processing here.
					JSONArray array =result.getJSONArray("imageList");
					
					// mPics was just recreated by iniViewData when the bean parsed, so this loop
					// appends to an empty list.
					for (int i = 0; i < array.length(); i++) {
						JSONObject ob = array.getJSONObject(i);
						// optString gives "" for a missing path, so the URL is just the base. The
						// full URL is the thumbnail; the preview takes the relative path.
						String files = ServerUrl.IMAG_URL+ob.optString("file_save_path");
						SharePicEntry entry = new SharePicEntry("", files, ob.optString("file_save_path"));
						mPics.add(entry);
						// One empty child per picture; the container's ViewAdapter fills it by
						// position.
						View view = mInflator.inflate(R.layout.goods_add_pic, null);
						picContainer.addChildView(view);
						picContainer.setVisibility(View.VISIBLE);					
					}
					// The picture section is shown only when there is at least one picture.
					if(mPics.size()>0){
						imgFujian.setVisibility(View.VISIBLE);
					}else{
						imgFujian.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}, mErrorListener);
	}


	/**
	 * Creates the ImageFetcher that the picture adapter uses. When there is no HTML content, plain
	 * text is shown.
	 */
	private void iniViewData() {
		// Each call builds a new fetcher with its own cache, replacing any earlier one, because
		// both initViews and the server reply call this.
		mImageFetcher = new ImageFetcher(this);
		mImageFetcher.addImageCache(this);
		String htmlContent = noticeBean.getBulletin_content();
		// A body without HTML shows the plain txt_content and starts no image thread.
		if (TextUtils.isEmpty(htmlContent)) {
			String txtContent =noticeBean.getTxt_content();
			content.setText(txtContent);
			mPics = new ArrayList<SharePicEntry>();
			return;
		}
		// Shows the HTML at once, before its images are fetched, so the text is readable while
		// they load.
		content.setText(Html.fromHtml(htmlContent));
		// Re-render the HTML with its images off the main thread, then show it via message 10
		new Thread(new Runnable() {
			@Override
			public void run() {
				// spanned is written on this worker thread and read by handler message 10, which
				// is sent only after the render finishes.
				spanned = Html.fromHtml(noticeBean.getBulletin_content(), new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						Log.i("source", source);
						try {
							Drawable drawable = null;
							// The cache is keyed by the src string exactly as it appears in the
							// HTML; on a miss the image is fetched from the base URL plus that src
							// and then cached.
							Bitmap getBitmap = DingDingApplication.getInstance().getAppIconCache().get(source);
							if (getBitmap != null) {
								drawable = new BitmapDrawable(getBitmap);
								LogX.getInstance().e("test", "有缓存");
							} else {
								drawable = Drawable.createFromStream(new URL(ServerUrl.IMAG_URL + source).openStream(), "");
								LogX.getInstance().e("test", "没有缓存");
								DingDingApplication.getInstance().getAppIconCache().put(source, ((BitmapDrawable) drawable).getBitmap(), AppIconCache.PICTURE_TYPE_ICON, true);
							}
							// Without bounds the drawable would have zero size and not appear, so
							// it is given its natural size.
							drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
							return drawable;
						} catch (Exception e) {
							e.printStackTrace();
							// Any failure, including a stream that does not decode to a bitmap,
							// yields null for that one image.
							return null;
						}
					}
				}, null);
				handler.sendEmptyMessage(10);
			}
		}).start();
		// The list is recreated while the worker thread may still be running; the thread never
		// touches mPics.
		mPics = new ArrayList<SharePicEntry>();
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
		
		picContainer.setViewAdapter(new PicContainer.ViewAdapter() {

			@Override
			public View getView(PicContainer parent, int position, View convertView) {
				if (convertView == null) {
					convertView = mInflator.inflate(R.layout.goods_add_pic, null);
				}
				RecyclingImageView pic = (RecyclingImageView) convertView.findViewById(R.id.goods_pic);
				pic.setOnClickListener(mOnPicClickListener);
				// The position stored as a tag is read back as the preview index when the picture
				// is tapped.
				pic.setTag(position);
				pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
				TextView cover = (TextView) convertView.findViewById(R.id.cover);
				cover.setVisibility(View.GONE);

				if (mPics != null) {
					SharePicEntry en = mPics.get(position);
					en.position = position;
					Object data = null;
					// The thumbnail is treated as a local file first; only an existing file is
					// loaded through ContentUriParam.
					if (TextUtils.isEmpty(en.thumbnail) == false) {
						File file = new File(en.thumbnail);
						if (file.exists()) {
							ImageWorker.ContentUriParam param = new ImageWorker.ContentUriParam(null, en.thumbnail, 1);
							data = param;
						}
					}
					if (data == null) {
						// Otherwise the thumbnail string itself, here the full server URL, is
						// handed to the fetcher.
						data = en == null ? null : en.thumbnail;
					}
					// The default bitmap shows until the fetch completes.
					mImageFetcher.loadImage(data, pic, BitmapUtil.getDefaultBitmap());
				}
				return convertView;
			}

			@Override
			public View getDefautView(PicContainer parent, View convertView) {
				if (convertView == null) {
					convertView = mInflator.inflate(R.layout.goods_add_pic, null);
				}
				TextView cover = (TextView) convertView.findViewById(R.id.cover);
				cover.setVisibility(View.INVISIBLE);

				RecyclingImageView pic = (RecyclingImageView) convertView.findViewById(R.id.goods_pic);
				pic.setImageResource(R.drawable.icon_shop_add_pic);
				pic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});
				return convertView;
			}
		});
	}
	ArrayList<SharePicEntry> mPics;
	PicContainer picContainer;
	View.OnClickListener mOnPicClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The tag set in the ViewAdapter gives the tapped position.
			int idex = (Integer) view.getTag();
			ArrayList<Photo> photos = new ArrayList<Photo>();
			for (SharePicEntry pic : mPics) {
				// Every picture goes into the preview list, so the preview can page through all of
				// them and index selects the tapped one.
				Photo p = new Photo("", "", pic.picWebUrl, null);
				photos.add(p);
			}
			Intent intent = new Intent(mContext, ImagePreviewActivity.class);
			intent.putExtra("index", idex);
			intent.putExtra("data", photos);
			mContext.startActivity(intent);
		}
	};
	/**
	 * Both static helpers put only the "id" extra, so screens opened this way show nothing until
	 * the server replies.
	 */
	public static Intent getIntent(Context con, String id) {
		Intent intent = new Intent(con, FileDetailActivity.class);
		intent.putExtra("id", id);
		return intent;
	}
	
	public static void skipToFileDetailActivity(Context con, String id) {
		Intent intent = new Intent(con, FileDetailActivity.class);
		intent.putExtra("id", id);
		con.startActivity(intent);
	}

	@Override
	public int getLayoutId() {
		// The layout must contain every view id looked up in initViews, including those inside
		// fujian_layout.
		return R.layout.activity_notice_detail_layout;
	}

	@Override
	public void initData() {
		
	}

}
