package com.caldanor.czzgh3.activity.workgroup;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.adapter.WorkCircleMessageAdapter;
import com.caldanor.czzgh3.bean.workgroup.FileBean;
import com.caldanor.czzgh3.bean.workgroup.WorkCircleMessage;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkCircleMessageActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	private boolean isLoading = false;
	private XListView listview;
	private View leftImage;
	private TextView middleName;
	private WorkCircleMessageAdapter adapter;
	private ArrayList<WorkCircleMessage> items = new ArrayList<WorkCircleMessage>();
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	@Override
	public int getLayoutId() {
		return R.layout.workcircle_message_activity;
	}

	@Override
	public void initViews(Context mContext, View myView) {
		leftImage = (ImageView) findViewById(R.id.left_image);
		middleName = (TextView) findViewById(R.id.middle_name);
		middleName.setText("消息");
		listview = (XListView) findViewById(R.id.xListView);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		registerForContextMenu(listview);
		showWaitingDialog();
		getNewMessages(true);
	}

	@Override
	public void bindListener() {
		leftImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WorkCircleMessageActivity.this.finish();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				WorkCircleMessage item = items.get(position-1);

				Intent intent = new Intent(mContext,WorkCircleDetailActivity.class);
				intent.putExtra("data", item);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			default:break;
		}
	}

	@Override
	public void initData() {
		mImageFetcher = new ImageFetcher(this);
		mImageFetcher.addImageCache(this);
		adapter = new WorkCircleMessageAdapter(this, items);
		listview.setAdapter(adapter);
	}

	private void getNewMessages(final boolean isRefresh) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("flag", "1");
		SharedPreferencesManager spm = new SharedPreferencesManager(mContext);
		param.put("user_int_id", spm.readUserId());
		getDataFromServer(0, ServerUrl.URL_GETWORKCIRCLEMSGLIST, param, QBStringDataModel.class,
                new Response.Listener<QBStringDataModel>() {

                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel arg1) {
                    	hideWaitingDialog();
    					isLoading = false;
    		        	onLoad();
						try {
							String data = arg1.getData();
							JSONArray array = new JSONArray(data);
							ArrayList<WorkCircleMessage> items2 = new ArrayList<WorkCircleMessage>();
							for (int i = 0; i < array.length(); i++) {
								WorkCircleMessage item = new WorkCircleMessage();
								JSONObject object = array.getJSONObject(i);
								WorkCircleMessage message = JsonUtil.parseJsonToBean(object, WorkCircleMessage.class);
								
								JSONArray img_array = object.optJSONArray("img_list");
								for (int j = 0; img_array != null && j < img_array.length(); j++) {
									FileBean img_bean = JsonUtil.parseJsonToBean(img_array.optJSONObject(j), FileBean.class);
									message.getImg_list().add(img_bean);
								}
								items2.add(message);
							}
							if(items2.size()>0){
								if(isRefresh){
									items.clear();
								}
								items.addAll(items2);
								adapter.notifyDataSetChanged();
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
							ShowUtils.showToast("返回数据格式有错！");
						} catch (JSONException e) {
							e.printStackTrace();
							ShowUtils.showToast("返回数据格式有错！");
						} catch (Exception e) {
							e.printStackTrace();
							ShowUtils.showToast("返回数据格式有错！");
						}
                    }
                }, mErrorListener);
	}
	private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime(sdf.format(new Date()));
    }

	@Override
	public void onRefresh() {
		if (!isLoading) {
			isLoading = true;
			getNewMessages(true);
		}
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			isLoading = true;
			getNewMessages(false);
		}
	}

}
