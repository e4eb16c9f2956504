/*
 * Lets the user edit their profile details and avatar, starting from a UserDetailBean passed in
 * the launching intent under "data". In saveInfo the edited phone, mobile, email and department
 * values are validated, copied into that bean and posted to the server; on success the bean is
 * returned to the caller as the activity result. Tapping the avatar chains a picker request, a 300
 * by 300 crop, a local save and an asynchronous upload. The upload callback records the uploaded
 * web URL in head_url so the next save sends it.
 */
package com.caldanor.czzgh3.activity.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.ImageFetcher;
import com.android.bitmapfun.ImageLoadListener;
import com.android.bitmapfun.ImageWorker;
import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.workgroup.SharePicEntry;
import com.caldanor.czzgh3.activity.workgroup.WorkCircleUploadManager;
import com.caldanor.czzgh3.bean.UserDetailBean;
import com.caldanor.czzgh3.bean.user.UserBean;
import com.caldanor.czzgh3.config.Constants;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.BitmapUtil;
import com.caldanor.czzgh3.utils.FileUtil;
import com.caldanor.czzgh3.utils.LogX;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.TakePicture;
import com.caldanor.czzgh3.utils.Utils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Acts as its own click listener for the title bar and avatar, and as the upload listener
 * registered in initData.
 */
