/*
 * Collects the second part of a registration: name, department, one or more work types and an
 * optional email, then submits them with the password and phone number passed in the starting
 * Intent. The department comes back from DeptInformationActivity through onActivityResult. The
 * work types come from a multi-choice dialog built from StaticDataManager's parallel name and id
 * arrays, and the chosen ids are joined into workTypeId. InformationCommit packs everything into a
 * RegisterBean, sends its JSON, and opens IMLoginActivity when the reply's returnCode is "0".
 */
package com.caldanor.czzgh3.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.RegisterBean;
import com.caldanor.czzgh3.bean.WorkNatureBean;
import com.caldanor.czzgh3.config.Constants;
import com.caldanor.czzgh3.httpservice.WebServiceConstantsUtil;
import com.caldanor.czzgh3.utils.MD5Util;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.StaticDataManager;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterInformationActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout barItem;
	private ImageView back;
	private TextView title;
	private TextView right;
	private EditText nameET;
	private EditText deptET;
	private EditText employmentTypeET;
	private EditText emailAdressET;
	private Button commitAudit;
	/**
	 * Check state per entry of provinces, by the same index; created in onCreateDialog.
	 */
	private boolean[] selected = null;
	private String password;
	private String phoneNumber;
	private String returnCode;
	private String description;
	private String name;
	private String deptId;
	private String dept;

	private String employmentTypeName;

	private String emailAdress;
	/**
	 * Comma-joined ids of the checked work types, in list order, e.g. "3,7"; sent as the bean's
	 * nature.
	 */
	private String workTypeId = "";

	/**
	 * Parallel arrays: provinces[i] is the display name shown in the dialog and provinceIds[i] is
	 * its id.
	 */
	private String[] provinces;
	private String[] provinceIds;
	private ArrayList<WorkNatureBean> items;
	private final int MUTI_CHOICE_DIALOG = 1;

	
	private ImageView set_dept ;
	private RelativeLayout selectDept ;
	@Override
	public void initViews(Context mContext, View view) {
		// The activity must be started with extras holding "password" and "phoneNumber"; without
		// any extras, getExtras returns null and this line throws.
		Bundle extras = this.getIntent().getExtras();
		password = extras.getString("password");
		phoneNumber = extras.getString("phoneNumber");
		initHead();

		nameET = (EditText) findViewById(R.id.name);
		nameET.setOnClickListener(this);
		selectDept = (RelativeLayout) findViewById(R.id.select_dept);
		selectDept.setOnClickListener(this);
		deptET = (EditText) findViewById(R.id.dept);
		deptET.setOnClickListener(this);

		set_dept =  (ImageView) findViewById(R.id.set_dept);
		set_dept.setOnClickListener(this);
		employmentTypeET = (EditText) findViewById(R.id.employment_type);
		employmentTypeET.setOnClickListener(this);
		emailAdressET = (EditText) findViewById(R.id.email_adress);
		commitAudit = (Button) findViewById(R.id.commit_audit);
		commitAudit.setOnClickListener(this);
		
		
		
	}

	private void initHead() {
		barItem = (RelativeLayout) findViewById(R.id.register_information_mume);
		back = (ImageView) barItem.findViewById(R.id.left_image);
		title = (TextView) barItem.findViewById(R.id.middle_name);
		right = (TextView) barItem.findViewById(R.id.right_title);
		back.setOnClickListener(this);
		title.setText(getResources().getString(R.string.detail_information));
		right.setVisibility(View.GONE);
	}

	@Override
	public void initData() {

	}

	@Override
	public void bindListener() {

	}

	@Override
	public int getLayoutId() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.activity_register_information;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			finish();
			break;
		case R.id.set_dept:
		case R.id.dept:
		case R.id.select_dept:
			Intent intent = new Intent(RegisterInformationActivity.this,
					DeptInformationActivity.class);
			// The reply is handled in onActivityResult under the same Constants.GET_DEPT request
			// code.
			startActivityForResult(intent, Constants.GET_DEPT);
			break;
		case R.id.employment_type:
			// Both arrays are reloaded on every tap; if there are no names, the dialog is not
			// opened.
			provinces = StaticDataManager.getNatureNames();
			provinceIds = StaticDataManager.getNatureIds();
			if (provinces.length < 1) {
				ShowUtils.showToast("获取部门信息失败！");
				return;
			}
			// showDialog builds the dialog through onCreateDialog only the first time and reuses
			// it afterwards, so the selected array and lists bound here come from the first
			// opening.
			showDialog(MUTI_CHOICE_DIALOG);
			break;
		case R.id.commit_audit:

			name = nameET.getText().toString().trim();
			dept = deptET.getText().toString().trim();
			employmentTypeName = employmentTypeET.getText().toString()
					.trim();
			emailAdress = emailAdressET.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(dept)) {
				Toast.makeText(this, "请选择部门", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(employmentTypeName)) {
				Toast.makeText(this, "请输入工作性质", Toast.LENGTH_SHORT).show();
				return;
			}

			// The email is optional: an empty field skips the check, and a filled one must match
			// before submission.
			if (!TextUtils.isEmpty(emailAdress)) {
			
				//验证邮箱正则表达式
				String str="^([a-zA-Z0-9]*[-_]?[a-zA-Z0-9]+)*@([a-zA-Z0-9]*[-_]?[a-zA-Z0-9]+)+[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$";  
				Pattern pattern = Pattern.compile(str);  
				Matcher matcher =pattern.matcher(emailAdress);  
				if(!matcher.matches()){
					Toast.makeText(this, "邮箱地址格式不对，请检查后出重新输入",
							Toast.LENGTH_SHORT).show();
					emailAdressET.requestFocus();
					return ;
				}
				InformationCommit();
			} else {
			
				InformationCommit();
			}

			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case MUTI_CHOICE_DIALOG:
			final AlertDialog.Builder multiChoiceDialog = new AlertDialog.Builder(
					RegisterInformationActivity.this);
			// One flag per name, all unchecked when the dialog is first created.
			selected = new boolean[provinces.length];
			for (int i = 0; i < provinces.length; i++) {
				selected[i] = false;
			}
			multiChoiceDialog
					.setTitle(getResources().getString(R.string.work_nature_str));

			DialogInterface.OnMultiChoiceClickListener mMultiChoiceListener = new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which,
						boolean isChecked) {
					try {
						// Keeps the flag array in step with the checkbox the user toggled; which
						// is the item index.
						selected[which] = isChecked;
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};
			multiChoiceDialog.setMultiChoiceItems(provinces, selected,
					mMultiChoiceListener);
			multiChoiceDialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Joins the checked names for display and the matching ids into
							// workTypeId, e.g. checked indices 0 and 2 give "A,C" and "id0,id2".
							String str = "";
							int a = 0;
							for (int i = 0; i < selected.length; i++) {
								if (selected[i] == true) {
									if (a == 0) {
										str = provinces[i];
										workTypeId = provinceIds[i];
										a++;
									} else {
										str = str + "," + provinces[i];
										workTypeId = workTypeId + ","
												+ provinceIds[i];
										a++;
									}
								}
							}

							employmentTypeET.setText(str);
						}
					});
			dialog = multiChoiceDialog.create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so the department field keeps its previous value.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case Constants.GET_DEPT:
				// The shown name and the deptId sent in InformationCommit are updated together
				// from the same result.
				deptET.setText(data.getStringExtra("deptName"));
				deptId = data.getStringExtra("deptId");
				break;
			}
			break;
		}
	}

	private void InformationCommit() {
		startProgressDialog();
		Map<String, Object> paramsMap = new LinkedHashMap<String, Object>();
		RegisterBean registerBean = new RegisterBean();
		registerBean.setName(name);
		try {
			// A hashing failure returns before any request is sent.
			registerBean.setPassword(MD5Util.Md5(password));
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
			return;
		}
		registerBean.setMobile(phoneNumber);
		registerBean.setDept_id(deptId);
		registerBean.setNature(workTypeId);
		registerBean.setEmail(emailAdress);

		// The whole bean goes as one JSON string under the key "arg0".
		paramsMap.put("arg0", registerBean.toJson());

		// The handler receives the server reply as a String in msg.obj.
		getDataFromServer(0, new Handler() {

			@SuppressLint("NewApi")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					String result = (String) msg.obj;
					// An empty reply or the literal "-1" counts as a failed request.
					if (TextUtils.isEmpty(result)
							|| "-1".equals(result)) {
						stopProgressDialog();
						Toast.makeText(RegisterInformationActivity.this,
								"注册失败，请重试", Toast.LENGTH_SHORT).show();
						return;
					}

					JSONObject jsonObject = new JSONObject(result);
					// getString throws JSONException when a key is missing, which lands in the
					// "网络不可用" branch below.
					returnCode = jsonObject.getString("returnCode");
					description = jsonObject.getString("description");

					// Only the string "0" counts as success; any other code shows the server
					// description.
					if ("0".equals(returnCode)) {
						stopProgressDialog();
						Intent i = new Intent(
								RegisterInformationActivity.this,
								IMLoginActivity.class);
						RegisterInformationActivity.this
								.startActivity(i);
					} else {
						stopProgressDialog();
						Toast.makeText(RegisterInformationActivity.this,
								description, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					stopProgressDialog();
					Toast.makeText(RegisterInformationActivity.this, "网络不可用",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}catch (Exception e) {
					stopProgressDialog();
					e.printStackTrace();
				}
			}
		}, paramsMap,
				WebServiceConstantsUtil.BaseConstants.REGISTER_WEBSERVICE_URL,
				"register", "http://webservice.example/");

	}
}
