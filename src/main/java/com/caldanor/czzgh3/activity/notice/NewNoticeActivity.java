/*
 * Collects a notice's title, content, recipients, reminder flags, file attachments and up to nine
 * pictures, then posts it to the server. The contact, file and picture pickers report back through
 * onActivityResult. It fills memberBeanList and accept_member_ids_string, fujianList, or
 * mCheckList together with mPics. Submitting runs prepareSend, which merges pictures and
 * attachments into uploadFujianList and uploads every entry still lacking a web URL. Each upload
 * result returns through onFileUploadListeger, and createNotice is reached only once no entry in
 * that list lacks a URL. The picture grid is drawn by the PicContainer adapter from mPics, whose
 * indexes match the grid cells.
 */
package com.caldanor.czzgh3.activity.notice;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.bitmapfun.ImageWorker;
import com.android.bitmapfun.RecyclingImageView;
import com.android.bitmapfun.UriFileUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.FileUploadManager;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.contact.select.ContactsSelectListActivity;
import com.caldanor.czzgh3.activity.photoalbum.Photo;
import com.caldanor.czzgh3.activity.photoalbum.PhotoPreviewActivity;
import com.caldanor.czzgh3.activity.workgroup.PicContainer;
import com.caldanor.czzgh3.activity.workgroup.SharePicEntry;
import com.caldanor.czzgh3.adapter.FuJianAdapter;
import com.caldanor.czzgh3.bean.DeptOrMemberBean;
import com.caldanor.czzgh3.bean.FujianBean;
import com.caldanor.czzgh3.config.Constants;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.service.DingDingService;
import com.caldanor.czzgh3.utils.BitmapUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.widget.MyListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class NewNoticeActivity extends BaseActivity implements
		View.OnClickListener, FileUploadManager.OnFileUploadResponseListeger {

	/**
	 * Request codes matched in onActivityResult: 260 for the file chooser, 258 for picking
	 * pictures and 259 for coming back from the picture preview.
	 */
	public static final int add_fujian = 260;
	/**
	 * Caps both the picker's max_count and the number of returned URIs that ImageCompress handles.
	 */
	private static final int PIC_MAX_COUNT = 9;
	public static final int Add_GoodsPicture = 258;
	public static final int Remove_GoodsPicture = 259;

	private View back;
	private TextView submit_action;
	private TextView reset_action;
	private EditText notice_title;
	private EditText notice_content;
	private TextView accept_member_ids;
	/**
	 * Comma-joined ids of the chosen contacts, sent as rec_user_ids; an empty value means no one
	 * was picked, which prepareSend accepts only when isWhole is set.
	 */
	private String accept_member_ids_string = "";

	private TextView is_whole;
	/**
	 * Flipped by the is_whole click handler; initData clicks it once, so a new form starts in
	 * whole-audience mode with the member picker hidden.
	 */
	private boolean isWhole = false;

	private ArrayList<DeptOrMemberBean> memberBeanList = new ArrayList<DeptOrMemberBean>();
	private TextView system_alarm_tv;
	private TextView msg_alarm_tv;
	private LinearLayout accept_member_ids_layout;
	/**
	 * Strings "1" or "0" sent unchanged as is_system_notice and is_message_notice; the click in
	 * initData turns the system flag to "1" by default.
	 */
	private String is_system_notice = "0";
	private String is_message_notice = "0";
	TextView fujian_add_tv;
	/**
	 * Attachments chosen by the user; their ids are filled in by the upload and later joined into
	 * file_ids.
	 */
	ArrayList<FujianBean> fujianList = new ArrayList<FujianBean>();

	FuJianAdapter fujianAdapter;
	/**
	 * Rebuilt on every submit with one bean per picture followed by every attachment; while it is
	 * empty, upload callbacks do nothing.
	 */
	ArrayList<FujianBean> uploadFujianList = new ArrayList<>();
	private FileUploadManager mAddShareManager;
	private MyListView list_view_fujian = null;
	// 图片
	ArrayList<Photo> mCheckList = new ArrayList<>();
	LayoutInflater mInflator;
	/**
	 * One entry per picture cell, in grid order; after upload each entry also carries the web URL
	 * and id that createNotice joins into image_ids.
	 */
	ArrayList<SharePicEntry> mPics;
	LinearLayout mGoodsPicSelectedLayout;
	PicContainer picContainer;

	/**
	 * Opens the preview at the tapped picture, whose index is the tag set in getView; the
	 * preview's result comes back under Remove_GoodsPicture and replaces the whole selection.
	 */
	View.OnClickListener mOnPicClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int index = (int) view.getTag();
			Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
			intent.putExtra("max_count",mCheckList.size());
			intent.putExtra("index", index);
			intent.putParcelableArrayListExtra("select", mCheckList);
			intent.putParcelableArrayListExtra("data", mCheckList);
			startActivityForResult(intent, Remove_GoodsPicture);
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.activity_notice_new;
	}

	@Override
	public void initViews(Context context, View view) {
		mInflator = LayoutInflater.from(context);
		back = findViewById(R.id.back);
		submit_action = (TextView) findViewById(R.id.submit_action);
		reset_action = (TextView) findViewById(R.id.reset_action);
		accept_member_ids = (TextView) findViewById(R.id.accept_member_ids);
		notice_title = (EditText) findViewById(R.id.notice_title);
		notice_content = (EditText) findViewById(R.id.notice_content);
		accept_member_ids_layout = (LinearLayout) findViewById(R.id.accept_member_ids_layout);
		// Hidden at first; from then on its visibility follows the is_whole toggle.
		accept_member_ids_layout.setVisibility(View.GONE);
		is_whole = (TextView) findViewById(R.id.is_whole);
		system_alarm_tv = (TextView) findViewById(R.id.system_alarm_tv);
		msg_alarm_tv = (TextView) findViewById(R.id.msg_alarm_tv);
		fujian_add_tv = (TextView) findViewById(R.id.fujian_add_tv);
		list_view_fujian = (MyListView) findViewById(R.id.list_view_fujian);
		mGoodsPicSelectedLayout = (LinearLayout) findViewById(R.id.addpic);
		picContainer = (PicContainer) findViewById(R.id.goodspic_container);

	}

	@Override
	public void bindListener() {
		fujian_add_tv.setOnClickListener(this);
		system_alarm_tv.setOnClickListener(this);
		msg_alarm_tv.setOnClickListener(this);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prepareSend();
			}
		});
		is_whole.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click flips the mode; the member picker is shown only when the notice is
				// not sent to everyone.
				isWhole = !isWhole;
				if (isWhole) {
					is_whole.setSelected(true);
					accept_member_ids_layout.setVisibility(View.GONE);
				} else {
					is_whole.setSelected(false);
					accept_member_ids_layout.setVisibility(View.VISIBLE);
				}
			}
		});
		reset_action.setOnClickListener(this);
		accept_member_ids.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NewNoticeActivity.this,
						ContactsSelectListActivity.class);
				// Hands the current selection to the contact picker, which returns the new list
				// under the same key.
				intent.putExtra("memberBeanList", memberBeanList);
				startActivityForResult(intent, Constants.SELECT_CONTACTS);

			}
		});
    //选择图片
		mGoodsPicSelectedLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opened from the empty-state layout; this first pick passes no current selection,
				// unlike the add cell in getDefautView.
				Intent intent = new Intent("com.caldanor.czzgh3.picture.ACTION_MULTIPLE_PICK");
				intent.putExtra("max_count", PIC_MAX_COUNT);
				startActivityForResult(intent, Add_GoodsPicture);
			}
		});

		// PicContainer asks getView for each picture cell and getDefautView for the add cell.
		picContainer.setViewAdapter(new PicContainer.ViewAdapter() {
			@Override
			public View getView(PicContainer container, int index, View convertView) {
				if (convertView == null) {
					convertView = mInflator.inflate(R.layout.goods_add_pic, null);
				}

				RecyclingImageView image = (RecyclingImageView) convertView.findViewById(R.id.goods_pic);
				image.setOnClickListener(mOnPicClickListener);
				// The tag carries the cell index so mOnPicClickListener knows which picture to
				// open in the preview.
				image.setTag(index);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					((TextView) convertView.findViewById(R.id.cover)).setVisibility(View.GONE);

				if (mPics != null) {
					SharePicEntry item = mPics.get(index);
					item.position = index;

					Object imageResource = null;
					// A thumbnail that exists as a local file is loaded through a ContentUriParam;
					// otherwise the thumbnail string itself is passed to the fetcher.
					if (!TextUtils.isEmpty(item.thumbnail)) {
						File f = new File(item.thumbnail);
						if (f.exists()) {
							ImageWorker.ContentUriParam param = new ImageWorker.ContentUriParam(null, item.thumbnail, 1);
							imageResource = param;
						}
					}

					if (imageResource == null) {
						imageResource = item.thumbnail;
					}

					mImageFetcher.loadImage(imageResource, image, BitmapUtil.getDefaultBitmap());
				}

				return convertView;
			}

			@Override
			public View getDefautView(PicContainer container, View convertView) {
				if (convertView == null) {
					convertView = mInflator.inflate(R.layout.goods_add_pic, null);
				}

				((TextView) convertView.findViewById(R.id.cover)).setVisibility(View.INVISIBLE);

				RecyclingImageView addImage = (RecyclingImageView) convertView.findViewById(R.id.goods_pic);
				addImage.setImageResource(R.drawable.icon_shop_add_pic);
				addImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent("com.caldanor.czzgh3.picture.ACTION_MULTIPLE_PICK");
						intent.putExtra("max_count", PIC_MAX_COUNT);
						// Reopening the picker passes mCheckList as the current choice; the result
						// replaces the whole picture set rather than adding to it.
						intent.putExtra("select", mCheckList);
						startActivityForResult(intent, Add_GoodsPicture);
					}
				});

				return convertView;
			}
		});

	}

	@Override
	public void initData() {
		// The fetcher and its cache have to exist before the grid adapter loads any image.
		mImageFetcher = new ImageFetcher(this); //缓存图片
		mImageFetcher.addImageCache(this);

		mAddShareManager = new FileUploadManager();
		mAddShareManager.setOnFileUploadResponseListeger(this);
		fujianAdapter = new FuJianAdapter(mContext, fujianList);
		list_view_fujian.setAdapter(fujianAdapter);

		// Clicking in code runs the same handlers as a user tap: isWhole goes from false to true
		// and is_system_notice from "0" to "1".
		is_whole.performClick();
		system_alarm_tv.performClick();
		// getView skips image binding while mPics is null.
		mPics = new ArrayList<SharePicEntry>();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clears the text fields and the recipient selection, both the ids string and the bean
		// list.
		case R.id.reset_action:
			notice_title.setText("");
			notice_content.setText("");
			accept_member_ids.setText("");
			accept_member_ids_string = "";
			memberBeanList.clear();
			break;
		case R.id.fujian_add_tv:
			showFileChooser();
			break;
		case R.id.system_alarm_tv:
			// Each tap flips the flag between "1" and "0" and mirrors it in the view's selected
			// state.
			if (is_system_notice.equals("1")) {
				is_system_notice = "0";
				system_alarm_tv.setSelected(false);
			} else {
				is_system_notice = "1";
				system_alarm_tv.setSelected(true);
			}
			break;
		case R.id.msg_alarm_tv:
			if (is_message_notice.equals("1")) {
				is_message_notice = "0";
				msg_alarm_tv.setSelected(false);
			} else {
				is_message_notice = "1";
				msg_alarm_tv.setSelected(true);
			}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, so cancelled pickers are ignored.
		if (resultCode == -1) {
			switch (requestCode) {
			case Constants.SELECT_CONTACTS:
				memberBeanList = (ArrayList<DeptOrMemberBean>) data
						.getSerializableExtra("memberBeanList");
				StringBuffer buffer = new StringBuffer();
				StringBuffer buffer2 = new StringBuffer();
				// Builds ids and names side by side, adding a comma after every element but the
				// last; ids 3 and 7 give "3,7".
				for (int i = 0; i < memberBeanList.size(); i++) {
					if (i == memberBeanList.size() - 1) {
						buffer.append(memberBeanList.get(i).getId());
						buffer2.append(memberBeanList.get(i).getName());
					} else {
						buffer.append(memberBeanList.get(i).getId());
						buffer.append(",");
						buffer2.append(memberBeanList.get(i).getName());
						buffer2.append(",");
					}

				}
				accept_member_ids_string = buffer.toString();
				accept_member_ids.setText(buffer2.toString());
				break;
			case add_fujian: // 选择文件
				Uri uri = data.getData();
				// The content URI is turned into a file path so the name and length can be read;
				// that path is what prepareSend later uploads.
				String uriString = UriFileUtils.getPath(mContext, uri);
				File file = new File(uriString);
				String fileName = file.getName();
				String fileSize = Utils.getFileSize(file.length());
				FujianBean f = new FujianBean();
				f.setFilePath(uriString);
				f.setFile_name(fileName);
				f.setFile_size(fileSize);
				fujianList.add(f);
				fujianAdapter.notifyDataSetChanged();
				break;

			case Add_GoodsPicture:
				if (data != null) {
					// The returned photo list replaces mCheckList, the grid is emptied, and the
					// pictures are rebuilt from the EXTRA_STREAM URIs.
					mCheckList = data.getParcelableArrayListExtra("photo_data");
					mPics.clear();
					picContainer.removeViews();
					picContainer.refresh();
					handleShareMultipleImages(data);

				}
				break;

			case Remove_GoodsPicture:
				if (data != null) {
					// Same rebuild as a fresh pick, so pictures removed in the preview drop out of
					// the grid.
					mCheckList = data.getParcelableArrayListExtra("photo_data");
					mPics.clear();
					picContainer.removeViews();
					picContainer.refresh();
					handleShareMultipleImages(data);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 上传文件后以后的回调。如果全部上传完成就提交。
	 */
	@Override
	public void onFileUploadListeger(final FujianBean fujianBean, final boolean bUploaded) {
		// Upload results may arrive off the UI thread, so all list and view work is posted to it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (uploadFujianList == null) {
					return;
				}
				// An empty list means no submit is in progress, so stray callbacks are ignored.
				if (uploadFujianList.size() == 0) {
					return;
				}
				// A result without a web URL ends the submit: a toast is shown, the waiting dialog
				// closes and this callback does not call createNotice.
				if (TextUtils.isEmpty(fujianBean.getWebUrl())) {
					ShowUtils.showToast("文件上传失败");
					hideWaitingDialog();
					return;
				}
				boolean isAllUploaded = true;
				fujianBean.setUploaded(bUploaded);
				// indexOf relies on FujianBean equality; a bean that is not in the current list is
				// ignored.
				int index = uploadFujianList.indexOf(fujianBean);
				if (index < 0) {
					return;
				}

				// 将上传结果写回对应的图片
				for (SharePicEntry pic: mPics) {
					if (fujianBean.getFilePath().equals(pic.pic)) {
						pic.picWebUrl = fujianBean.getWebUrl();
						pic.id = fujianBean.getId();
					}
				}

				uploadFujianList.set(index, fujianBean);
				// Null entries are skipped, and a single empty URL holds the notice back; with two
				// pictures and one file, createNotice runs on the callback that fills the last
				// missing URL.
				for (int i = 0; i < uploadFujianList.size(); i++) {
					FujianBean fb = uploadFujianList.get(i);
					if (null != fb && TextUtils.isEmpty(fb.getWebUrl())) {
						isAllUploaded = false;
						break;
					}
				}

				// 当所有附件都上传完毕后才能提交
				if (isAllUploaded) {
					createNotice();
				}
			}
		});
	}

	@Override
	public void onFileUploadProgress(FujianBean fujianBean, Boolean b) {

	}

	class ImageCompress extends AsyncTask<Uri, String, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Uri... uris) {

			// At most nine URIs are handled; null ones are skipped but keep their index.
			int count = Math.min(uris.length, PIC_MAX_COUNT);
			for (int i = 0; i < count; i++) {
				final int index = i;
				final Uri uri = uris[i];
				if (uri == null) {
					continue;
				}

				final String currentImagePath = UriFileUtils.getPath(mContext,
						uri);

				// Media URIs are published at once, with the resolved path as both picture and
				// thumbnail; other URIs are scanned first, and the scanned path becomes the
				// thumbnail when the scan completes.
				if (UriFileUtils.isMediaUri(uri)) {//如果是Media数据
					publishProgress(currentImagePath, currentImagePath,
							Integer.toString(index));

				} else {
					MediaScannerConnection.scanFile(mContext,
							new String[] { uri.getPath() }, null,
							new MediaScannerConnection.OnScanCompletedListener() {
								@Override
								public void onScanCompleted(String path, Uri uri) {
									publishProgress(currentImagePath, path,
											Integer.toString(index));
								}
							});
				}
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
			// Runs on the UI thread, so mPics and the grid are changed only there.
			addPic(progress[0], progress[1]);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	private void handleShareMultipleImages(Intent intent) {
		ArrayList<Uri> imageUri = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

		// With no URIs the grid stays empty after the clear done in onActivityResult.
		if (imageUri == null || imageUri.size() == 0) {
			return;
		}

		handleImage(imageUri);
	}

	private void handleImage(ArrayList<Uri> uris) {
		ImageCompress task = new ImageCompress();
		task.execute(uris.toArray(new Uri[]{}));
	}

	/**
	 * The entry is appended in the same order as its new cell, so the cell's index finds it in
	 * mPics; showing the container hides the empty-state picker.
	 */
	private void addPic(String absPath, String thumbnail) {
		SharePicEntry picItem = new SharePicEntry(absPath, thumbnail, null);
		mPics.add(picItem);
		View convertView = mInflator.inflate(R.layout.goods_add_pic, null);
		picContainer.addChildView(convertView);
		picContainer.setVisibility(View.VISIBLE);
		mGoodsPicSelectedLayout.setVisibility(View.GONE);
	}

	private void showFileChooser() {
		// Any openable file type; the result arrives as add_fujian, and if no app can handle the
		// intent the exception is swallowed and nothing happens.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			startActivityForResult(
					Intent.createChooser(intent, "Select a File to Upload"),
					add_fujian);
		} catch (ActivityNotFoundException ex) {
		}
	}

	private void prepareSend() {

		// Checks title, then content, then recipients, stopping at the first failure with a toast;
		// recipients may be empty only in whole mode.
		if (TextUtils.isEmpty(notice_title.getText().toString())) {
			ShowUtils.showToast("请输入主题");
			return;
		}
		if (TextUtils.isEmpty(notice_content.getText().toString())) {
			ShowUtils.showToast("请输入内容");
			return;
		}
		if (TextUtils.isEmpty(accept_member_ids_string) && !isWhole) {
			ShowUtils.showToast("请选择要发送的人员");
			return;
		}
		ShowUtils.hideSoftInput(this);
		showWaitingDialog();
		// Pictures go in first, then attachments; beans that already have a web URL are not
		// uploaded again.
		uploadFujianList.clear();
    //判断图片是否上传
		boolean needUpload = false;
		//mPics是选择图片时候用类
		for (SharePicEntry item : mPics) {
			FujianBean bean = new FujianBean();
			bean.setFilePath(item.pic);
			bean.setWebUrl(item.picWebUrl);
			bean.setId(item.id);
			uploadFujianList.add(bean);
		}

		uploadFujianList.addAll(fujianList);

		final int len = uploadFujianList.size();
		for (int i = 0; i < len; i++) {
			FujianBean f = uploadFujianList.get(i);
			if (f == null) {
				continue;
			}
			if (TextUtils.isEmpty(f.getWebUrl())) {
				needUpload = true;
				// Each upload reports back through onFileUploadListeger.
				mAddShareManager.asyncUploadFile(f, null);
			}
		}

		// When every entry already has a URL, or there are none, the notice is sent at once.
		if (!needUpload) {
			createNotice();
		}
	}

	// 创建公告
	protected void createNotice() {
		// Joins ids with commas: attachments with ids 11 and 12 give "11,12", and an empty list
		// gives an empty string.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < fujianList.size(); i++) {
			if (i != fujianList.size() - 1) {
				buffer.append(fujianList.get(i).getId() + ",");
			} else {
				buffer.append(fujianList.get(i).getId());
			}
		}

		StringBuffer buffer2 = new StringBuffer();
		for (int i = 0; i < mPics.size(); i++) {
			if (i != mPics.size() - 1) {
				buffer2.append(mPics.get(i).id + ",");
			} else {
				buffer2.append(mPics.get(i).id);
			}
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("bulletin_title", notice_title.getText().toString().trim());
		// The user id is read from stored preferences.
		params.put("user_id",new SharedPreferencesManager(mContext).readUserId());
		params.put("bulletin_type", "2");	// 消息公告固定为2
		params.put("bulletin_content",notice_content.getText().toString()
						.trim());
		params.put("rec_user_ids", accept_member_ids_string);
		params.put("is_system_notice", is_system_notice);
		params.put("is_message_notice", is_message_notice);
		// Whole mode sends "1"; rec_user_ids is sent as well, even when empty.
		params.put("is_whole", isWhole ? "1" : "0");
		params.put("file_ids", buffer.toString());
		params.put("image_ids", buffer2.toString());
		getDataFromServer(Request.Method.POST, ServerUrl.URL_ADDBULLETIN,
				params, QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {

					@Override
					public void onResponse(Request<?> request,
							QBStringDataModel response) {
						// On success the server's description is shown, the unread count is
						// refreshed and the screen closes; request errors go to mErrorListener.
						try {
							ShowUtils.showToast(response.getDescription());
							DingDingService.getUnReadNum();
							finish();

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}, mErrorListener);
	}

}