public class ModifyMineInfoActivity extends BaseActivity implements
		android.view.View.OnClickListener,
		com.caldanor.czzgh3.activity.workgroup.WorkCircleUploadManager.OnFileUploadResponseListeger {
	private ImageView my_head_iv;
	private TextView right;
	private ImageView back;
	private TextView title;
	private RelativeLayout barItem;
	/**
	 * Request codes for the two chained activity results: the picker first, then the crop launched
	 * from its result. AVATAR_SIZE is both the crop size and the minimum edge below which
	 * saveAvatar scales a bitmap up.
	 */
	private static final int REQUEST_ACATAR = 2999;
	private static final int REQUEST_CROP_ACATAR = 2998;
	private static final int AVATAR_SIZE = 300;
	private EditText tel_tv;
	private EditText danwei_tv;
	private EditText mail_tv;
	private EditText mobile_tv;
	/**
	 * Profile being edited, set only in initData from the intent; saveInfo, modifyMemberDetail and
	 * the upload callback all read it without a null check.
	 */
	private UserDetailBean bean = null;
	private WorkCircleUploadManager mAddShareManager;
	/**
	 * Web URL of the last uploaded avatar; it stays empty until an upload succeeds, and
	 * modifyMemberDetail only overrides the bean's head_url when it is non-empty.
	 */
	private String head_url = "";

	@Override
	public void initViews(Context ct, View view) {
		initHead(view);
		my_head_iv = (ImageView) findViewById(R.id.my_head_iv);
		danwei_tv = (EditText) findViewById(R.id.danwei_tv);
		mail_tv = (EditText) findViewById(R.id.mail_tv);
		tel_tv = (EditText) findViewById(R.id.tel_tv);
		mobile_tv = (EditText) findViewById(R.id.mobile_tv);
	}

	@SuppressLint("NewApi")
	private void initHead(View view) {
		barItem = (RelativeLayout) findViewById(R.id.more_mume);
		back = (ImageView) barItem.findViewById(R.id.left_image);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title = (TextView) barItem.findViewById(R.id.middle_name);
		title.setText("个人信息");
		right = (TextView) barItem.findViewById(R.id.right_title);
		right.setText("完成");
		right.setOnClickListener(this);
	}

	@Override
	public void bindListener() {
		my_head_iv.setOnClickListener(this);
	}

	/**
	 * Validates mobile and email only when they are non-empty, copying values into bean as it
	 * goes. An invalid value shows a toast and returns before any request, but fields copied
	 * before that point stay in bean; for example, a bad email still leaves the new mobile, tel
	 * and department set.
	 */
	private void saveInfo() {
		String tel = tel_tv.getText().toString().trim();
		String mobile = mobile_tv.getText().toString().trim();
		String email = mail_tv.getText().toString().trim();
		String dept = danwei_tv.getText().toString().trim();

		// 手机号格式校验
		Pattern p = Pattern
				.compile("^[1](([3][0-9])|([4][5,7,9])|([5][^4,6,9])|([6][6])|([7][3,5,6,7,8])|([8][0-9])|([9][8,9]))[0-9]{8}$");
		if (!TextUtils.isEmpty(mobile)) {
			if (p.matcher(mobile).matches()) {
				bean.setMobile(mobile);
			} else {
				ShowUtils.showToast("联系方式不正确，请填写手机号！");
				return;
			}
		} else {
			bean.setMobile(mobile);
		}

		bean.setTel(tel);

		bean.setDept_name(dept);
		ShowUtils.hideSoftInput(this);

		if (!TextUtils.isEmpty(email)) {
			if (Utils.isEmailAddress(email)) {
				bean.setEmail(email);
			} else {
				ShowUtils.showToast("邮箱格式不正确！");
				return;
			}
		} else {
			bean.setEmail(email);
		}

		modifyMemberDetail();
	}

	/**
	 * Shows the waiting dialog, builds the POST form from bean and sends it to URL_EDITUSERINFO;
	 * failures go to the inherited mErrorListener.
	 */
	private void modifyMemberDetail() {
		showWaitingDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(head_url)) {
			bean.setHead_url(head_url);
		}
		params.put("head_url", bean.getHead_url());
		params.put("nick_name", bean.getNick_name());
		params.put("tel", bean.getTel());
		params.put("mobile", bean.getMobile());
		// mobile2 carries the same value as mobile.
		params.put("mobile2", bean.getMobile());
		params.put("email", bean.getEmail());
		params.put("int_id", bean.getInt_id());
		params.put("username", bean.getUsername());
		// 性别地址暂时不用
		params.put("sex", "");
		params.put("address", "");
		getDataFromServer(Request.Method.POST, ServerUrl.URL_EDITUSERINFO,
				params, QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {

					@Override
					public void onResponse(Request<?> arg0, QBStringDataModel arg1) {
						try {
							// On success only the nick name fields are written back to the stored
							// UserBean. The full edited bean goes to the caller in the result
							// intent before finishing; any exception here stops the progress
							// dialog and toasts instead.
							SharedPreferencesManager sdb = new SharedPreferencesManager(
									DingDingApplication.applicationContext);

							UserBean ur = sdb.readUserBean();

							ur.setNick_name(bean.getNick_name());
							ur.setNick_name_flag(bean.getNick_name_flag());
							sdb.writeUserBean(ur);

							Intent i2 = new Intent();
							i2.putExtra("data",  bean);
							setResult(RESULT_OK, i2);

							finish();
							ShowUtils.showToast(arg1.getDescription());
						} catch (Exception e) {
							stopProgressDialog();
							Toast.makeText(getBaseContext(), e.toString(),
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				}, mErrorListener);

	}

	@Override
	public void initData() {
		// The fetcher must exist before iniViewData, which loads the avatar through it.
		mImageFetcher = new ImageFetcher(mContext);
		mImageFetcher.addImageCache(this);
		bean = (UserDetailBean) getIntent().getSerializableExtra("data");
		iniViewData(bean);

		// Upload results come back to onFileUploadListeger on this activity.
		mAddShareManager = new WorkCircleUploadManager();
		mAddShareManager.setOnFileUploadResponseListeger(this);
	}

	/**
	 * Fills the form and loads IMAG_URL plus the bean's head_url, with default_avatar while
	 * loading and results drawn as round bitmaps. The local head_url shadows the field and reads
	 * the bean's value; this runs again after each upload to show the new avatar.
	 */
	private void iniViewData(UserDetailBean bean) {
		mail_tv.setText(bean.getEmail());
		tel_tv.setText(bean.getTel());
		mobile_tv.setText(bean.getMobile());
		danwei_tv.setText(bean.getDept_name());
		String head_url = bean.getHead_url();
		String imageUrl = ServerUrl.IMAG_URL + head_url;
		mImageFetcher.loadImage(imageUrl, my_head_iv,
				R.drawable.default_avatar, new ImageLoadListener() {

					@Override
					public void onLoadSuccess(String imageurl, ImageView imageView,
							String arg2, Bitmap bitmap) {
						if (bitmap != null) {
							imageView.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
						}
					}

					@Override
					public void onLoadStarted(String imageurl,
							ImageView imageView) {
					}

					@Override
					public void onSetImageDrawable(Drawable drawable,
							ImageView imageView, boolean arg2) {
						// Fetcher AsyncDrawable placeholders are set unchanged; any other drawable
						// is converted to a bitmap and rounded.
						if (drawable != null && drawable instanceof ImageWorker.AsyncDrawable) {
							imageView.setImageDrawable(drawable);
						} else {
							imageView.setImageBitmap(BitmapUtil
									.toRoundBitmap(BitmapUtil
											.drawableToBitmap(drawable)));
						}

					}

					@Override
					public void onLoadProgress(String imageurl,
							ImageView imageView, long total_value, long arg3) {
					}

					@Override
					public void onLoadFailed(String imageurl, ImageView imageView) {
						// A failed load falls back to the default avatar, also rounded.
						imageView.setImageBitmap(BitmapUtil
								.toRoundBitmap(BitmapUtil
										.drawableToBitmap(getResources()
												.getDrawable(
														R.drawable.default_avatar))));
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_image: {
				finish();
				ShowUtils.hideSoftInput(this);
			}
			break;
			case R.id.right_title: {
				saveInfo();
				break;
			}
			case R.id.my_head_iv: {
				// 获取图片uri
				Intent it = new Intent("com.caldanor.czzgh3.picture.ACTION_PICK");
				startActivityForResult(it, REQUEST_ACATAR);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		super.onActivityResult(request, result, data);
		// Cancelled results are ignored for both requests.
		if (result == RESULT_OK) {
			switch (request) {
				case REQUEST_ACATAR:
					if (data != null) {
						// The picked URI is read from the EXTRA_STREAM key and handed to a square
						// crop whose result returns under REQUEST_CROP_ACATAR.
						Uri uri = data.getParcelableExtra("android.intent.extra.STREAM");
						if (uri != null) {
							TakePicture.getInstance().cropImage(this, uri,
									AVATAR_SIZE, AVATAR_SIZE, REQUEST_CROP_ACATAR);
						}
					}
					break;
				case REQUEST_CROP_ACATAR:
					if (data != null) {
						// The crop is dropped if TakePicture has no output URI or cannot resolve
						// it to a path; that path is only checked, and the bitmap saved comes from
						// the result's "data" extra.
						Uri mCutUri = TakePicture.getInstance().getImageUri();
						if (mCutUri == null) {
							return;
						}

						String filepath = TakePicture.getInstance()
								.getImagePath(mCutUri);
						if (filepath == null) {
							return;
						}
						saveAvatar(data);
					}
					break;
			}
		}

	}

	/**
	 * Path of the most recently saved avatar file, replaced on each save.
	 */
	String newPath;

	/**
	 * Does nothing unless the crop result carries a Bitmap under "data".
	 */
	private void saveAvatar(Intent data) {
		Bitmap photo = null;
		final Bundle extras = data.getExtras();
		FileOutputStream fOut = null;
		if (extras != null) {
			photo = extras.getParcelable("data");
			if (photo != null) {
				Bitmap bitmap = photo;
				/**
				 * 以下是图片压缩
				 */
				int maxWidth = AVATAR_SIZE;
				int maxHeight = AVATAR_SIZE;
				int quality = 50;
				// Scales only when either edge is under 300; e.g. 200 by 300 qualifies because its
				// width is below 300, while 300 by 300 or larger is written unchanged.
				if (bitmap.getHeight() < maxHeight
						|| bitmap.getWidth() < maxWidth) {
					LogX.getInstance().d("ModificationPersonAvatar",
							"bitmap height = " + bitmap.getHeight()
									+ " width =  " + bitmap.getWidth());
					// Scale small images up to the avatar size
					bitmap = BitmapUtil.resizeBitmap(bitmap, maxWidth,
							maxHeight);
				}

				// Save the new bitmap
				FileUtil.ensureAppPath(Constants.ICON_CACHE_DIR);
				String bitmapFileName = FileUtil.getUniqueName(".jpg", "icon");

				this.newPath = Constants.ICON_CACHE_DIR + "/" + bitmapFileName;
				try {
					fOut = new FileOutputStream(newPath);
					// The upload starts only after the file is written and closed, so any IO
					// exception skips it and leaves head_url as it was.
					bitmap.compress(Bitmap.CompressFormat.PNG, quality, fOut);
					fOut.close();
					SharePicEntry entry = new SharePicEntry(newPath, "", "");
					mAddShareManager.asyncUploadFile(entry);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Closes the stream again if an exception left it open.
					if (fOut != null) {
						try {
							fOut.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				}

			}
		}
	}

	// 头像上传结果回调
	@Override
	public void onFileUploadListeger(final SharePicEntry entry, final String id, final boolean uploaded) {
		// Work is posted to the UI thread because it touches views and dialogs. An empty id means
		// failure and only hides the dialog; otherwise the entry is marked and its picWebUrl
		// becomes head_url and the bean's value, so the next save sends it.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (TextUtils.isEmpty(id)) {
					ShowUtils.showToast("文件上传失败");
					hideWaitingDialog();
					return;
				}
				entry.id = id;
				entry.uploaded = uploaded;
				head_url = entry.picWebUrl;
				bean.setHead_url(head_url);
				iniViewData(bean);
				ShowUtils.showToast("头像上传成功！");
			}
		});
	}

	@Override
	public void onFileUploadProgress(SharePicEntry entry, Boolean uploaded) {
	}

	@Override
	public int getLayoutId() {
		return R.layout.modify_mine_info;
	}
}
