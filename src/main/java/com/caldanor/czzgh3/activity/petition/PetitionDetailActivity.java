/*
 * Shows one petition, loaded by the id in the launching intent, and lets the user either send a
 * reply or send a delete request. initData sets up the image fetcher and calls getDetail, whose
 * response fills bean and the views. The OK button reads bean's status to pick update (status 0,
 * non-empty text) or delete. Both requests end the screen with RESULT_OK once the server answers,
 * so the caller can reload.
 */
package com.caldanor.czzgh3.activity.petition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.PetitionItem;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 信访
 * 
 */
public class PetitionDetailActivity extends BaseActivity {
	/**
	 * Petition id from the "int_id" extra. It is sent as int_id for detail and delete, but as
	 * omsg_id for a reply.
	 */
	String int_id = "";
	private TextView title_tv, statu_tv, middleName;
	private ImageView avatar_img;
	private EditText content_et;
	private Button ok_button;
	/**
	 * Stays null until getDetail's response parses, so taps on the button before that do nothing.
	 */
	PetitionItem bean = null;
	/**
	 * Captured at click time and read later by update() when it builds the request map.
	 */
	private String contentStr;

	@Override
	public void initViews(Context context, View view) {
		int_id = getIntent().getStringExtra("int_id");
		title_tv = (TextView) findViewById(R.id.title_tv);
		statu_tv = (TextView) findViewById(R.id.statu_tv);
		content_et = (EditText) findViewById(R.id.content_et);
		ok_button = (Button) findViewById(R.id.ok_button);
		avatar_img = (ImageView) findViewById(R.id.avatar_img);
		middleName = (TextView) findViewById(R.id.middle_txt);
		middleName.setText("网上信访");
	}

	@Override
	public void bindListener() {
		ok_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean == null) {
					return;
				}
				// getDetail uses the same test: a non-zero status makes the editor read-only and
				// relabels the button, so this one button submits at status 0 and deletes
				// otherwise.
				if (bean.getStatus() == 0) {// 提交
					contentStr = content_et.getText().toString();
					// isEmpty rejects only "", so text made only of spaces still gets sent.
					if (TextUtils.isEmpty(contentStr)) {
						ShowUtils.showToast("内容不能为空");
						return;
					}
					update();
				} else {
					delete();
				}
			}
		});
	}

	// 删除
	protected void delete() {
		showWaitingDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("int_id", int_id);
		// The response body is not inspected. Any successful answer closes the screen with
		// RESULT_OK, and failures go to the base class's mErrorListener.
		getDataFromServer(Request.Method.POST, ServerUrl.URL_omsg_delReply,
				map, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

					@Override
					public void onResponse(Request<?> arg0, QBStringDataModel response) {
						try {
							hideWaitingDialog();
							setResult(RESULT_OK);
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, mErrorListener);
	}

	// 回复
	protected void update() {
		showWaitingDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		// file_id is always sent empty. user_id comes from the stored preferences, not from the
		// petition.
		map.put("file_id", "");
		map.put("user_id",
				new SharedPreferencesManager(mContext).readUserId());
		map.put("content", contentStr);
		map.put("omsg_id", int_id);
		getDataFromServer(Request.Method.POST, ServerUrl.URL_omsg_reply, map,
				QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

					@Override
					public void onResponse(Request<?> arg0, QBStringDataModel response) {
						try {
							hideWaitingDialog();
							setResult(RESULT_OK);
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, mErrorListener);
	}

	// 获取详细
	protected void getDetail() {
		showWaitingDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("int_id", int_id);
		getDataFromServer(Request.Method.GET, ServerUrl.URL_omsg_getDetail,
				map, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

					@Override
					public void onResponse(Request<?> arg0, QBStringDataModel response) {
						try {
							hideWaitingDialog();
							// The data string must be a JSON object. Anything else throws, is only
							// printed, and leaves bean null so the button stays inert.
							JSONObject json = new JSONObject(response.getData());
							Gson gson = new Gson();
							bean = gson.fromJson(json.toString(), PetitionItem.class);
							title_tv.setText(bean.getTitle());// 标题
							statu_tv.setText(bean.getContent());
							String replay = bean.getApply_content();
							// At status 0 the editor stays editable and the button keeps its
							// layout label.
							if (bean.getStatus() != 0) {// 已回复
								content_et.setEnabled(false);
								content_et.setText(replay);
								ok_button.setText("删除");
							}
							// The creator's head_url is found through the application's user
							// lookup and appended to IMAG_URL. An exception here is caught below,
							// after the title, content and status views are already filled.
							String img=DingDingApplication.searchUserByAccount(bean.getCreate_user_id()).getHead_url();
							mImageFetcher.loadImage(ServerUrl.IMAG_URL+img, avatar_img, R.drawable.default_avatar);//头像
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, mErrorListener);
	}

	@Override
	public void initData() {
		// The fetcher is created before getDetail is called, so it exists by the time the response
		// reaches loadImage.
		mImageFetcher = new ImageFetcher(this);
		mImageFetcher.addImageCache(this);// 图片缓存
		getDetail();
	}

	/**
	 * The list screen passes request code 300 and reloads when this screen returns RESULT_OK.
	 */
	public static void skipPetitionDetailActivityForResult(Activity context, int requestCode,String int_id) {
		Intent intent = new Intent(context, PetitionDetailActivity.class);
		intent.putExtra("int_id", int_id);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_petition_detail;
	}

}
