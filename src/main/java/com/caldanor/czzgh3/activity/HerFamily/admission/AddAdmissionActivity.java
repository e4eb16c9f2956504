/*
 * Collects an application form, lets the user attach cropped images as bills, uploads each image
 * and then posts the form together with the uploaded file ids. bindListener seeds bills with one
 * "add" placeholder that the grid shows as an add-picture cell. Tapping that cell starts a pick
 * intent; the picked image is cropped, written to a cache file by saveAvatar and handed to
 * WorkCircleUploadManager. The upload callback puts the uploaded bill in place of the placeholder
 * and appends a new placeholder. The handler, given to the adapter, removes a bill or sets its
 * number, and submitApply sends the field texts plus the union id and name returned by
 * SelectUnionsActivity.
 */
package com.caldanor.czzgh3.activity.HerFamily.admission;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.HerFamily.bean.BillsBean;
import com.caldanor.czzgh3.activity.HerFamily.bean.choiceBean;
import com.caldanor.czzgh3.activity.HerFamily.independent.ChocieTypeData;
import com.caldanor.czzgh3.activity.workgroup.SharePicEntry;
import com.caldanor.czzgh3.activity.workgroup.WorkCircleUploadManager;
import com.caldanor.czzgh3.config.Constants;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.BitmapUtil;
import com.caldanor.czzgh3.utils.FileUtil;
import com.caldanor.czzgh3.utils.LogX;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.TakePicture;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddAdmissionActivity extends BaseActivity implements
		View.OnClickListener, WorkCircleUploadManager.OnFileUploadResponseListeger {

	private TextView founding_time;//成立时间
	private TextView area;//所在地区
	private TextView unit;//单位性质
	private TextView address;//单位地址
	private GridView gridView;
	private Button submit;
	private TextView tax_authority;//税务登记机关
	private TextView unit_bank;//基本账户开户银行
	private TextView taxpayer_identity_number;//单位纳税人识别号
	private TextView independent_founding_time;//独立建账时间
	
	private TextView phone;
	private TextView people;
	private TextView tel;
	
	private TextView wage_rate;
	private TextView unit_account;//单位基本账号
	private TextView unit_name;//单位名称
	private TextView legal_personality;//法定代表人及身份证号
	private TextView legal_personality_time;
	private TextView chairman_Union;//主席/执委
	private TextView right_title;
	private ArrayList<BillsBean> bills = new ArrayList<BillsBean>();
	
	private WorkCircleUploadManager mAddShareManager;
	private static final int REQUEST_ACATAR 			= 2999;
	private static final int REQUEST_CROP_ACATAR 		= 2998; // 剪裁后的头像
	private static final int AVATAR_SIZE = 300;
	String newPath;
	
	BillsAdapter billsAdapter;
	String id = "";
	String name = "";

	// 10: 删除 arg1 位置的票据；11: 更新 arg1 位置的票据编号
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				bills.remove(msg.arg1);
				billsAdapter.notifyDataSetChanged();
				break;
			case 11:
				bills.get(msg.arg1).setBill_num(msg.obj.toString());
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public void initViews(Context context, View root) {
		right_title = (TextView) findViewById(R.id.right_title);
		right_title.setVisibility(View.GONE);
		founding_time = (TextView) findViewById(R.id.founding_time);
		area = (TextView) findViewById(R.id.area);
		area.setOnClickListener(this);
		unit = (TextView) findViewById(R.id.unit);
		address = (TextView) findViewById(R.id.address);
		
		phone = (TextView) findViewById(R.id.phone);
		people = (TextView) findViewById(R.id.people);
		
		wage_rate = (TextView) findViewById(R.id.wage_rate);
		wage_rate.setOnClickListener(this);
		
		gridView = (GridView) findViewById(R.id.gridview);
	}

	/**
	 * This has to run before any upload finishes, because the upload callback removes the last
	 * element of bills and expects this placeholder to be there. mImageFetcher is created before
	 * the adapter, which receives it.
	 */
	@Override
	public void bindListener() {
		//bill 额外添加一个添加图片按钮
		BillsBean bills1 = new BillsBean();
		bills1.setImage_url("add");
		bills1.setBill_num("");
		bills1.setDrawableId(R.drawable.icon_shop_add_pic);
		bills.add(bills1);
		mImageFetcher = new ImageFetcher(mContext);
		mImageFetcher.addImageCache(this);
		mAddShareManager = new WorkCircleUploadManager();
		mAddShareManager.setOnFileUploadResponseListeger(this);
		billsAdapter = new BillsAdapter(AddAdmissionActivity.this,bills, mImageFetcher,handler);
		gridView.setAdapter(billsAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// Only the placeholder cell reacts to taps; tapping an uploaded bill does nothing
				// here.
				if ("add".equals(bills.get(position).getImage_url())){
					Intent pickIntent = new Intent("com.caldanor.czzgh3.picture.ACTION_PICK");
					startActivityForResult(pickIntent, REQUEST_ACATAR);
				}
    		}
		});
	}
	
	@Override
    public void initData() {
        // ChoiceStatus shows options1Items, so its choices are whatever getSexStatusData returns
        // here.
        options1Items.clear();
        options1Items = ChocieTypeData.getSexStatusData();
	}

	@Override
	public void onFileUploadProgress(SharePicEntry entry, Boolean uploaded) {
	}

	@Override
	public void onFileUploadListeger(final SharePicEntry entry, final String id,
                                     final boolean bUploaded) {
		// bills and the adapter are changed only inside runOnUiThread, the same thread the handler
		// and the grid use.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An empty or null id counts as a failed upload: the dialog is hidden and bills is
				// left unchanged.
				if (TextUtils.isEmpty(id)) {
					ShowUtils.showToast("文件上传失败");
					hideWaitingDialog();
					return;
				}
				entry.id = id;
				entry.uploaded = bUploaded;
				
				// Drops the trailing placeholder, appends the uploaded bill, then adds a new
				// placeholder so it stays last; for example [add] becomes [bill1, add], and a
				// second upload gives [bill1, bill2, add].
				bills.remove(bills.size() - 1);
				
				BillsBean bills_bean = new BillsBean();
				bills_bean.setImage_url(ServerUrl.IMAG_URL + entry.picWebUrl);
				bills_bean.setFile_id(id);
				bills.add(bills_bean);

				BillsBean add_bills_bean = new BillsBean();
				add_bills_bean.setImage_url("add");
				add_bills_bean.setBill_num("");
				add_bills_bean.setDrawableId(R.drawable.icon_shop_add_pic);
				bills.add(add_bills_bean);
				
				billsAdapter.notifyDataSetChanged();
				ShowUtils.showToast("头像上传成功！");
				
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.area://性别
			ChoiceStatus();
			break;
		case R.id.submit:
			submitApply();
			break;
		case R.id.wage_rate:
			// The union picker is recognised in onActivityResult by result code 200, not by this
			// request code.
			startActivityForResult(new Intent(mContext,SelectUnionsActivity.class), 200);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches on result code only, so any returning activity that sets 200 overwrites id, name
		// and the wage_rate text.
		if (resultCode==200) {
			id = data.getStringExtra("id");
			name = data.getStringExtra("name");
			wage_rate.setText(name);
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// First step of the image flow: the picked Uri is sent to be cropped to an AVATAR_SIZE
			// square, and the crop returns under REQUEST_CROP_ACATAR.
			case REQUEST_ACATAR:
				if (data != null){
					Uri avatarUri = data.getParcelableExtra(Intent.EXTRA_STREAM) ;
					if (avatarUri != null) {
						TakePicture.getInstance().cropImage(this, avatarUri, AVATAR_SIZE, AVATAR_SIZE,REQUEST_CROP_ACATAR) ;
					}
				}
				break;
			// The Uri and path checks only decide whether to continue; what is saved and uploaded
			// is the Bitmap in the result's "data" extra.
			case REQUEST_CROP_ACATAR:
				if (data != null) {
					Uri imageUri = TakePicture.getInstance().getImageUri();
					if (imageUri == null) {
						break;
					}
					String imagePath = TakePicture.getInstance().getImagePath(imageUri);
					if (imagePath == null) {
						break;
					}
					//上传
					saveAvatar(data);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Writes the cropped bitmap to a uniquely named file in ICON_CACHE_DIR, keeps that path in
	 * newPath and starts an async upload whose result arrives in onFileUploadListeger. A bitmap
	 * under 300 pixels on either side is resized to 300 by 300 first; a larger one is kept as it
	 * is. An IO failure before the upload call is printed, and no upload starts.
	 */
	private void saveAvatar(Intent imageData) {
		FileOutputStream fos = null;
		try {
			Bundle extras = imageData.getExtras();
			if (extras != null) {
				Bitmap bitmap = (Bitmap) extras.getParcelable("data");
				if (bitmap == null) {
					return;
				}
				if (bitmap.getHeight() < AVATAR_SIZE
						|| bitmap.getWidth() < AVATAR_SIZE) {
					LogX.getInstance().d("ModificationPersonAvatar","bitmap height = " + bitmap.getHeight()
							+ " width =  " + bitmap.getWidth());
					bitmap = BitmapUtil.resizeBitmap(bitmap, AVATAR_SIZE,
							AVATAR_SIZE);
				}
				// The cache directory is made sure to exist before the stream is opened on a file
				// inside it.
				FileUtil.ensureAppPath(Constants.ICON_CACHE_DIR);
				String fileName = FileUtil.getUniqueName(".jpg", "icon");
				newPath = Constants.ICON_CACHE_DIR + "/" + fileName;
				fos = new FileOutputStream(newPath);
				bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
				fos.close();
				SharePicEntry spe = new SharePicEntry(newPath, "", "");
				mAddShareManager.asyncUploadFile(spe);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

    List<choiceBean> options1Items = new ArrayList<choiceBean>();
	/**
	 * Builds a one-column picker over options1Items and writes the chosen item's name into area;
	 * setSelectOptions(0, 1) starts the first column on its first item.
	 */
	private void ChoiceStatus(){
		OptionsPickerView choiceSexView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				String tx = options1Items.get(options1).getName();
				area.setText(tx);
			}
		}).setTitleText("性别")
				.setContentTextSize(15)
				.setDividerColor(0xFFCCCCCC)
				.setSelectOptions(0, 1)
				.setTitleBgColor(Color.parseColor("#d33f3f"))
				.setTitleColor(Color.WHITE)
				.setCancelColor(Color.WHITE)
				.setSubmitColor(Color.WHITE)
				.setTextColorCenter(Color.BLACK)
				.isRestoreItem(true)
				.isCenterLabel(false)
				.build();
		choiceSexView.setPicker(options1Items);
		choiceSexView.show();
	}
	
	/**
	 * Posts the form fields as read from the views; fields left blank are sent as empty strings,
	 * and id and name stay "" if no union was picked. file_ids joins the uploaded bills' file ids
	 * with ",".
	 */
	private void submitApply(){
		showWaitingDialog();
		Map<String, String> param = new HashMap<String, String>();
		String url = ServerUrl.URL_RH_EDIT;
		param.put("user_int_id",new SharedPreferencesManager(mContext).readUserId());
		param.put("union_int_id",id);
		param.put("union_full_name",name);
		param.put("user_name",new SharedPreferencesManager(mContext).readUserName());
		param.put("sex", area.getText().toString());
		param.put("birthday", address.getText().toString());
		param.put("nation", phone.getText().toString());
		param.put("politics_status", people.getText().toString());
		param.put("highest_hegree", founding_time.getText().toString());
		// For example, bills with file ids 7 and 9 give "7,9"; bills with an empty file id add
		// nothing, and with none the value is "".
		StringBuilder fileIds = new StringBuilder();
		for (BillsBean bill : bills) {
			if (!TextUtils.isEmpty(bill.getFile_id())) {
				fileIds.append(fileIds.length() == 0 ? "" : ",").append(bill.getFile_id());
			}
		}
		param.put("file_ids", fileIds.toString());
		// Prints every parameter to standard output before the request is sent.
		Set<String> keys = param.keySet();
		for (String string : keys) {
			System.out.println(string+":"+param.get(string));
		}
		getDataFromServer(Request.Method.POST, url, param, QBStringDataModel.class,
        		new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request, QBStringDataModel response) {
						hideWaitingDialog();
						try {
							ShowUtils.showToast("申请成功");
							setResult(203);
							finish();
							hideWaitingDialog();
						} catch (Exception e) {
							hideWaitingDialog();
							e.printStackTrace();
						}
					}
				}, mErrorListener);
		
	}
	

	@Override
	public int getLayoutId() {
		return R.layout.activity_add_admission;
	}
}
