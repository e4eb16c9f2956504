/*
 * Collects search criteria and returns them to the calling screen. initData loads the status
 * choices and builds a three-level district, street and community tree from the bundled
 * province.json. Tapping the fields opens pickers that write into one shared SearchBean and into
 * the tapped text views. The search button copies the title and the area selection into that bean,
 * then finishes with result code 200 and the bean under the "searchBean" extra. The back arrow
 * finishes without setting a result.
 */
package com.caldanor.czzgh3.activity.HerFamily.independent;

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
import com.caldanor.czzgh3.util.GetJsonDataUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchCarFlowActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImageView;
    private TextView middle_txt;
    private EditText search_title_content;
    private ImageView right_img;
    private TextView receipt_type, receipt_status, search_start_time, search_end_time;
    private Button serach;


    private TimePickerView pvTime;

    //选项1
    private ArrayList<choiceBean> options1Items2 = new ArrayList<>();
    /**
     * A single SearchBean collects every choice. The status picker sets my_status, the end-date
     * picker sets end_time, and returnToSearch fills the remaining fields just before returning
     * it.
     */
    private SearchBean searchBean = new SearchBean();

    /**
     * district and street stay null until an area is picked, and returnToSearch turns null or
     * empty into "".
     */
    private String district;//区
    private String street;//街道
    private String community = "";//社区
    //区
    private List<AreaBean> options1Items = new ArrayList<>();
    //街道
    private ArrayList<ArrayList<AreaBean.StreetBean>> options2Items = new ArrayList<ArrayList<AreaBean.StreetBean>>();
    //社区
    private ArrayList<ArrayList<ArrayList<AreaBean.VillageBean>>> options3Items = new ArrayList<ArrayList<ArrayList<AreaBean.VillageBean>>>();

    @Override
    public void initViews(Context mContext, View myView) {
        options1Items.clear();
        options1Items2.clear();
        backImageView = (ImageView) findViewById(R.id.back);
        backImageView.setVisibility(View.VISIBLE);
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
    public void initData() {
        options1Items2.clear();
        options1Items.clear();

        // Replaces the list object instead of filling it, so the status picker reads exactly the
        // data returned here.
        options1Items2 = ChocieTypeData.getApplyStatusData();
        // Builds the three index-aligned area lists that the area picker needs.
        initJsonData();

    }

    /**
     * Calling finish without setResult gives the caller RESULT_CANCELED.
     */
    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            finish();
        }
    };


    @Override
    public void bindListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.search_car_flow;
    }

    @Override
    public void onClick(View view) {
        // receipt_type has this listener but no case here, so taps on it do nothing. The
        // start-time view opens the area picker, not a date picker.
        switch (view.getId()) {
            case R.id.serach:
                returnToSearch();
                break;
            case R.id.receipt_status:
                ChoiceStatus();
                break;
            case R.id.search_start_time:
                showPickerView();
                break;
            case R.id.search_end_time:
                ChoiceEndTime();
                break;
        }
    }


    private void returnToSearch() {
        // TextUtils.isEmpty accepts null, so each field becomes "" instead of null when nothing
        // was entered or picked.
        searchBean.setTitle(TextUtils.isEmpty(search_title_content.getText()) ? "" : search_title_content.getText().toString());
        // The area ids go into start_time, end_time and list_type for district, street and
        // community. An end date picked earlier is therefore overwritten by the street id, or by
        // "" when no area was picked.
        searchBean.setStart_time(TextUtils.isEmpty(district) ? "" : district);
        searchBean.setEnd_time(TextUtils.isEmpty(street) ? "" : street);
        searchBean.setList_type(TextUtils.isEmpty(community) ? "" : community);
        Intent intent = new Intent();
        // putExtra with a bean needs SearchBean to be Serializable or Parcelable; result code 200
        // marks a completed search.
        intent.putExtra("searchBean", searchBean);
        setResult(200, intent);
        finish();

    }


    private void ChoiceEndTime() {


        // The type array turns on only the year, month and day columns. The value -1 is the ARGB
        // value 0xFFFFFFFF, which is white, and is used for the title and both buttons.
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                search_end_time.setText(getTime(date));
                searchBean.setEnd_time(getTime(date));
            }
        }).setTitleText("结束时间")
                .setType(new boolean[]{true, true, true, false, false, false})
                .setTitleBgColor(getResources().getColor(R.color.btn_logout_normal))
                .setTitleColor(-1)
                .setCancelColor(-1)
                .setSubmitColor(-1)
                .build().show();
    }


    /**
     * Same date picker as ChoiceEndTime, but it writes to the start-time view and to start_time.
     */
    private void ChoiceStartTime() {

        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                search_start_time.setText(getTime(date));
                searchBean.setStart_time(getTime(date));
            }
        }).setTitleText("开始时间")
                .setType(new boolean[]{true, true, true, false, false, false})
                .setTitleBgColor(getResources().getColor(R.color.btn_logout_normal))
                .setTitleColor(-1)
                .setCancelColor(-1)
                .setSubmitColor(-1)
                .build()
                .show();
    }


    private void ChoiceStatus() {
        // Single-column picker over options1Items2. The selected row's name is shown, and its
        // code, not its name, goes into my_status.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items2.get(options1).getName();

                receipt_status.setText(tx);
                searchBean.setMy_status(options1Items2.get(options1).getCode());

            }
        }).setTitleText("申请状态")
                .setContentTextSize(18)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setTitleBgColor(getResources().getColor(R.color.btn_logout_normal))
                .setTitleColor(-1)
                .setCancelColor(-1)
                .setSubmitColor(-1)
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .build();
        pvOptions.setPicker(options1Items2);
        pvOptions.show();
    }


    /**
     * Formats the date as yyyy-MM-dd using the default locale and time zone, and logs the epoch
     * millis of the picked date.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 弹出选择器
     */
    private void showPickerView() {
        // Three-column picker whose columns come from the index-aligned lists built by
        // initJsonData.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                //返回的分别是三个级别的选中位置
                String tx = (options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "") +
                        "-" + (options2Items.size() > 0 && options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(option2).getName() : "") +
                        "-" + (options3Items.size() > 0 && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(option2).size() > 0 ?
                        options3Items.get(options1).get(option2).get(options3).getName() : "");
                // The display is capped at 15 characters, so the 19-character label above shows
                // only its first 15.
                search_start_time.setText(tx.length() > 15 ? tx.subSequence(0, 15) : tx);
                // The district and street reads are unguarded. They rely on initJsonData giving
                // every district at least one street entry. A street without villages yields "" for
                // community. A district without streets yields "" for both street and community.
                district = options1Items.get(options1).getId();
                street = options2Items.get(options1).get(option2).getId();
                community = options3Items.get(options1).get(option2).size() > 0
                        ? options3Items.get(options1).get(option2).get(options3).getId() : "";

            }
        }).setTitleText("区域选择")
                .setDividerColor(Color.parseColor("#d33f3f"))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Reads province.json as a flat list in which each entry points to its parent through
     * parent_id. From it, builds lists aligned by index: options2Items.get(i) holds the streets of
     * district i, and options3Items.get(i).get(j) holds the communities of street j. Each level is
     * found by a full scan of the flat list, so the work grows with the number of parents times
     * the number of entries.
     */
    private void initJsonData() {

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取json数据
        ArrayList<AreaBean> jsonBean = new GetJsonDataUtil().parseData(JsonData);

        //区
        for (int i = 0; i < jsonBean.size(); i++) {

            // Districts are the entries whose parent_id equals this fixed code. Because equals is
            // called on getParent_id, every parsed entry needs a non-null parent_id.
            if (jsonBean.get(i).getParent_id().equals("320400000000")) {
                options1Items.add(jsonBean.get(i));

            }
        }
        //街道、社区
        for (int i = 0; i < options1Items.size(); i++) {
            ArrayList<AreaBean.StreetBean> CityList = new ArrayList<>();
            ArrayList<ArrayList<AreaBean.VillageBean>> Province_AreaList = new ArrayList<>();

            for (int c = 0; c < jsonBean.size(); c++) {
                // A street is any entry whose parent_id equals the current district's id.
                if (options1Items.get(i).getId().equals(jsonBean.get(c).getParent_id())) {
                    AreaBean.StreetBean streetBean = new AreaBean.StreetBean();
                    streetBean.setId(jsonBean.get(c).getId());
                    streetBean.setName(jsonBean.get(c).getName());
                    streetBean.setParent_id(jsonBean.get(c).getParent_id());
                    CityList.add(streetBean);
                }
            }

            // A district with no streets gets one placeholder street with an empty id and name,
            // plus one placeholder community. This keeps the three lists index-aligned for the
            // picker.
            if (CityList.size() <= 0) {
                AreaBean.StreetBean streetBean = new AreaBean.StreetBean();
                streetBean.setId("");
                streetBean.setName("");
                streetBean.setParent_id("");
                CityList.add(streetBean);
                ArrayList<AreaBean.VillageBean> actreaBean = new ArrayList<>();
                AreaBean.VillageBean vb = new AreaBean.VillageBean();
                vb.setId("");
                vb.setName("");
                vb.setParent_id("");
                actreaBean.add(vb);
                Province_AreaList.add(actreaBean);
                options3Items.add(Province_AreaList);
            } else {
                // Otherwise each street gets its own community list. A street with no matching
                // entries gets an empty list, not a placeholder.
                for (int j = 0; j < CityList.size(); j++) {
                    ArrayList<AreaBean.VillageBean> City_AreaList = new ArrayList<>();

                    for (int k = 0; k < jsonBean.size(); k++) {
                        AreaBean.VillageBean vb = new AreaBean.VillageBean();
                        if (CityList.get(j).getId().equals(jsonBean.get(k).getParent_id())) {
                            vb.setId(jsonBean.get(k).getId());
                            vb.setName(jsonBean.get(k).getName());
                            vb.setParent_id(jsonBean.get(k).getParent_id());
                            City_AreaList.add(vb);
                        }
                    }
                    Province_AreaList.add(City_AreaList);
                }

                options3Items.add(Province_AreaList);
            }


            // Added after the branch, so options2Items, like options3Items, gains exactly one
            // entry per district.
            options2Items.add(CityList);

        }


    }

}
