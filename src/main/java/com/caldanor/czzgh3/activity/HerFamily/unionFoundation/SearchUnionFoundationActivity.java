/*
 * A search-filter screen that builds a SearchBean and returns it to its caller as result code 200
 * under the extra "searchBean". initData loads the apply-status list and, from the bundled
 * province.json, a three-level area tree of districts, streets and communities. That tree is kept
 * as three index-aligned lists, so that entry i of each list belongs to the same district. Picker
 * callbacks store the chosen status code in the bean and the chosen area ids in fields.
 * returnToSearch copies the title and those ids into the bean before finishing. The area lists
 * must be filled by initData before the area picker opens, because the picker and its callback
 * index all three lists by the selected positions.
 */
package com.caldanor.czzgh3.activity.HerFamily.unionFoundation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.HerFamily.bean.AreaBean;
import com.caldanor.czzgh3.activity.HerFamily.bean.SearchBean;
import com.caldanor.czzgh3.activity.HerFamily.bean.choiceBean;
import com.caldanor.czzgh3.activity.HerFamily.independent.ChocieTypeData;
import com.caldanor.czzgh3.util.GetJsonDataUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchUnionFoundationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImageView;
    private TextView middle_txt;
    private Button serach;
    private EditText search_title_content;
    private TextView receipt_type;
    private TextView receipt_status;
    private TextView search_start_time;
    private TextView search_end_time;
    /**
     * Status entries for the status picker; each supplies a display name and a code.
     */
    private ArrayList<choiceBean> options1Items2 = new ArrayList<>();
    private SearchBean searchBean = new SearchBean();
    private ImageView right_img;

    /**
     * district and street start as null, and returnToSearch turns null or empty into "".
     */
    private String district;    //区县的id
    private String street;  //街道的id
    /**
     * Defaults to "" and stays empty when the chosen street has no communities.
     */
    private String community = "";   // 小区的id
    /**
     * options1Items holds districts; optionsAreaBean.get(i) holds the streets of district i, and
     * optionsCommunityBean.get(i).get(j) holds the communities of street j in district i.
     */
    private List<AreaBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<AreaBean.StreetBean>> optionsAreaBean = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaBean.VillageBean>>> optionsCommunityBean = new ArrayList<>();

    private TimePickerView pvTime;

    @Override
    public void initViews(Context mContext, View mContentView) {
        options1Items.clear();
        options1Items2.clear();
        backImageView = (ImageView) findViewById(R.id.back);
        backImageView.setVisibility(View.VISIBLE);
        // The back arrow finishes the screen without setResult, so the caller gets no search bean.
        backImageView.setOnClickListener(onBackClickListener);

        options1Items.clear();
        options1Items2.clear();
        middle_txt = (TextView) findViewById(R.id.middle_txt);
        middle_txt.setText("独立建会审批搜索");
        serach = (Button) findViewById(R.id.serach);
        serach.setOnClickListener(this);
        search_title_content = (EditText) findViewById(R.id.search_title_content);
        receipt_type = (TextView) findViewById(R.id.receipt_type);
        receipt_status = (TextView) findViewById(R.id.receipt_status);
        search_start_time = (TextView) findViewById(R.id.search_start_time);
        search_end_time = (TextView) findViewById(R.id.search_end_time);


        receipt_type.setOnClickListener(this);
        receipt_status.setOnClickListener(this);
        search_start_time.setOnClickListener(this);
        search_end_time.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_car_flow;
    }

    @Override
    public void initData() {
        //申请状态数据
        options1Items2.clear();
        options1Items.clear();
        // Replaces the list object, so the clear above only empties the old instance; the status
        // picker reads whatever this call returns.
        options1Items2 = ChocieTypeData.getApplyStatusData();
        // Builds the three area lists that the search_start_time picker depends on.
        initJsonData();
    }

    @Override
    public void bindListener() {

    }

    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();

        }
    };

    @Override
    public void onClick(View v) {
        // search_start_time opens the area picker, not a date picker, so its TextView ends up
        // holding the area path.
        switch (v.getId()) {
            case R.id.serach:
                returnToSearch();
                break;
            case R.id.receipt_status:  //申请状态
                ChoiceStatus();
                break;
            case R.id.search_start_time:  //区域选择
                showPickerView();
                break;
            case R.id.search_end_time:  //结束时间
                ChoiceEndTime();
                break;
        }
    }

    private void returnToSearch() {
        // Each value falls back to "" when empty. The bean's start_time, end_time and list_type
        // receive the district, street and community ids, and these setters replace any value a
        // picker stored in those fields earlier.
        searchBean.setTitle(TextUtils.isEmpty(search_title_content.getText()) ? "" : search_title_content.getText().toString());
        searchBean.setStart_time(TextUtils.isEmpty(district) ? "" : district);
        searchBean.setEnd_time(TextUtils.isEmpty(street) ? "" : street);
        searchBean.setList_type(TextUtils.isEmpty(community) ? "" : community);

        Intent intent = new Intent();
        intent.putExtra("searchBean", searchBean);
        //设置返回数据
        SearchUnionFoundationActivity.this.setResult(200, intent);
        // setResult runs before finish so the caller's onActivityResult receives code 200 with the
        // bean.
        finish();
    }

    private void ChoiceEndTime() {
        // Only the year, month and day wheels are enabled; the chosen date is formatted by getTime
        // and written both to the view and to the bean's end_time.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                search_end_time.setText(getTime(date));
                searchBean.setEnd_time(getTime(date));
            }
        })
                .setTitleText("结束时间")
                .setType(new boolean[]{true, true, true, false, false, false})
                .setTitleBgColor(getResources().getColor(R.color.btn_logout_normal))
                .setTitleColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setSubmitColor(Color.WHITE)
                .build();
        pvTime.show();
    }

    private void ChoiceStartTime() {
        // Mirrors ChoiceEndTime but writes the formatted date into search_start_time and the
        // bean's start_time.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                        search_start_time.setText(getTime(date));
                searchBean.setStart_time(getTime(date));
            }
        })
                .setTitleText("开始时间")
                .setType(new boolean[]{true, true, true, false, false, false})
                .setTitleBgColor(getResources().getColor(R.color.btn_logout_normal))
                .setTitleColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setSubmitColor(Color.WHITE)
                .build();
        pvTime.show();
    }

    /*
   申请状态
    */
    private void ChoiceStatus() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items2.get(options1).getName();

                receipt_status.setText(tx);

                // The display name goes to the view, while the bean stores the entry's code, which
                // is the value the search is sent.
                searchBean.setMy_status(options1Items2.get(options1).getCode());

            }
        })
                .setTitleText("申请状态")
                .setContentTextSize(18)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setTitleBgColor(getResources().getColor(R.color.btn_logout_normal))
                .setTitleColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setSubmitColor(Color.WHITE)
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        // setPicker must precede show so the wheel has entries.
        pvOptions.setPicker(options1Items2);//一级选择器
        pvOptions.show();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = (options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "")
                        + "-" + (optionsAreaBean.size() > 0 && optionsAreaBean.get(options1).size() > 0 ?
                        optionsAreaBean.get(options1).get(options2).getName() : "")
                        + "-" + (optionsCommunityBean.size() > 0 && optionsCommunityBean.get(options1).size() > 0
                        && optionsCommunityBean.get(options1).get(options2).size() > 0 ?
                        optionsCommunityBean.get(options1).get(options2).get(options3).getName() : "");
                // The label is cut to its first 15 characters: names of 3, 4 and 10 characters
                // plus two dashes make 19, so the last 4 are dropped from the view, while the
                // stored ids stay whole.
                if (tx.length() > 15){
                    CharSequence charSequence = tx.subSequence(0, 15);
                    search_start_time.setText(charSequence);
                }else {
                    search_start_time.setText(tx);
                }
                // These lookups run with no size checks; they rely on initJsonData giving every
                // district at least one street entry, blank when it has none.
                district = options1Items.get(options1).getId();    //区县的id
                street = optionsAreaBean.get(options1).get(options2).getId();    //街道的id
                // A street with no communities has an empty list here, so community becomes ""
                // instead of indexing into it.
                community = optionsCommunityBean.get(options1).get(options2).size() > 0 ?
                        optionsCommunityBean.get(options1).get(options2).get(options3).getId() : "";   //小区的id
            }
        })
                .setTitleText("区域选择")
                .setDividerColor(Color.parseColor("#d33f3f"))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        // The three lists are passed together; their index alignment is what lets the picker show
        // streets and communities for the selected district.
        pvOptions.setPicker(options1Items, optionsAreaBean, optionsCommunityBean);//三级选择器
        pvOptions.show();
    }

    private void initJsonData() {//解析数据
        // Reads the province.json asset and parses it into flat AreaBean records; the tree is
        // rebuilt below from the parent ids.
        String json = new GetJsonDataUtil().getJson(SearchUnionFoundationActivity.this, "province.json");
        ArrayList<AreaBean> jsonBean = new GetJsonDataUtil().parseData(json);//转成实体
        for (int i1 = 0; i1 < jsonBean.size(); i1++) {
            // Only records whose parent id equals this fixed id become top-level districts.
            if (jsonBean.get(i1).getParent_id().equals("320400000000")) {
                options1Items.add(jsonBean.get(i1));
            }
        }

        // For each district, builds its street list and the parallel list of community lists.
        for (int i = 0; i < options1Items.size(); i++) {//遍历区县数据
            ArrayList<AreaBean.StreetBean> street = new ArrayList<>();
            ArrayList<ArrayList<AreaBean.VillageBean>> district_max = new ArrayList<>();
            /*--------------------------------------------------------------------------------*/
            /*
                                       遍历当前区域下街道的id,装入内存
          */
            for (int i1 = 0; i1 < jsonBean.size(); i1++) {//遍历全部数据源,判断当前父ID和当前区域id是否相同
                // A full scan of all records per district, so the cost grows with districts times
                // records.
                if (options1Items.get(i).getId().equals(jsonBean.get(i1).getParent_id())){
                    AreaBean.StreetBean street_text = new AreaBean.StreetBean();
                    street_text.setId(jsonBean.get(i1).getId());
                    street_text.setName(jsonBean.get(i1).getName());
                    street_text.setParent_id(jsonBean.get(i1).getParent_id());
                    street.add(street_text);
                }
            }
            /*--------------------------------------------------------------------------------*/
            /*
                                           没有街道时创建空数据
             */
            if (street.size() <= 0){
                AreaBean.StreetBean street_text = new AreaBean.StreetBean();
                street_text.setId("");
                street_text.setName("");
                street_text.setParent_id("");
                street.add(street_text);
                ArrayList<AreaBean.VillageBean> village = new ArrayList<>();
                AreaBean.VillageBean village_max = new AreaBean.VillageBean();
                village_max.setId("");
                village_max.setName("");
                village_max.setParent_id("");
                village.add(village_max);
                district_max.add(village);
                optionsCommunityBean.add(district_max);
            }else {
            /*
                遍历每个街道，得到其下的小区
             */
                for (int i1 = 0; i1 < street.size(); i1++){
                    ArrayList<AreaBean.VillageBean> village = new ArrayList<>();
                    for (int i2 = 0; i2 < jsonBean.size(); i2++){    //以街道id为父id的加入小区集合
                        AreaBean.VillageBean village_max = new AreaBean.VillageBean();
                        if (street.get(i1).getId().equals(jsonBean.get(i2).getParent_id()) ){
                            village_max.setId(jsonBean.get(i2).getId());
                            village_max.setName(jsonBean.get(i2).getName());
                            village_max.setParent_id(jsonBean.get(i2).getParent_id());
                            village.add(village_max);
                        }
                    }
                    district_max.add(village);
                }
                // Added once per district in each branch, so optionsCommunityBean grows in step
                // with options1Items.
                optionsCommunityBean.add(district_max);
            }

            // The street list is appended last, in the same iteration, so index i lines up across
            // all three lists.
            optionsAreaBean.add(street);
        }
    }
}
