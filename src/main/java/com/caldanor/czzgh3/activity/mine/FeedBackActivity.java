/*
 * Lets the user write feedback of up to 200 characters and send it to a web service. A text
 * watcher keeps a "typed/200" counter current. The header's right text and options item 0 both go
 * through submitFeedBack, which rejects blank text before calling sendFeedback. The reply handler
 * closes the screen when returnCode is "0". The header's left image, the up button and the back
 * key ask for confirmation through a dialog whenever text has been entered.
 */
package com.caldanor.czzgh3.activity.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.httpservice.WebServiceConstantsUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.views.MyPromptDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	EditText edittext;
	private ImageView back;
	TextView surplus;
	private TextView title;
	private TextView right;
	private RelativeLayout barItem;
	/**
	 * 最大输入长度
	 */
	int feedback_max_length = 200;

	Button submit;

	@Override
	public int getLayoutId() {
		return R.layout.setting_feedback;
	}

	@Override
	public void initViews(Context mContext, View view) {
		initHead();
		edittext = (EditText) findViewById(R.id.feedback_input_et);
		// The length filter caps input at feedback_max_length, so the counter tops out at
		// "200/200".
		edittext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(feedback_max_length) });
		surplus = (TextView) findViewById(R.id.feedback_input_surplus_length);
		// Starts at "0/200" before any typing.
		surplus.setText("0/" + feedback_max_length);
	}

	private void initHead() {
		barItem = (RelativeLayout)findViewById(R.id.more_mume);
		back = (ImageView) barItem.findViewById(R.id.left_image);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title = (TextView) barItem.findViewById(R.id.middle_name);
		title.setText("意见反馈");
		right = (TextView) barItem.findViewById(R.id.right_title);
		right.setText("提交");
		right.setOnClickListener(this);
		
	}

	@Override
	public void bindListener() {
		edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Counts characters after each edit; 37 characters shows "37/200".
			@Override
			public void afterTextChanged(Editable s) {
				// 处理剩余输入
				surplus.setText(s.length() + "/" + feedback_max_length);

			}

		});
	}

	@Override
	public void initData() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Menu.NONE is 0, so this item gets id 0, which onOptionsItemSelected maps to
		// submitFeedBack.
		MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "提交"),
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted only when text was entered; with an empty box the default back
		// handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN
				&& !TextUtils.isEmpty(edittext.getText())) {
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showDialog() {
        MyPromptDialog myPromptDialog = new MyPromptDialog(mContext);
        myPromptDialog.setButtonVisiableModel(MyPromptDialog.BOTH_BUTTON_VISIABLE);
        myPromptDialog.setTitle("提示");
        myPromptDialog.setConfirmButtonText("放弃");
        myPromptDialog.setCancelButtonText("取消");
        myPromptDialog.setMsg("是否放弃反馈？");
        // Confirming ("放弃") finishes the screen and discards the text; cancel and the back key add
        // nothing of their own.
        myPromptDialog.setClickListener(new MyPromptDialog.ClickListener() {

            @Override
            public void confirmButtonClick(View v) {
                finish();
            }

            @Override
            public void cancelButtonClick(View v) {
            }

            @Override
            public void backKeyClick(DialogInterface dialog) {

            }
        });
        myPromptDialog.showDialog();
    }
	
    //意见反馈
    private final int UPLOAD_USER_FEEDBACK = 0;
    /**
     * The request body is a JSON object holding the content and the user id read from
     * SharedPreferencesManager, with title and picUrl sent as empty strings.
     */
    private void sendFeedback(String memberId, String content,
                              String os, String version) {
        showWaitingDialog();
    	
            // 配置用户参数
    	
    	Map<String, Object> params = new LinkedHashMap<String, Object>();
    	
    	JsonObject obj = new JsonObject();
    	obj.addProperty("title", "");
    	obj.addProperty("content", content);
    	SharedPreferencesManager share = new SharedPreferencesManager(mContext);
    	obj.addProperty("memberId", share.readUserId());
    	obj.addProperty("picUrl", "");
    	
    	// The whole JSON object travels as one string parameter named "arg0" to the addFeedback
    	// operation.
    	params.put("arg0", obj.toString());
    	
            // 获取数据
    	getDataFromServer(UPLOAD_USER_FEEDBACK, new Handler() {
            	@Override
                public void handleMessage(Message msg) {
            		super.handleMessage(msg);
            		hideWaitingDialog();
            		String result = (String) msg.obj;
            		try {
                        JSONObject obj = new JSONObject(result);
                        String returnCode = obj.getString("returnCode");
                        String description = obj.getString("description");
                        // Only returnCode "0" closes the screen; the server's description is
                        // toasted either way, and an unparsable reply shows a generic error toast.
                        if (returnCode.equals("0")){
                           finish();
                        }
                        ShowUtils.showToast(description);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ShowUtils.showToast("数据出错了");
                    }
            	}
            }, params,WebServiceConstantsUtil.BaseConstants.REGISTER_WEBSERVICE_URL,"addFeedback","http://ws.feedback.example/");
            
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			submitFeedBack();
			break;
		// The up button follows the same confirm-or-finish rule as the header's left image.
		case android.R.id.home:// 返回
			ShowUtils.hideSoftInput(FeedBackActivity.this);
			if (!TextUtils.isEmpty(edittext.getText())) {
				showDialog();
			} else {
				finish();
			}
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void submitFeedBack() {
		ShowUtils.hideSoftInput(FeedBackActivity.this);
		String content = edittext.getText().toString();
		// getText().toString() is never null here, so the trim check is what rejects
		// whitespace-only input such as "   ".
		if(content==null||"".equals(content)||content.trim().length()<=0){
			ShowUtils.showToast("内容不能为空");
			return;
		}
		PackageManager pm = getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(getPackageName(), 0);
			// 意见反馈

			String os = "android";
			// The version name is read from the app's own package info before the send.
			String version = pi.versionName;
			SharedPreferencesManager share = new SharedPreferencesManager(mContext);
			String memberId = share.readUserId();
			sendFeedback(memberId, content, os, version);
			showWaitingDialog();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			ShowUtils.hideSoftInput(FeedBackActivity.this);
			if (!TextUtils.isEmpty(edittext.getText())) {
				showDialog();
			} else {
				finish();
			}
			break;
		// The header's right text ("提交") submits, the same as options item 0.
		case R.id.right_title:
			submitFeedBack();
			break;
		default:
			break;
		}
	}

}
