/*
 * Collects a union founding application on one form and posts it to the server. initData fills two
 * pick lists before any picker opens: a three-level district, street and community tree read from
 * the bundled province.json asset, and a flat choice list from ChocieTypeData. The three pickers
 * write only the form text views and the picked area ids. Detail rows come back from
 * ReimbursementDetailsActivity through onActivityResult and live in three parallel structures,
 * items, imgBtns and the child views of car_deatil, which delView shrinks together. submitApply
 * sends the form fields with items as JSON, and on success it sets result code 203 and finishes.
 */
package com.caldanor.czzgh3.activity.HerFamily.unionFoundation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.HerFamily.bean.AreaBean;
import com.caldanor.czzgh3.activity.HerFamily.bean.UnionFoundationApplyDetail;
import com.caldanor.czzgh3.activity.HerFamily.bean.choiceBean;
import com.caldanor.czzgh3.activity.HerFamily.independent.ChocieTypeData;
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
import java.util.Set;

/**
 * * 描述：工会成立申请
 */
public class UnionFoundationApplyActivity extends BaseActivity implements View.OnClickListener {
    private TextView independent_founding_time;
    private TextView founding_time;
    private TextView area,unit,address,phone,people,wage_rate, tax_authority,
                taxpayer_identity_number,unit_name,unit_account,unit_bank,
                chairman_Union,tel, ssss;
     private TextView  legal_personality, legal_personality_time;
    private Button submit;
    private LinearLayout car_deatil;
     /**
      * First picker level: the districts kept by initJsonData. Their order fixes the outer index
      * of options2Items and options3Items.
      */
     private List<AreaBean> options1Items = new ArrayList<>();
    /**
     * Flat choice list for choiceIsSelect. initData replaces it with the list from
     * ChocieTypeData.getselectStatusData().
     */
    List<choiceBean>  options1Items2 = new ArrayList<>();

