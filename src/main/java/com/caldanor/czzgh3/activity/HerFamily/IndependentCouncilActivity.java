/*
 * Collects a filled-in application form and posts it to the server. initData loads an area
 * hierarchy from the asset province.json into three index-aligned lists, which feed a three-level
 * district/street/community picker. Two date fields are filled from a date-only time picker.
 * Submitting checks the required fields in a fixed order, builds a parameter map from the texts
 * and the picked area ids, and sends it. On any response it sets result 203 and closes, which
 * makes IndependentActivity reopen its approved tab.
 */
package com.caldanor.czzgh3.activity.HerFamily;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.HerFamily.bean.AreaBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.util.GetJsonDataUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class IndependentCouncilActivity extends BaseActivity implements View.OnClickListener {
	private TextView unit,founding_time,independent_founding_time,area;
	private TextView address,tax_authority,taxpayer_identity_number,legal_personality,legal_personality_time;
	private TextView unit_name,unit_account,unit_bank,chairman_Union,people,wage_rate,tel,phone;
	private Button submit;
	/**
	 * Ids of the picked district and street. They stay null until the area picker reports a
	 * selection, so district being empty blocks submission.
	 */
	private String district,street;
	/**
	 * Picked community id, or "" when the chosen street has no community entries.
	 */
	private String community = "";

	@Override
	public void initViews(Context mContext, View view) {
		independent_founding_time = (TextView) findViewById(R.id.independent_founding_time);
		independent_founding_time.setOnClickListener(this);
		founding_time = (TextView) findViewById(R.id.founding_time);
		founding_time.setOnClickListener(this);
		area = (TextView) findViewById(R.id.area);
		area.setOnClickListener(this);
		unit = (TextView) findViewById(R.id.unit);
		address = (TextView) findViewById(R.id.address);
		phone = (TextView) findViewById(R.id.phone);
		people = (TextView) findViewById(R.id.people);
		wage_rate = (TextView) findViewById(R.id.wage_rate);
		tax_authority = (TextView) findViewById(R.id.tax_authority);
		taxpayer_identity_number = (TextView) findViewById(R.id.taxpayer_identity_number);
		legal_personality= (TextView) findViewById(R.id.legal_personality);
		legal_personality_time= (TextView) findViewById(R.id.legal_personality_time);
		unit_name= (TextView) findViewById(R.id.unit_name);
		unit_account= (TextView) findViewById(R.id.unit_account);
		unit_bank = (TextView) findViewById(R.id.unit_bank);
		chairman_Union = (TextView) findViewById(R.id.chairman_Union);
		tel = (TextView) findViewById(R.id.tel);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_independent_council;
	}

	@Override
	public void initData() {
		initJsonData();
	}

	@Override
	public void bindListener() {
	}

	public void onClick(View v) {
		switch (v.getId()) {
			//选择建会时间
			case R.id.independent_founding_time:
				ChoiceStartTime(1);
				break;
			//选择成立时间
			case R.id.founding_time:
				ChoiceStartTime(2);
				break;
			//选择地区(超过15个字截取前15个)
			case R.id.area:
				showPickerView();
				break;
			//提交
			case R.id.submit:
				submitApply();
				break;
		}
	}

	/**
	 * type 1 writes the picked date into independent_founding_time and type 2 into founding_time;
	 * any other value shows the picker but writes nothing. Only the first three of the six setType
	 * flags are enabled, so only a date is offered and no time of day.
	 */
	private void ChoiceStartTime(final int type) {
		//时间选择器
		TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				if(type==1){
					independent_founding_time.setText(getTime(date));
				}else if(type==2){
					founding_time.setText(getTime(date));
				}

			}
		})
				.setTitleText("\u9009\u62e9\u65f6\u95f4")
				.setType(new boolean[]{true, true, true, false, false, false})
				.setTitleBgColor(Color.parseColor("#d33f3f"))
				.setTitleColor(Color.WHITE)
				.setCancelColor(Color.WHITE)
				.setSubmitColor(Color.WHITE)
				.build();
		pvTime.show();
	}

	/**
	 * Formats with the zero-padded year-month-day pattern in the default locale; this is the exact
	 * text later sent as construction_time and establishment_date.
	 */
	private String getTime(Date date) {//可根据需要自行截取数据显示
		Log.d("getTime()", "choice date millis: " + date.getTime());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	/**
	 * Kept index-aligned by initJsonData: entry i of each list belongs to district i, and
	 * options2Items.get(i).get(j) matches options3Items.get(i).get(j). The picker and
	 * onOptionsSelect index them with the same positions.
	 */
	private List<AreaBean> options1Items = new ArrayList<>();
	private ArrayList<ArrayList<AreaBean.StreetBean>> options2Items = new ArrayList<>();
	private ArrayList<ArrayList<ArrayList<AreaBean.VillageBean>>> options3Items = new ArrayList<>();
	private void showPickerView() {// 弹出选择器
		OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				//返回的分别是三个级别的选中位置
				String tx = options1Items.size()>0?
						options1Items.get(options1).getPickerViewText()
						:"";
				tx+="-";
				tx+=options2Items.size()>0
						&&options2Items.get(options1).size()>0
						?options2Items.get(options1).get(options2).getName()
						:"";
				tx+="-";
				tx+=options3Items.size()>0
						&&options3Items.get(options1).size()>0
						&&options3Items.get(options1).get(options2).size()>0
						?options3Items.get(options1).get(options2).get(options3).getName()
						:"";
				// A longer label is cut to its first 15 characters. For example, names of 6, 5 and
				// 6 characters give 6+1+5+1+6 = 19 characters, so the last four are dropped.
				if(tx.length()>15){
					tx = (String) tx.subSequence(0,15);
				}

				area.setText(tx);
				// Unlike the label, the ids index the lists without size checks. This relies on
				// initJsonData giving every district at least one street entry, a placeholder if
				// needed.
				district = options1Items.get(options1).getId();
				street = options2Items.get(options1).get(options2).getId();
				//街道下可能没有社区
				community = options3Items.get(options1).get(options2).size()>0
						?options3Items.get(options1).get(options2).get(options3).getId()
						:"";
			}
		})
				.setTitleText("\u533a\u57df\u9009\u62e9")
				.setDividerColor(Color.parseColor("#d33f3f"))
				.setTextColorCenter(Color.BLACK) //设置选中项文字颜色
				.setContentTextSize(20)
				.build();

		pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
		pvOptions.show();
	}

	/**
	 * Scans the whole parsed list once to find the districts, once per district for its streets,
	 * and once per street for its communities. Each level is matched by comparing parent_id with
	 * the id of the level above.
	 */
	private void initJsonData() {//解析数据
		String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据
		ArrayList<AreaBean> jsonBean = new GetJsonDataUtil().parseData(JsonData);//转成实体
		/**
		 * 添加区数据
		 */
		for(int i=0;i<jsonBean.size();i++){
			// Only entries whose parent_id equals this fixed id become top-level districts; all
			// other entries can appear only as streets or communities.
			if((jsonBean.get(i).getParent_id()).equals("320400000000")){//只添加父级为该市的区
				options1Items.add(jsonBean.get(i));
			}
		}
		/**
		 * 添加街道数据
		 */
		for(int j=0;j<options1Items.size();j++){
			ArrayList<AreaBean.StreetBean> cityList = new ArrayList<>();//该区域的所有街道列表
			ArrayList<ArrayList<AreaBean.VillageBean>> cityAreaList = new ArrayList<>();//该区域各街道的社区列表

			for (int k=0; k<jsonBean.size(); k++){//遍历该区 的所有街道数据
				if(options1Items.get(j).getId().equals(jsonBean.get(k).getParent_id())){
					AreaBean.StreetBean street = new AreaBean.StreetBean();
					street.setId(jsonBean.get(k).getId());
					street.setName(jsonBean.get(k).getName());
					street.setParent_id(jsonBean.get(k).getParent_id());
					cityList.add(street);//添加街道数据
				}
			}

			/**
			 * 添加社区数据
			 */
			if(cityList.size()>0){
				for(int m=0;m<cityList.size();m++){//该街道 的所有社区数据
					ArrayList<AreaBean.VillageBean> city_AreaList = new ArrayList<>();//添加街道对应社区的数据
					for (int n=0;n<jsonBean.size();n++){
						AreaBean.VillageBean village = new AreaBean.VillageBean();
						if(cityList.get(m).getId().equals(jsonBean.get(n).getParent_id())){
							village.setId(jsonBean.get(n).getId());
							village.setName(jsonBean.get(n).getName());
							village.setParent_id(jsonBean.get(n).getParent_id());
							city_AreaList.add(village);
						}
					}
					cityAreaList.add(city_AreaList);//添加该街道对应社区的数据
				}
				options3Items.add(cityAreaList);//添加该区域对应街道所有社区的数据
			}else{
				// A district without streets still gets one empty street and one empty village.
				// This keeps all three lists the same length and lets the picker and
				// onOptionsSelect index position 0 at every level.
				AreaBean.StreetBean street = new AreaBean.StreetBean();
				street.setId("");
				street.setName("");
				street.setParent_id("");
				cityList.add(street);
				ArrayList<AreaBean.VillageBean> city_AreaList = new ArrayList<>();//添加街道对应社区的数据
				AreaBean.VillageBean village = new AreaBean.VillageBean();
				village.setId("");
				village.setName("");
				village.setParent_id("");
				city_AreaList.add(village);
				cityAreaList.add(city_AreaList);//添加该街道对应社区的数据
				options3Items.add(cityAreaList);//添加该区域对应街道所有社区的数据
			}

			options2Items.add(cityList);

		}
	}

	/**
	 * The fields are checked in this order and the first empty one stops submission with the same
	 * toast. legal_personality_time is not checked, but its text is still sent, even if empty.
	 */
	private void submitApply(){
		if(TextUtils.isEmpty(unit.getText())){
			ShowUtils.showToast("\u5b58\u5728\u672a\u586b\u5199\u6570\u636e\uff0c\u8bf7\u8865\u5145\u5b8c\u6574");
			return;
		}
		if(TextUtils.isEmpty(district)){
			ShowUtils.showToast("\u5b58\u5728\u672a\u586b\u5199\u6570\u636e\uff0c\u8bf7\u8865\u5145\u5b8c\u6574");
			return;
		}
		if(TextUtils.isEmpty(address.getText())){
			ShowUtils.showToast("\u5b58\u5728\u672a\u586b\u5199\u6570\u636e\uff0c\u8bf7\u8865\u5145\u5b8c\u6574");
			return;
		}
		if(TextUtils.isEmpty(founding_time.getText())){
			ShowUtils.showToast("\u5b58\u5728\u672a\u586b\u5199\u6570\u636e\uff0c\u8bf7\u8865\u5145\u5b8c\u6574");
			return;
		}
		if(TextUtils.isEmpty(phone.getText())){
			ShowUtils.showToast("\u5b58\u5728\u672a\u586b\u5199\u6570\u636e\uff0c\u8bf7\u8865\u5145\u5b8c\u6574");
			return;
		}
		if(TextUtils.isEmpty(people.getText())){
			ShowUtils.showToast("\u5b58\u5728\u672a\u586b\u5199\u6570\u636e\uff0c\u8bf7\u8865\u5145\u5b8c\u6574");
			return;
		}
		if(TextUtils.isEmpty(wage_rate.getText())){
			ShowUtils.showToast("\u5b58\u5728\u672a\u586b\u5199\u6570\u636e\uff0c\u8bf7\u8865\u5145\u5b8c\u6574");
			return;
		}
		if(TextUtils.isEmpty(tax_authority.getText())){
			ShowUtils.showToast("\u5b58\u5728\u672a\u586b\u5199\u6570\u636e\uff0c\u8bf7\u8865\u5145\u5b8c\u6574");
			return;
		}
		if(TextUtils.isEmpty(taxpayer_identity_number.getText())){
			ShowUtils.showToast("\u5b58\u5728\u672a\u586b\u5199\u6570\u636e\uff0c\u8bf7\u8865\u5145\u5b8c\u6574");
			return;
		}
		if(TextUtils.isEmpty(independent_founding_time.getText())){
			ShowUtils.showToast("\u5b58\u5728\u672a\u586b\u5199\u6570\u636e\uff0c\u8bf7\u8865\u5145\u5b8c\u6574");
			return;
		}
		if(TextUtils.isEmpty(legal_personality.getText())){
			ShowUtils.showToast("\u5b58\u5728\u672a\u586b\u5199\u6570\u636e\uff0c\u8bf7\u8865\u5145\u5b8c\u6574");
			return;
		}
		if(TextUtils.isEmpty(unit_name.getText())){
			ShowUtils.showToast("\u5b58\u5728\u672a\u586b\u5199\u6570\u636e\uff0c\u8bf7\u8865\u5145\u5b8c\u6574");
			return;
		}
		if(TextUtils.isEmpty(unit_account.getText())){
			ShowUtils.showToast("\u5b58\u5728\u672a\u586b\u5199\u6570\u636e\uff0c\u8bf7\u8865\u5145\u5b8c\u6574");
			return;
		}
		if(TextUtils.isEmpty(unit_bank.getText())){
			ShowUtils.showToast("\u5b58\u5728\u672a\u586b\u5199\u6570\u636e\uff0c\u8bf7\u8865\u5145\u5b8c\u6574");
			return;
		}
		if(TextUtils.isEmpty(chairman_Union.getText())){
			ShowUtils.showToast("\u5b58\u5728\u672a\u586b\u5199\u6570\u636e\uff0c\u8bf7\u8865\u5145\u5b8c\u6574");
			return;
		}
		if(TextUtils.isEmpty(tel.getText())){
			ShowUtils.showToast("\u5b58\u5728\u672a\u586b\u5199\u6570\u636e\uff0c\u8bf7\u8865\u5145\u5b8c\u6574");
			return;
		}
		// The waiting dialog is shown only after validation passes and is hidden in the response
		// listener.
		showWaitingDialog();
		HashMap<String, String> maps = new HashMap<String, String>();
		String url = ServerUrl.URL_INDEPENDENT_COUNCI;
		maps.put("user_id",new SharedPreferencesManager(mContext).readUserId());
		maps.put("user_name",new SharedPreferencesManager(mContext).readUserName());
		maps.put("union_name",unit.getText().toString());
		// street and community can still be null or "" here, so both are sent as "" rather than
		// null.
		maps.put("area", TextUtils.isEmpty(district)?"":district);
		maps.put("street", TextUtils.isEmpty(street)?"":street);
		maps.put("community", TextUtils.isEmpty(community)?"":community);
		maps.put("place", address.getText().toString());
		maps.put("establishment_date", founding_time.getText().toString());
		maps.put("telephone", phone.getText().toString());
		maps.put("number_of_workers", people.getText().toString());
		maps.put("per_capita_wages", wage_rate.getText().toString());
		maps.put("competent_tax_authorities", tax_authority.getText().toString());
		maps.put("taxpayer_identification_number", taxpayer_identity_number.getText().toString());
		maps.put("construction_time", independent_founding_time.getText().toString());
		maps.put("qualification_number", legal_personality.getText().toString());
		maps.put("registration_start_stop_time", legal_personality_time.getText().toString());
		maps.put("union_full_name", unit_name.getText().toString());
		maps.put("union_account", unit_account.getText().toString());
		maps.put("union_bank", unit_bank.getText().toString());
		maps.put("union_president", chairman_Union.getText().toString());
		maps.put("union_telephone", tel.getText().toString());
		// Prints every parameter name and value to standard output before the request is sent.
		for (String key : maps.keySet()) {

			System.out.println(key + ":" + maps.get(key));
		}
		// Failures go to the inherited mErrorListener; the success path does not look inside the
		// returned QBStringDataModel.
		getDataFromServer(1, url, maps, QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request, QBStringDataModel response) {
						hideWaitingDialog();
						try {
							ShowUtils.showToast("\u7533\u8bf7\u6210\u529f");
							// Result code 203 tells IndependentActivity.onActivityResult to
							// rebuild its approved tab.
							setResult(203);
							finish();
							hideWaitingDialog();
						}catch (Exception e){
							hideWaitingDialog();
							e.printStackTrace();
						}

					}
				}, mErrorListener);
	}
}
