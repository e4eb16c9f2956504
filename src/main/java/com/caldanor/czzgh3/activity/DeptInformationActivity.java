/*
 * Lets the user walk a department tree one level at a time and hands a chosen leaf department back
 * to the calling screen. initViews binds the adapter to deptInfoList and requests the root level
 * with id "0". Each tapped entry whose isparent is "1" requests that department's children. Every
 * response is stored in jsonArrays at the new deptLever, so back() can rebuild the previous level
 * without another request. Tapping a leaf entry returns its name and id with RESULT_OK and closes
 * the screen.
 */
package com.caldanor.czzgh3.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.adapter.DeptInfoAdapter;
import com.caldanor.czzgh3.bean.DeptInfoBean.DeptInfoBean;
import com.caldanor.czzgh3.httpservice.WebServiceConstantsUtil;
import com.caldanor.czzgh3.utils.JsonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeptInformationActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * Shared with deptInfoAdapter. It is cleared and refilled in place, then notifyDataSetChanged
	 * is called, so the adapter keeps the same list reference.
	 */
	private List<DeptInfoBean> deptInfoList = new ArrayList<DeptInfoBean>();

	private RelativeLayout barItem;
	private ImageView back;
	private TextView title, right;
	private DeptInfoAdapter deptInfoAdapter;
	private DeptInfoBean deptInfoBean;
	private String[][] deptInfoListViewArray;
	private ListView deptInfoListView = null;
	/**
	 * One raw resultList per visited level, indexed by deptLever. Index 0 is never written because
	 * deptLever is incremented before each store, so the root level sits at index 1.
	 */
	private JSONArray[] jsonArrays = new JSONArray[10];
	/**
	 * Current depth: 0 before any response, 1 once the root list has arrived, and one more for
	 * each child level loaded.
	 */
	private int deptLever = 0;
	private String returnCode, description, parentIdString, isParentString;

	/**
	 * The isparent value that marks an entry as having child departments.
	 */
	private String ISPARENT = "1";
	
	@Override
	public int getLayoutId() {
		// The title feature has to be requested before content is set on the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.activity_dept_information;
	}
	@Override
	public void initViews(Context context, View view) {
		initHead();
		deptInfoAdapter = new DeptInfoAdapter(this, deptInfoList);
		deptInfoListView = (ListView) this.findViewById(R.id.dept_list);
		deptInfoListView.setAdapter(deptInfoAdapter);
		deptInfoListView.setOnItemClickListener(this);
		
		
		// The id "0" asks for the top level of the tree.
		getIdentifyCode("0");
	}
	
	private void initHead() {
		barItem = (RelativeLayout) this
				.findViewById(R.id.dept_information_mume);
		back = (ImageView) barItem.findViewById(R.id.left_image);
		title = (TextView) barItem.findViewById(R.id.middle_name);
		right = (TextView) barItem.findViewById(R.id.right_title);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
		title.setText(getResources().getString(R.string.dept_information));
		right.setVisibility(View.GONE);
	}
	
	@Override
	public void onBackPressed() {
		back();
	}

	private void back() {
		// For example, at depth 3 the array stored at index 2 is parsed again and depth becomes 2.
		// At depth 1, the root level, the activity finishes instead.
		if (deptLever > 1) {// 返回上一级部门列表
			JSONArray prejsonArrayD = jsonArrays[deptLever - 1];
			List<DeptInfoBean> deptInfoBeans= new ArrayList<DeptInfoBean>();
			// Depth drops even if parsing fails or the stored array is empty; in that case the
			// list on screen is left unchanged.
			deptLever--;
			try {
				for (int i = 0; i < prejsonArrayD.length(); i++) {
					DeptInfoBean deptInfoBean = JsonUtil
					.parseJsonToBean(
							prejsonArrayD.getJSONObject(i),DeptInfoBean.class);
					deptInfoBeans.add(deptInfoBean);
				}
			
				if(deptInfoBeans.size() > 0){
					deptInfoList.clear();
					deptInfoList.addAll(deptInfoBeans);
					deptInfoAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} else {
			finish();
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DeptInfoBean deptinfo = 
				(DeptInfoBean) parent.getItemAtPosition(position);
		 parentIdString = deptinfo.getInt_id();
		 isParentString = deptinfo.getIsparent();
		// The constant is on the left, so a null isparent falls through to the leaf branch rather
		// than throwing.
		if(ISPARENT.equals(isParentString)){
			
			getIdentifyCode(parentIdString);
			
		}else{
			
			Intent intent = new Intent();
			intent.putExtra("deptName", deptinfo.getDept_name());
			intent.putExtra("deptId", deptinfo.getInt_id());
			// The caller reads the chosen department from the deptName and deptId extras.
			setResult(RESULT_OK, intent);
			this.finish();
			
		}
	}
	
	/**
	 * Despite its name, this requests the child departments of id through the getDeptByParent
	 * operation, passing id as arg0. The result is handled on the Handler below.
	 */
	@SuppressLint("HandlerLeak") protected void getIdentifyCode(String id) {
		startProgressDialog();
		Map<String, Object> propertiesFromWS = new LinkedHashMap<String, Object>();
		
		propertiesFromWS.put("arg0", id);
		// message.obj carries the raw response text; an empty string or "-1" is treated as a
		// failed request.
		getDataFromServer(0, new Handler() {
			@SuppressLint("NewApi") @Override
			public void handleMessage(Message message) {
				super.handleMessage(message);
				try {
					String data = (String) message.obj;
					if (!TextUtils.isEmpty(data) && !"-1".equals(data)) {
						JSONObject jsonObject = new JSONObject(data);
						returnCode = jsonObject.getString("returnCode");
						description = jsonObject.getString("description");
						JSONArray jsonArray = jsonObject.getJSONArray("resultList");
						// Depth advances and the array is stored as soon as resultList parses,
						// before returnCode is checked.
						deptLever++;
						jsonArrays[deptLever] = jsonArray;
						if ("0".equals(returnCode)) {
							stopProgressDialog();
							List<DeptInfoBean> deptInfoBeans= new ArrayList<DeptInfoBean>();
							for (int i = 0; i < jsonArray.length(); i++) {
								DeptInfoBean deptInfoBean = JsonUtil
										.parseJsonToBean(
												jsonArray.getJSONObject(i),DeptInfoBean.class);
								deptInfoBeans.add(deptInfoBean);
							}
						
							// An empty level keeps the previously shown entries and only shows a
							// toast.
							if(deptInfoBeans.size() > 0){
								deptInfoList.clear();
								deptInfoList.addAll(deptInfoBeans);
								deptInfoAdapter.notifyDataSetChanged();
							}else{
								Toast.makeText(DeptInformationActivity.this,"没有部门信息",Toast.LENGTH_SHORT).show();
							}
							
						} else {
							stopProgressDialog();
							Toast.makeText(DeptInformationActivity.this,
									description,Toast.LENGTH_SHORT).show();
						}
					} else {
						stopProgressDialog();
						Toast.makeText(DeptInformationActivity.this,
								"获取部门信息失败，请重试",Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					stopProgressDialog();
					Toast.makeText(DeptInformationActivity.this,
							"网络不可用",Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				} catch (Exception e) {
					stopProgressDialog();
					e.printStackTrace();
				}
			}
		}, propertiesFromWS, WebServiceConstantsUtil.BaseConstants.REGISTER_WEBSERVICE_URL,
				"getDeptByParent","http://ws.service.example/");
	}
	@Override
	public void initData() {
		
	}
	@Override
	public void bindListener() {
		
	}





}