    /**
     * options2Items.get(i) holds the streets of district i, or one blank placeholder street when
     * that district has none.
     */
    private ArrayList<ArrayList<AreaBean.StreetBean>> options2Items = new ArrayList<>();
    /**
     * options3Items.get(i).get(k) holds the communities of street k in district i. The list is
     * empty for a real street with no children and holds one blank entry under a placeholder
     * street.
     */
    private ArrayList<ArrayList<ArrayList<AreaBean.VillageBean>>> options3Items = new ArrayList<>();
    /**
     * Ids of the last picked area. distric and street stay null until the area picker confirms
     * once, and submitApply sends them as they are.
     */
    private String distric;
    private String street;
    private String community ="";
    /**
     * One delete icon per detail row, in the same order as items and as the first children of
     * car_deatil, so one index addresses all three.
     */
    List<ImageView> imgBtns = new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.activity_union_foundation_apply;
    }

    @Override
    public void initViews(Context context, View view) {
        independent_founding_time = (TextView)findViewById(R.id.independent_founding_time);
        independent_founding_time.setOnClickListener(this);
        founding_time = (TextView)findViewById(R.id.founding_time);
        founding_time.setOnClickListener(this);
        area = (TextView)findViewById(R.id.area);
        area.setOnClickListener(this);
        unit = (TextView)findViewById(R.id.unit);
        address = (TextView)findViewById(R.id.address);
        phone = (TextView)findViewById(R.id.phone);
        people = (TextView)findViewById(R.id.people);
        wage_rate = (TextView)findViewById(R.id.wage_rate);
        tax_authority = (TextView)findViewById(R.id.tax_authority);
        taxpayer_identity_number = (TextView)findViewById(R.id.taxpayer_identity_number);
        legal_personality = (TextView)findViewById(R.id.legal_personality);
        legal_personality.setOnClickListener(this);
        legal_personality_time = (TextView)findViewById(R.id.legal_personality_time);
        legal_personality_time.setOnClickListener(this);
        unit_name = (TextView)findViewById(R.id.unit_name);
        unit_account = (TextView)findViewById(R.id.unit_account);
        unit_bank = (TextView)findViewById(R.id.unit_bank);
        chairman_Union = (TextView)findViewById(R.id.chairman_Union);
        tel = (TextView)findViewById(R.id.tel);
        submit = (Button)findViewById(R.id.submit);
        submit.setOnClickListener(this);
        ssss = (TextView)findViewById(R.id.ssss);
        ssss.setOnClickListener(this);
        car_deatil = (LinearLayout)findViewById(R.id.car_deatil);

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData() {
        // The area lists must be built here, before showPickerView can be clicked, because the
        // picker reads them directly.
        initJsonData();
        options1Items2.clear();
        // The field now points to the returned list. The clear above empties only the list it held
        // before.
        options1Items2 = ChocieTypeData.getselectStatusData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ssss:
                Intent intent = new Intent(mContext, ReimbursementDetailsActivity.class);
                // The row entered there comes back through onActivityResult, which checks result
                // code 200 rather than this request code.
                startActivityForResult(intent, 200);
                break;
            case R.id.area:
                showPickerView();
                break;
            case R.id.submit:
                submitApply();
                break;
            case R.id.founding_time:
                ChoiceStartTime(2);
                break;
            case R.id.independent_founding_time:
                ChoiceStartTime(1);
                break;
            case R.id.legal_personality_time:
                choiceIsSelect(1);
                break;
                default:break;
            case R.id.legal_personality:
                choiceIsSelect(0);
                break;
        }
    }

    /**
     * 选择判断
     */
    private void choiceIsSelect(final int type) {
        // Shows a single-level picker over options1Items2. type 0 writes the chosen name into
        // legal_personality and type 1 writes it into legal_personality_time, and submitApply
        // later sends those texts.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the picked index into options1Items2, so the list must not be empty
                // when the picker confirms.
                String tx = options1Items2.get(options1).getName();
                if(type == 0){
                    legal_personality.setText(tx);
                }else if(type == 1){
                    legal_personality_time.setText(tx);
                }
        }
        }).setContentTextSize(15)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0,1)
                .setTitleBgColor(Color.parseColor("#d33f3f"))
                .setTitleColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setSubmitColor(Color.WHITE)
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .build();

        pvOptions.setPicker(options1Items2);//一级选择器
        pvOptions.show();
    }

    /**
     * 时间选择器
     */
    private void ChoiceStartTime(final int type) {
        // Shows a date picker. type 1 fills independent_founding_time, which submitApply sends as
        // establishment_date, and type 2 fills founding_time, which is not sent.
        TimePickerBuilder builder = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if(type == 1){
                    independent_founding_time.setText(getTime(date));
                }else if(type == 2){
                    founding_time.setText(getTime(date));
                }
            }
        });
        builder.setTitleText("选择时间");
        // The flags switch on year, month and day and hide hour, minute and second.
        builder.setType(new boolean[]{true, true, true, false, false, false});
        builder.setTitleBgColor(Color.parseColor("#d33f3f"));
        builder.setTitleColor(Color.WHITE);
        builder.setCancelColor(Color.WHITE);
        builder.setSubmitColor(Color.WHITE);
        TimePickerView pvTime1 = builder.build();
        pvTime1.show();

    }
    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // The pattern pads month and day to two digits, so month 3 comes out as 03.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    /**
     * 显示区域选择
     */
    private void showPickerView() {

        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                //返回的分别是三个级别的选中位置
                String tx = (options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "")

                        + "-" + (options2Items.size() > 0 &&

                        options2Items.get(options1).size() > 0 ?

                        options2Items.get(options1).get(option2).getName() : "")

                        + "-" + (options3Items.size() > 0 && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(option2).size() > 0 ?

                        options3Items.get(options1).get(option2).get(options3).getName() : "");

                // Long labels are cut to their first 15 characters, so a 20-character label shows
                // its first 15. The ids below still keep the full selection.
                area.setText(tx.length()>15? tx.subSequence(0,15):tx);

                distric = options1Items.get(options1).getId();
                // This index always exists, because initJsonData gives each district at least the
                // placeholder street.
                street = options2Items.get(options1).get(option2).getId();
                // 街道下可能没有社区
                community = options3Items.get(options1).get(option2).size() > 0
                        ? options3Items.get(options1).get(option2).get(options3).getId() : "";
            }
        })

                .setTitleText("区域选择")
                .setDividerColor(Color.parseColor("#d33f3f"))//设置分割线的颜色
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setContentTextSize(20)
                .build();

        // The picker links the three lists by index, so their nesting must match options1Items
        // exactly.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }
    /**
     * Builds the picker tree from the flat list in province.json by matching each entry's parent
     * id against the id of the level above.
     */
    private void initJsonData() {//解析数据


        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<AreaBean> jsonBean = new GetJsonDataUtil().parseData(JsonData);
 //先遍历所有的市
        //添加一级级数据
        //遍历省级下面的所有市的数据
        //添加二级数据
        //遍历所有街道的数据
             for(int i=0;i<jsonBean.size();i++) {
                 // Only entries whose parent id equals this fixed code become first-level
                 // districts. Every other entry is reached only through the matches below.
                 if (jsonBean.get(i).getParent_id().equals("320400000000")) {
                        options1Items.add(jsonBean.get(i));
                 }
                }
        // Each pass appends exactly one street list and one community list, which keeps
        // options2Items and options3Items aligned with options1Items.
        for(int i=0;i<options1Items.size();i++){
            ArrayList<AreaBean.StreetBean> CityList = new ArrayList<>();
            ArrayList<ArrayList<AreaBean.VillageBean>> Province_AreaList = new ArrayList<>();
            for (int j=0;j<jsonBean.size();j++){
             // A full scan of every entry per district collects that district's direct children as
             // streets.
             if(options1Items.get(i).getId().equals(jsonBean.get(j).getParent_id())){
                    AreaBean.StreetBean bean2 = new AreaBean.StreetBean();
                    bean2.setId(jsonBean.get(j).getId());
                    bean2.setName(jsonBean.get(j).getName());
                    bean2.setParent_id(jsonBean.get(j).getParent_id());
                    CityList.add(bean2);
             }
            }
            //添加三级县数据
            //遍历行政区域的市
            if(CityList.size()<=0){
                // A district without streets gets one blank street holding one blank community, so
                // the picker indices and the id lookups in showPickerView stay in range. The
                // picked ids are then blank.
                AreaBean.StreetBean bean2 = new AreaBean.StreetBean();
                bean2.setId("");
                bean2.setName("");
                bean2.setParent_id("");
                CityList.add(bean2);
                ArrayList<AreaBean.VillageBean> Province_AreaList2 = new ArrayList<>();
                AreaBean.VillageBean bean3 = new AreaBean.VillageBean();
                bean3.setId("");
                bean3.setName("");
                bean3.setParent_id("");
                Province_AreaList2.add(bean3);
                Province_AreaList.add(Province_AreaList2);
                options3Items.add(Province_AreaList);
            }else {
                // For each street, a full scan gathers its communities. If a street has none, an
                // empty list is added, which is why the community lookup in showPickerView checks
                // the size first.
                for (int k=0;k<CityList.size();k++){
                    ArrayList<AreaBean.VillageBean> Province_AreaList3 = new ArrayList<>();
                    for (int l = 0;l<jsonBean.size();l++){
                        AreaBean.VillageBean bean3 = new AreaBean.VillageBean();
                     if(CityList.get(k).getId().equals(jsonBean.get(l).getParent_id())){
                            bean3.setId(jsonBean.get(l).getId());
                            bean3.setName(jsonBean.get(l).getName());
                            bean3.setParent_id(jsonBean.get(l).getParent_id());
                            Province_AreaList3.add(bean3);
                     }
                    }
                    Province_AreaList.add(Province_AreaList3);
                }
                options3Items.add(Province_AreaList);
            }
            options2Items.add(CityList);
        }

    }

    /**
     * Shows the waiting dialog and posts the form. The user id and name come from
     * SharedPreferencesManager, and each text view is read as it stands, empty or not.
     */
    private void submitApply() {
        showWaitingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        String url = ServerUrl.URL_APPLY;
        String user_id = new SharedPreferencesManager(mContext).readUserId();
        String user_name = new SharedPreferencesManager(mContext).readUserName();
        params.put("user_id", user_id);
        params.put("user_name", user_name);
        params.put("union_name", unit.getText().toString());
        // Null until the area picker has confirmed once. community instead starts out as an empty
        // string.
        params.put("area", distric);
        params.put("street", street);
        params.put("community", community);
        params.put("place", address.getText().toString());
        params.put("establishment_date", independent_founding_time.getText().toString());
        // These two carry the names chosen in choiceIsSelect, not free text.
        params.put("is_person_registration", legal_personality.getText().toString());
        params.put("is_union_account", legal_personality_time.getText().toString());
        // unit_name's text is sent as union_account and unit_account's text as union_bank.
        params.put("union_account", unit_name.getText().toString());
        params.put("union_bank", unit_account.getText().toString());
        params.put("union_president", chairman_Union.getText().toString());
        params.put("union_telephone", tel.getText().toString());
        // The detail rows are serialised with Gson in their on-screen order, and an empty list is
        // sent as well.
        params.put("union_list", new Gson().toJson(items));
        Set<String> keys = params.keySet();
        //通过遍历所有的key得到value
        for(String key:keys){
            System.out.println(key + ":" + params.get(key));
        }
        // The waiting dialog is hidden in the success callback. The failure path is left to
        // mErrorListener.
        getDataFromServer(1, url, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel response) {
                hideWaitingDialog();
                try {
                    ShowUtils.showToast("申请成功");
                    // Code 203 reports a successful submission to whichever screen started this
                    // one.
                    setResult(203);
                    finish();
                    hideWaitingDialog();
                } catch (Exception e) {
                   hideWaitingDialog();
                    e.printStackTrace();
                }
            }
        },mErrorListener);
    }

    /**
     * The detail entries to submit. Index i here matches imgBtns and the i-th child row of
     * car_deatil.
     */
    private List<UnionFoundationApplyDetail> items = new ArrayList<UnionFoundationApplyDetail>();
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 with a non-null "bean" extra adds a row. Any other result changes
        // nothing.
        if (resultCode == 200) {
            UnionFoundationApplyDetail da = (UnionFoundationApplyDetail) data.getSerializableExtra("bean");
            if (da != null) {
                items.add(da);
                RelativeLayout view = (RelativeLayout) (getLayoutInflater().inflate(R.layout.my_reimbursement_detail_item, null));
                RelativeLayout.LayoutParams la = new RelativeLayout.LayoutParams
                        (android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                la.addRule(RelativeLayout.ABOVE, R.id.add_btn);
                TextView unit = (TextView) view.findViewById(R.id.unit);
                TextView date = (TextView) view.findViewById(R.id.date);
                TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
                TextView pay_type = (TextView) view.findViewById(R.id.pay_type);
                TextView money = (TextView) view.findViewById(R.id.money);
                TextView start_date = (TextView) view.findViewById(R.id.start_date);
                TextView end_date = (TextView) view.findViewById(R.id.end_date);
                ImageView imgBtn = (ImageView) view.findViewById(R.id.img_status);
                imgBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        delView(v);
                    }
                });
                // The new row goes at position imgBtns.size(), right after the existing rows. With
                // two rows already, index 2 is used for the icon list and for car_deatil.
                int index = -1;
                if (imgBtns.size() >= 0)
                    index = imgBtns.size();
                imgBtns.add(index, imgBtn);
                // The row's views are reused for other data: date shows the place, title_tv the
                // tax authority, pay_type the taxpayer number, money the contact, start_date the
                // phone and end_date the worker count.
                unit.setText(da.getUnion_name());
                date.setText(da.getPlace());
                title_tv.setText(da .getCompetent_tax_authorities());
                pay_type.setText(da.getTaxpayer_identification_number());
                money.setText(da.getContact());
                start_date.setText(da.getTelephone());
                end_date.setText(da.getNumber_of_workers());
                car_deatil.addView(view, index);
            }
        }
    }

    /**
     * Removes the row whose delete icon was tapped, but only while more than one row exists. The
     * last row stays and a toast explains why.
     */
    private void delView(View v) {
        if (items.size() > 1) {
            if (v == null) {
                return;

            }
            int index = -1;
            // The icon is found by identity, and its index then removes the same position from
            // imgBtns, the car_deatil children and items.
            for (int i = 0; i < imgBtns.size(); i++) {
                if (imgBtns.get(i) == v) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                imgBtns.remove(index);
                car_deatil.removeViewAt(index);
                items.remove(index);
            }
        }else{
            ShowUtils.showToast( "工会明细不能为空");
        }

    }
}
