/*
 * Settings screen for a chat app, covering cache size and clearing, push and push-sound toggles,
 * logout, version check, feedback, password change and sharing an image. onResume builds the cache
 * directory fields and sums their file sizes on a background task. The clear-cache dialog deletes
 * files from those same directories, so it relies on onResume having run first. The two push
 * toggles flip flags stored through SharedPreferencesManager and redraw their icons; the push
 * toggle also registers or unregisters push. Logout ends the chat session first, and only on
 * success clears local login state and opens the login screen.
 */
package com.caldanor.czzgh3.activity.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bitmapfun.ImageCache;
import com.android.bitmapfun.ImageFetcher;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.util.PathUtil;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.IMLoginActivity;
import com.caldanor.czzgh3.activity.IntroPageActivity;
import com.caldanor.czzgh3.activity.UpdatePasswordActivity;
import com.caldanor.czzgh3.config.Constants;
import com.caldanor.czzgh3.push.PushManager;
import com.caldanor.czzgh3.utils.LogX;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.UpdateManager;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.views.MyPromptDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

	
	private TextView txtTitle;
	private Button logoutBtn = null;//退出登录
	private LinearLayout barItem;
	/**
	 * Cache locations shared by the size count in onResume and the deletion in clearChatHistory;
	 * they stay null until onResume assigns them.
	 */
	private File icon_file;
	private File audio_file;
	private File iconCacheDir;
	private File httpCacheDir;
	private SharedPreferencesManager sharedPreferencesManager = null;
	private View back;
	private UpdateManager updateManager = UpdateManager.getInstance();
	private TextView cache_size_tv;
	private TextView version_tv;
	private TextView version_name_tv;
	private ImageView push_setting;
	private ImageView push_setting_voice;
	@Override
	public int getLayoutId() {
		return R.layout.activity_setting;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_logout:
			logout();//退出登录
			break;
		case R.id.back:
			back();
			break;
		case R.id.check_version_layout:
			checkVersion();
			break;
		case R.id.about_me_layout:
			IntroPageActivity.startIntroPageActivity(SettingActivity.this, false);
			break;
		case R.id.clear_cache_layout:
			// 清空缓存数据
			clearChatHistory();
			break;
		case R.id.message_back_layout:
			startActivity( new Intent(mContext, FeedBackActivity.class) );
			break;
		case R.id.modify_pwd_layout:
			startActivity( new Intent(this,UpdatePasswordActivity.class) );
			break;
		case R.id.push_setting_layout:
			// Reads the stored flag, inverts it and saves it, then passes false so initIsPushView
			// also registers or unregisters push to match the new value, not just the icon.
			boolean setIsPush = !sharedPreferencesManager.readIsPush();
			sharedPreferencesManager.writeIsPush(setIsPush);
			initIsPushView(false);
			break;
		case R.id.push_setting_voice_layout:
			// Push sound only changes the stored flag and the icon; no push registration call
			// follows.
			boolean isPushSound = !sharedPreferencesManager.readIsPushSound();
			sharedPreferencesManager.writeIsPushSound(isPushSound);
			initIsPushSoundView();
			break;
		case R.id.share_erweima_img:
			shareMsg("分享", getString(R.string.app_name), getString(R.string.app_name));
			break;
		}
	}

	/**
	 * Shares a PNG from the base path, copying it out of the bundled assets on first use. If the
	 * copy fails and the file is still missing, no type or stream is set, and only the subject and
	 * text go to the chooser.
	 */
	public void shareMsg(String activityTitle, String msgTitle, String msgText) {
		String imagePath = Constants.BASE_PATH+"/erweima.png";
		File image = new File(imagePath);
		if (!image.exists()) {
			copyBigDataToSD(imagePath);
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (imagePath == null || imagePath.equals("")) {
			intent.setType("text/plain"); // 纯文本
		}
		else {
			File f = new File(imagePath);
			// Attaches the image as a file Uri only when it is an existing regular file.
			if (f != null && f.exists() && f.isFile()) {
				intent.setType("image/png");
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			}

		}
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, activityTitle));
	}

	/**
	 * Copies the asset into the given path in 1024-byte chunks; any open or read failure is only
	 * printed, leaving a partial or absent file.
	 */
	private void copyBigDataToSD(String strOutFileName) {
		try {
			OutputStream myOutput = new FileOutputStream(strOutFileName);
			InputStream myInput = getAssets().open("erweima.png");
			byte[] buffer = new byte[1024];
			int length = myInput.read(buffer);
			// read returns -1 at end of stream, which ends the loop.
			while (length > 0) {
				myOutput.write(buffer, 0, length);
				length = myInput.read(buffer);
			}

			myOutput.flush();
			myInput.close();
			myOutput.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	  

	
	/**
	 * Shows the waiting dialog until the chat SDK's asynchronous logout reports back.
	 */
	public void logout() {
		showWaitingDialog();
		EMChatManager.getInstance().logout(true,new EMCallBack() {
			
			@Override
			public void onSuccess() {
				hideWaitingDialog();
				// Local cleanup runs only after the SDK confirms logout: scheduled local
				// notifications, push registration, the logged-in flag and the stored password are
				// cleared before the login screen opens.
				Utils.clearAllLocalPush(mContext);
				EMChatManager.getInstance().logout();
				PushManager.unRegisterPush();
				sharedPreferencesManager.writeIsLogined(false);
				DingDingApplication.getInstance().setPassword("");
                startActivity(new Intent(SettingActivity.this, IMLoginActivity.class));
			}
			
			@Override
			public void onProgress(int arg0, String arg1) {}
			
			@Override
			public void onError(int arg0, String arg1) {
				hideWaitingDialog();
			}
		});
	}
	
	private void back() {
		finish();
	}
	@Override
	public void initViews(Context context, View view) {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		sharedPreferencesManager = new SharedPreferencesManager(this);
		back = findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		txtTitle = (TextView)findViewById(R.id.middle_txt);
		txtTitle.setText("设置");
		logoutBtn = (Button) findViewById(R.id.btn_logout);
		// 当前登录用户的环信id
		if (!TextUtils.isEmpty(EMChatManager.getInstance().getCurrentUser())) {
			logoutBtn.setText(getString(R.string.button_logout) + "(" + EMChatManager.getInstance().getCurrentUser() + ")");
		}
		push_setting = (ImageView)findViewById(R.id.push_setting_iv);
		push_setting_voice = (ImageView)findViewById(R.id.push_setting_voice_iv);
		cache_size_tv = (TextView)findViewById(R.id.cache_size_tv);
		version_tv = (TextView)findViewById(R.id.version_tv);
		version_name_tv = (TextView)findViewById(R.id.version_name_tv);
		version_name_tv.setText(getString(R.string.app_name)+" "+Utils.getVersion(mContext));
		// true means only the icon is drawn here; push registration is left unchanged when the
		// screen opens.
		initIsPushView(true);
		initIsPushSoundView();
	}
	/**
	 * Draws the push icon from the stored flag. When isInit is false, which happens only after a
	 * toggle, it also registers push when enabled or unregisters it when disabled.
	 */
	private void initIsPushView(boolean isInit){
		if(sharedPreferencesManager.readIsPush()){
			push_setting.setImageResource(R.drawable.open_icon);
			if(!isInit){
				PushManager.registerPush();
			}
		}else{
			push_setting.setImageResource(R.drawable.close_icon);
			if(!isInit){
				PushManager.unRegisterPush();
			}
		}
	}
	private void initIsPushSoundView(){
		if(sharedPreferencesManager.readIsPushSound()){
			push_setting_voice.setImageResource(R.drawable.open_icon);
		}else{
			push_setting_voice.setImageResource(R.drawable.close_icon);
		}
	}
	@Override
	public void bindListener() {
		logoutBtn.setOnClickListener(this);
		findViewById(R.id.about_me_layout).setOnClickListener(this);
		findViewById(R.id.clear_cache_layout).setOnClickListener(this);
		findViewById(R.id.message_back_layout).setOnClickListener(this);
		findViewById(R.id.check_version_layout).setOnClickListener(this);
		findViewById(R.id.push_setting_layout).setOnClickListener(this);
		findViewById(R.id.push_setting_voice_layout).setOnClickListener(this);
		findViewById(R.id.modify_pwd_layout).setOnClickListener(this);
		/**二维码分享**/
		findViewById(R.id.share_erweima_img).setOnClickListener(this);
	}
	@Override
	public void initData() {
		// The fetcher created here is the one whose cache the clear-cache task empties.
		mImageFetcher = new ImageFetcher(this);
		// Shows whatever isNewVersion holds when the screen loads; a later check does not rewrite
		// this label here.
		if(updateManager.isNewVersion){
			version_tv.setText("您有新版本需要更新!");
		}else{
			version_tv.setText("您已经是最新版本了");
		}
	}
	/**
	 * 检查版本
	 */
	private void checkVersion(){
		// The callback is set before the check starts so the waiting dialog closes whatever the
		// result; true is passed straight to UpdateManager.
		updateManager.setCheckVersionCallback(new UpdateManager.CheckVersionCallback() {

			@Override
			public void callback(boolean success) {
				hideWaitingDialog();
			}
		});
		updateManager.checkVersion(true);
		showWaitingDialog();
	}
	
	/**
	 * Asks for confirmation; only the confirm button starts deletion, while cancel and back do
	 * nothing.
	 */
	private void clearChatHistory(){
		MyPromptDialog dialog = new MyPromptDialog(this);
		dialog.setButtonVisiableModel(MyPromptDialog.BOTH_BUTTON_VISIABLE);
		dialog.setTitle("提示");
		dialog.setMsg("确定要清空本地缓存图片？");
		dialog.setClickListener(new MyPromptDialog.ClickListener() {

			@Override
			public void confirmButtonClick(View btn) {
				// Deletion runs off the main thread; the dialog and size label are touched only in
				// onPreExecute and onPostExecute, which run on the main thread.
				new AsyncTask<Void, Void, Void>() {

					protected void onPreExecute() {
						showWaitingDialog();
						super.onPreExecute();
					}

					protected void onPostExecute(Void result) {
						// The label is set to zero directly rather than recounted.
						cache_size_tv.setText("0.00M");
						hideWaitingDialog();
					}

					@Override
					protected Void doInBackground(Void... params) {
						// Same directory set as the size count in onResume, so the label matches
						// what was cleared.
						if (icon_file.exists()) {
							deleteFile(icon_file);
						}
						if (audio_file.exists()) {
							deleteFile(audio_file);
						}
						if (httpCacheDir.exists()) {
							deleteFile(httpCacheDir);
						}
						if (iconCacheDir.exists()) {
							deleteFile(iconCacheDir);
						}
						
						if (PathUtil.getInstance().getFilePath().exists()) {
							deleteFile(PathUtil.getInstance().getFilePath());
						}
						
						if (PathUtil.getInstance().getHistoryPath().exists()) {
							deleteFile(PathUtil.getInstance().getHistoryPath());
						}
						if (PathUtil.getInstance().getImagePath().exists()) {
							deleteFile(PathUtil.getInstance().getImagePath());
						}
						if (PathUtil.getInstance().getVideoPath().exists()) {
							deleteFile(PathUtil.getInstance().getVideoPath());
						}
						if (PathUtil.getInstance().getVoicePath().exists()) {
							deleteFile(PathUtil.getInstance().getVoicePath());
						}
						// Also clears the image fetcher's own cache, apart from the directories
						// deleted above.
						mImageFetcher.clearCache();
						return null;
					}
				}.execute();
			}
			
			@Override
			public void backKeyClick(DialogInterface dialog) {
				
			}

			@Override
			public void cancelButtonClick(View btn) {
			
				
			}
		});
		dialog.showDialog();
	}
	
	/**
	 * Recursively deletes every regular file under the given path. Directories themselves are not
	 * removed, so the folder tree stays in place and only its files go. A missing path is logged.
	 */
	private void deleteFile(File file) {
		if (file == null) {
			return ;
		}
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]);
				}
			}
		} else {
			LogX.getInstance().e("test", "所删除的文件不存在！" + '\n');
		}
	}

	/**
	 * Running byte total written by the background task in onResume and read in its onPostExecute.
	 */
	private long fileLength = 0;

	@Override
	protected void onResume() {
		// Reset before each count so returning to the screen does not add sizes on top of the
		// previous total.
		fileLength = 0;
		icon_file = new File(Constants.ICON_THUMB_DIR);
		audio_file = new File(Constants.AUDIO_CACHE_DIR);
		// Disk cache folders from the bitmap library, named "http" and "icon".
		httpCacheDir = ImageCache.getDiskCacheDir(mContext, "http");
		iconCacheDir = ImageCache.getDiskCacheDir(mContext, "icon");
		new AsyncTask<Void, Void, Void>() {

			protected void onPreExecute() {
				super.onPreExecute();
			}

			protected void onPostExecute(Void result) {
				cache_size_tv.setText(getFileSpace(fileLength));
			}

			@Override
			protected Void doInBackground(Void... params) {
				if (icon_file.exists()) {
					listFileSize(icon_file);
				}

				if (audio_file.exists()) {
					listFileSize(audio_file);
				}
				if (httpCacheDir.exists()) {
					listFileSize(httpCacheDir);
				}
				if (iconCacheDir.exists()) {
					listFileSize(iconCacheDir);
				}
				// Calls to the chat SDK's paths are wrapped so a failure there only skips those
				// folders, keeping the sizes already summed.
				try {
					if ( PathUtil.getInstance().getFilePath().exists() ) {
						listFileSize(PathUtil.getInstance().getFilePath());
					}
					if ( PathUtil.getInstance().getHistoryPath().exists()) {
						listFileSize(PathUtil.getInstance().getHistoryPath());
					}
					if ( PathUtil.getInstance().getImagePath().exists()) {
						listFileSize(PathUtil.getInstance().getImagePath());
					}
					if ( PathUtil.getInstance().getVideoPath().exists()) {
						listFileSize(PathUtil.getInstance().getVideoPath());
					}
					if ( PathUtil.getInstance().getVoicePath().exists()) {
						listFileSize(PathUtil.getInstance().getVoicePath());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
		super.onResume();
	}

	/**
	 * Adds each regular file's length to fileLength, descending into subdirectories; a path that
	 * does not exist adds nothing.
	 */
	private void listFileSize(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				fileLength += file.length();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					listFileSize(files[i]);
				}
			}
		}
	}

	/**
	 * 对尺寸进行格式化
	 */
	public String getFileSpace(long length) {
		DecimalFormat df = new DecimalFormat("0.00");
		double m = length / (double) 1000000;
		return df.format(m) + "M";
	}
}
