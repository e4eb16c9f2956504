/*
 * Shows one book's details fetched from the server and lets the user open the book file, add it to
 * or remove it from the bookshelf, and preview the cover. The book id comes either from a
 * serialized BookBean in the "data" extra or from the "vacateId" string extra. initViews binds the
 * views and starts getBookDetail, whose response replaces bookBean, fills the views and starts a
 * download when the local file is missing. mHandler later writes the downloaded path back into
 * bookBean. A shelf change posts to the server, then fetches the details again and flags
 * BooksActivity to reload.
 */
package com.caldanor.czzgh3.activity.books;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.photoalbum.ImagePreviewActivity;
import com.caldanor.czzgh3.activity.photoalbum.Photo;
import com.caldanor.czzgh3.bean.book.BookBean;
import com.caldanor.czzgh3.bean.book.MyFile;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.push.PushManager;
import com.caldanor.czzgh3.service.DingDingService;
import com.caldanor.czzgh3.utils.FileDownManager;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.SuffxUtils;
import com.caldanor.czzgh3.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookDetailActivity extends BaseActivity implements View.OnClickListener {
	private SharedPreferencesManager sharedPreferencesManager;
	private String vacateId;
	private View barItem;
	private ImageView backImageView;
	private TextView txtTitle;
	private TextView txtRight;
	private ImageView vacate_head_img;
	/**
	 * Placeholder passed to the image fetcher, shown until the cover image loads.
	 */
	private Bitmap defaultBitmap = null;// 默认图片

	private TextView nameTV;
	private TextView des_tv;
	private TextView content_tv;
	private LinearLayout read_layout;

	/**
	 * Stays null until it arrives in the intent or from the detail response; onClick ignores every
	 * tap while it is null.
	 */
	private BookBean bookBean;

	private LinearLayout ope_layout;
	private TextView ope_tv;

	@Override
	public void initViews(Context mContext, View contentView) {
		this.mContext = mContext;
		sharedPreferencesManager = new SharedPreferencesManager(mContext);
		Bundle mBundle = getIntent().getExtras();
		bookBean = (BookBean) mBundle.getSerializable("data");
		// With no serialized bean, the id must come from the "vacateId" extra set by
		// skipBookDetailActivity or getIntent.
		if(bookBean==null){
			vacateId = mBundle.getString("vacateId");
		}else{
			vacateId = bookBean.getInt_id();
		}
		PushManager.cancelNotificaton(vacateId);

		initHead();
		vacate_head_img = (ImageView) findViewById(R.id.vacate_head_img);
		defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.default_avatar);
		nameTV=(TextView) findViewById(R.id.name_tv);
		des_tv=(TextView) findViewById(R.id.des_tv);
		content_tv=(TextView) findViewById(R.id.content_tv);
		read_layout=(LinearLayout) findViewById(R.id.read_layout);
		ope_layout=(LinearLayout) findViewById(R.id.ope_layout);
		ope_tv=(TextView) findViewById(R.id.ope_tv);
		// The request is sent only after every view is found, because its response writes into
		// those views.
		getBookDetail();
	}

	private void initHead() {
		barItem = findViewById(R.id.detail_vacate_mume);
		backImageView = (ImageView) barItem.findViewById(R.id.back);
		txtTitle = (TextView) barItem.findViewById(R.id.middle_txt);
		txtTitle.setText("书籍详情");
		txtRight = (TextView) barItem.findViewById(R.id.right_txt);

	}

	@Override
	public void bindListener() {
		read_layout.setOnClickListener(this);
		ope_layout.setOnClickListener(this);
		vacate_head_img.setOnClickListener(this);
	}

	@Override
	public void initData() {

		mImageFetcher = new ImageFetcher(BookDetailActivity.this);
		mImageFetcher.addImageCache(BookDetailActivity.this);
		// Scrolls the page back to the top after a 500 ms delay, posted on the looper of the
		// thread that runs initData.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				((ScrollView) findViewById(R.id.scrollview)).scrollTo(0, 0);
			}
		}, 500);
	}

	@Override
	public int getLayoutId() {
		// requestWindowFeature only works before the content view is set, so getLayoutId must be
		// called before that happens.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		return R.layout.activity_book_detail;

	}

	@Override
	public void onClick(View v) {
		if (bookBean == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.read_layout://阅读
			// The path can still be null while the download is running; openFile reports that case
			// instead of opening anything.
			openFile(bookBean.getBook_file().getFile_path());
			break;
		case R.id.ope_layout:
			// A value of 1 means the book is on the shelf, so the tap removes it; any other value
			// adds it.
			if(bookBean.getIs_in_bookshelf()==1){
				outBooks(ServerUrl.URL_outBookShelf);
			}else{
				inBooks(ServerUrl.URL_inBookShelf);
			}
			break;

		case R.id.vacate_head_img:
			ArrayList<Photo> images = new ArrayList<Photo>();
			// Wraps the cover's web path in a single Photo, and the preview opens at index 0.
			Photo photoImg = new Photo("", "", bookBean.getBook_font_img().getFile_web_path(),null);
			images.add(photoImg);
			Intent intent = new Intent(mContext, ImagePreviewActivity.class);
			intent.putExtra("index", 0);
			intent.putExtra("data", images);
			mContext.startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Sends the book id and the stored user id, then parses the "data" JSON in two steps: Gson
	 * maps the whole object to BookBean, then the nested "book_font_img" and "book_file" objects
	 * are parsed again into MyFile and set on the bean.
	 */
	private void getBookDetail() {
		showWaitingDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("book_int_id", vacateId);
		SharedPreferencesManager shere = new SharedPreferencesManager(mContext);
		String user_id = shere.readUserId();
		params.put("user_int_id", user_id);

		getDataFromServer(0, ServerUrl.URL_getBookDetail, params,
				QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

					@Override
					public void onResponse(Request<?> request,
							QBStringDataModel result) {
						try {
							hideWaitingDialog();
							String data = result.getData();
							JSONObject json = new JSONObject(data);
							bookBean = new Gson().fromJson(json.toString(), BookBean.class);
							// If "book_font_img" is absent, optJSONObject returns null; the
							// resulting exception goes to the generic catch and the views stay
							// unfilled.
							MyFile font_file = new Gson().fromJson(json.optJSONObject("book_font_img").toString(), MyFile.class);
							bookBean.setBook_font_img(font_file);
							DingDingService.getUnReadNum();
							//加载图片
							mImageFetcher.loadImage(ServerUrl.IMAG_URL + font_file.getFile_zip_web_path(), vacate_head_img, defaultBitmap);

							nameTV.setText(bookBean.getBook_title());
							des_tv.setText(bookBean.getBook_type_name());
							content_tv.setText(bookBean.getBook_desc_txt());
							// The button label follows the same is_in_bookshelf == 1 rule that
							// onClick uses to choose remove or add.
							if(bookBean.getIs_in_bookshelf()==1){
								ope_tv.setText("从书架移除");
							}else{
								ope_tv.setText("添加到我的书架");
							}

							MyFile mFile = new Gson().fromJson(json.optJSONObject("book_file").toString(), MyFile.class);
//                          下载书籍
							File pictureFile=new File(mFile.getFile_path());
							// A download starts only when the local file is missing and a web path
							// exists. FileDownManager is keyed by the file's numeric id and
							// reports back through mHandler.
							if(!pictureFile.exists()&&!TextUtils.isEmpty(mFile.getFile_web_path())){
								String filePath=FileDownManager.down(mHandler, Utils.parseStringToInt(mFile.getInt_id()), ServerUrl.FILE_DOWN_URL+ mFile.getFile_web_path(), mFile.getFile_save_name());
								mFile.setFilePath(filePath);
							}
							// The file is set on the bean after the download has started, and
							// mHandler later updates this same object's path.
							bookBean.setBook_file(mFile);

						} catch (JSONException e) {
							// Any parse or view failure is shown as a toast with the exception
							// text.
							stopProgressDialog();
							Toast.makeText(BookDetailActivity.this.getBaseContext(),
									e.toString(), Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						} catch (Exception e) {
							stopProgressDialog();
							Toast.makeText(BookDetailActivity.this.getBaseContext(),
									e.toString(), Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

				}, mErrorListener);

	}

	//从书架移除
	private void outBooks(String url){
		showWaitingDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("book_int_ids", vacateId);
		SharedPreferencesManager shere = new SharedPreferencesManager(mContext);
		String user_id = shere.readUserId();
		params.put("user_int_id", user_id);

		// Unlike the add request, the removal sends the id under the plural key "book_int_ids".
		getDataFromServer(1, url, params,
				QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

					@Override
					public void onResponse(Request<?> request,
										   QBStringDataModel result) {
						try {
							hideWaitingDialog();
							ShowUtils.showToast(result.getDescription());
							// RESULT_OK tells the calling screen that the shelf changed. The
							// details are then fetched again so the button label and
							// is_in_bookshelf match the server, and the static flag tells
							// BooksActivity to reload.
							setResult(Activity.RESULT_OK);
							getBookDetail();
							BooksActivity.isNeedGetData=true;
						} catch (Exception e) {
							stopProgressDialog();
							Toast.makeText(BookDetailActivity.this.getBaseContext(),
									e.toString(), Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

				}, mErrorListener);

	}
	//添加到书架
	private void inBooks(String url){
		showWaitingDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("book_int_id", vacateId);
		SharedPreferencesManager shere = new SharedPreferencesManager(mContext);
		String user_id = shere.readUserId();
		params.put("user_int_id", user_id);

		getDataFromServer(1, url, params,
				QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

					@Override
					public void onResponse(Request<?> request,
										   QBStringDataModel result) {
						try {
							hideWaitingDialog();
							ShowUtils.showToast(result.getDescription());
							// The same follow-up as removal: set the result, fetch the details
							// again, and flag BooksActivity.
							BookDetailActivity.this.setResult(Activity.RESULT_OK);
							getBookDetail();
							BooksActivity.isNeedGetData=true;
						} catch (Exception e) {
							stopProgressDialog();
							Toast.makeText(BookDetailActivity.this.getBaseContext(),
									e.toString(), Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

				}, mErrorListener);

	}

	/**
	 * 启动书籍详情
	 *
	 * @param context
	 * @param id
	 */
	public static void skipBookDetailActivity(Context context, String id) {
		// Passes only the id, so initViews takes the branch that reads "vacateId".
		Intent mIntent = new Intent(context, BookDetailActivity.class);
		mIntent.putExtra("vacateId", id);
		context.startActivity(mIntent);
	}

	public static Intent getIntent(Context context, String id) {
		// Builds the same intent as skipBookDetailActivity but returns it without starting it.
		Intent mIntent = new Intent(context, BookDetailActivity.class);
		mIntent.putExtra("vacateId", id);
		return mIntent;
	}

	private void openFile(String path) {
		// An empty path means the download has not yet reported a location; a path whose file is
		// missing is reported as a download error.
		if(TextUtils.isEmpty(path)){
			ShowUtils.showToast("文件不存在,正在下载");
			return;
		}
		File file = new File(path);
		if(!file.exists()){
			ShowUtils.showToast("下载出错");
			return;
		}
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = SuffxUtils.getMIMEType(file);
		intent.setDataAndType(Uri.fromFile(file), type);
		// Checks first that some app handles the intent, because startActivity with no match
		// throws ActivityNotFoundException.
		if(hasApp(intent)){
			mContext.startActivity(intent);
		}else{
			ShowUtils.showToast("您的手机不支持打开此类文件");
		}
	}

	public boolean hasApp(Intent intent){
		PackageManager packageManager = mContext.getPackageManager();
		// Returns true when at least one activity resolves the intent with no flags.
		List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
		return activities.size() > 0;
	}

	// 下载回调：保存书籍文件的本地路径
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be the downloaded file's path as a String. bookBean and its book_file
			// must already be set when the message arrives, or this throws.
			bookBean.getBook_file().setFile_path((String)msg.obj);
		}

	};
}
