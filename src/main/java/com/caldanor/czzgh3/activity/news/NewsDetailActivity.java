/*
 * Shows one news item. The item comes from the intent, either as a whole bean or as just an id.
 * Whatever is known is rendered at once, then the full record is fetched from the server and
 * rendered again. initViewData fills the content three ways: plain Html text right away, a Spanned
 * with downloaded images built on a background thread and handed over through the handler, and the
 * raw HTML in a WebView. Both back paths return the list position that was received, with result
 * code -1 (RESULT_OK), so the caller can find the row.
 */
package com.caldanor.czzgh3.activity.news;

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
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.NewsBean;
import com.caldanor.czzgh3.bean.memo.DateUtil;
import com.caldanor.czzgh3.cache.AppIconCache;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.LogX;
import com.caldanor.czzgh3.utils.ScreenUtil;
import com.caldanor.czzgh3.utils.Utils;

import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class NewsDetailActivity extends BaseActivity {

	private View back;

	private WebView content_webview;
	private TextView title;
	private TextView title_content;
	private TextView content;
	private TextView time;

	private TextView source;
	private TextView source_url;
	private NewsBean newsBean = new NewsBean();

	private LinearLayout content_view;
	private Spanned spanned;
	private int position;

	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs
	 * there; message 10 comes from the image thread once spanned is ready, and swaps in the
	 * version with images.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 10)
				content.setText(spanned);
			super.handleMessage(msg);
		};
	};

	@Override
	public void onBackPressed() {
		// Sends back the position extra it was started with, or -1 if none was given, using
		// RESULT_OK (-1).
		Intent intent = new Intent();
		intent.putExtra("position", position);
		setResult(-1, intent);
		super.onBackPressed();
	}

	@Override
	public void initViews(Context context, View view) {
		// A serialized bean from the caller is used whole; otherwise only the id is set, and the
		// other fields stay empty until the server reply fills them.
		if(null != getIntent().getSerializableExtra("newsBean")) {
			newsBean = (NewsBean)getIntent().getSerializableExtra("newsBean");
		} else {
			String id = getIntent().getStringExtra("id");
			newsBean.setInt_id(id);

		}
		// Stays -1 when the launcher passed no position, as the static builders below do.
		position = getIntent().getIntExtra("position", -1);
		content_webview = (WebView) findViewById(R.id.content_webview);
		title_content = (TextView) findViewById(R.id.title_content);
		title_content.setText(getIntent().getStringExtra("title"));
		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		time = (TextView) findViewById(R.id.time);
		source = (TextView) findViewById(R.id.source);
		content_view = (LinearLayout) findViewById(R.id.content_view);
		back = findViewById(R.id.back);

		// Enables JavaScript and zoom for the WebView that renders the content HTML.
		content_webview.getSettings().setJavaScriptEnabled(true);
		content_webview.getSettings().setSupportZoom(true);
		content_webview.setWebChromeClient(new WebChromeClient());
		content_webview.getSettings().setSupportZoom(true);
		content_webview.getSettings().setBuiltInZoomControls(true);
		content_webview.getSettings().setDisplayZoomControls(true);
		// Renders the partial bean now; initViewData runs again from initData and again after the
		// server reply replaces newsBean.
		initViewData();
		// The request reads the id from newsBean itself, which here is the same value as the
		// argument.
		queryNewsList(newsBean.getInt_id());
	}

	@Override
	public void bindListener() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("position", position);
				setResult(-1, intent);
				finish();
			}
		});
		findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shares as text/html, with the title as subject and the title plus content,
				// joined by CRLF, as body; the chooser lets the user pick the target app.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/html");
				intent.putExtra("android.intent.extra.SUBJECT", newsBean.getTitle());
				intent.putExtra("android.intent.extra.TEXT", newsBean.getTitle()+"\r\n"+newsBean.getContent());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent, "分享"));
			}
		});
	}

	@Override
	public void initData() {
		mImageFetcher = new ImageFetcher(this);
		mImageFetcher.addImageCache(this);
		initViewData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_news_detail_layout;
	}

	/**
	 * Both builders pass only an id, so the screen starts from the id-only path and relies on the
	 * server fetch for its content.
	 */
	public static Intent getIntent(Context context, String id) {
		Intent intent = new Intent(context, NewsDetailActivity.class);
		intent.putExtra("id", id);
		return intent;
	}

	public static void skipToNewsDetailActivity(Context context, String id) {
		Intent intent = new Intent(context, NewsDetailActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	protected void queryNewsList(String id) {
		HashMap<String, String> lists = new HashMap<String, String>();
		lists.put("news_int_id", newsBean.getInt_id());
		getDataFromServer(Request.Method.GET, ServerUrl.URL_GETNEWSDETAIL, lists, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

			@Override
			public void onResponse(Request<?> request, QBStringDataModel paramObject) {
				try {
					// The dialog is hidden before parsing, so a parse failure does not leave it on
					// screen.
					hideWaitingDialog();
					String jsonString = paramObject.getData();
					JSONObject jObject = new JSONObject(jsonString);
					// The server copy replaces the whole bean; if parsing throws, the exception is
					// printed and the earlier display stays.
					newsBean = JsonUtil.parseJsonToBean(jObject, NewsBean.class);
					initViewData();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, mErrorListener);
	}

	private void initViewData() {
		// Nothing is rendered while newsBean is null.
		if (null != newsBean) {
			title.setText(newsBean.getTitle());
			title_content.setText(newsBean.getTitle());
			content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			// The first pass shows the text at once, without images, while the image-bearing
			// version is built in the background.
			content.setText(Html.fromHtml(""+newsBean.getContent()));
			final String html = newsBean.getContent();
			// A worker thread is needed because the ImageGetter below downloads images with a
			// blocking openStream, which Android forbids on the main thread.
			if (null != html) new Thread(new Runnable() {
				
				@Override
				public void run() {  
					spanned=  Html.fromHtml(html, new Html.ImageGetter() {

						@Override
						public Drawable getDrawable(String src) {
							Log.i("source", src);
							try {
								final Drawable d;
								// An app-wide bitmap cache keyed by image URL; a hit skips the
								// network entirely.
								Bitmap bitmap = DingDingApplication.getInstance().getAppIconCache().get(src);
								if (null != bitmap) {
									d = new BitmapDrawable(bitmap);
									LogX.getInstance().e("test", "有缓存");
								} else {
									// On a miss the image is downloaded and decoded, and its
									// bitmap is stored so the next view of the same URL is served
									// from the cache.
									d = Drawable.createFromStream(new URL(src).openStream(), "");
									LogX.getInstance().e("test", "没有缓存");
									DingDingApplication.getInstance().getAppIconCache().put(src, ((BitmapDrawable)d).getBitmap(), AppIconCache.PICTURE_TYPE_ICON, true);//保存到缓存，下次可以不用去拉取。显示速度快。
								}
								// A zero width keeps the drawable's natural bounds and avoids
								// dividing by zero below.
								if (d.getIntrinsicWidth() == 0)  
									d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
								else {
									// The image is scaled to the screen width less 14dp, keeping
									// its aspect ratio; e.g. 400x300 at an available width of 1066
									// gives h = 300*1066/400 = 799, and the bounds run from -199
									// to 599, shifting the image up by a quarter of its height.
									int h = d.getIntrinsicHeight() * (ScreenUtil.getWidth()-Utils.dpToPixel(NewsDetailActivity.this, 14))/ d.getIntrinsicWidth();
									d.setBounds(0, -h / 4, ScreenUtil.getWidth()-Utils.dpToPixel(NewsDetailActivity.this, 14), h * 3 / 4);
								}
								return d;
							} catch (Exception e) {
								e.printStackTrace();
								// A failed image only returns null for that source; the other
								// images still go through the getter.
								return null;
							}
						}
					}, null);  
					// Posted only after the whole Spanned, with every image, has been built.
					handler.sendEmptyMessage(10);
				}
			}).start();
			// create_time is formatted through DateUtil.formatDataNoHMS and prefixed with a fixed
			// label.
			time.setText("发布时间："
					+ DateUtil.formatDataNoHMS((newsBean.getCreate_time())));
			content_view.setVisibility(View.VISIBLE);
			// The WebView gets the same raw HTML with no base URL, so only absolute links and
			// image sources resolve.
			content_webview.loadDataWithBaseURL(null,
					newsBean.getContent(), "text/html", "utf-8", null);
		}
	}
}
