/*
 * Loads one admission application by its id and shows its fields and attachments, with pull-down
 * to reload. initViews reads int_id, plus the optional time and type, from the launching intent.
 * It then binds the text views and the attachment adapter, sets the refresh frame to refresh-only
 * mode, and calls getWeekPlanList. That method posts the id to the detail endpoint. On success it
 * fills the text views, showing '-' for empty values, rebuilds listFuJian from fileList, and hides
 * the attachment section when there are none. The adapter can post back through handler, which
 * redraws the attachment list, and getIntent builds a launching intent that carries the id.
 */
package com.caldanor.czzgh3.activity.HerFamily.admission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.HerFamily.bean.AdmissionApplyBean;
import com.caldanor.czzgh3.activity.HerFamily.bean.AttachmentBean;
import com.caldanor.czzgh3.adapter.AttachmentAdapter;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.DateUtil;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdmissionDetailsActivity  extends BaseActivity implements View.OnClickListener {

    private ListView listview;

    private String returnCode;
    private String description;

    private int totalCount;
    // 刷新头
    private StoreHouseHeader storeHouseHeader;
    private MaterialHeader materialHeader;
    private PtrClassicDefaultHeader ptrClassicDefaultHeader;
    private PtrClassicDefaultHeader ptrClassicDefaultHeader2;
    private PtrFrameLayout store_house_ptr_frame;
    private int currentPage = 1;
    private int pageSize = 3;
    private String monday = "";
    private String sunday = "";
    private String dateStr = "";
    private boolean isLoading = false;
    private boolean loadMore = false;
    private int pageCount = 1;

    private TextView dept_verify_user_name;
    private TextView dept_verify_pass;
    private TextView dept_verify_remark;
    private TextView independent_founding_time;
    private TextView founding_time;
    private TextView area;
    private TextView unit;
    private TextView address;
    private TextView phone;
    private TextView people;
    private TextView wage_rate;
    private TextView tax_authority;
    private TextView taxpayer_identity_number;
    private TextView legal_personality;
    private TextView legal_personality_time;
    private TextView unit_name;
    private TextView unit_account;
    private TextView unit_bank;
    private TextView chairman_Union;
    private TextView tel;

    private AttachmentAdapter adapterFuJian;
    /**
     * Attachment rows shared by reference with adapterFuJian. They are cleared and refilled on
     * each successful response.
     */
    private ArrayList<AttachmentBean> listFuJian;

    private LinearLayout fujian;
    private String type;
    /**
     * Record id sent as int_id. It is read from the intent extras and stays null when none was
     * supplied.
     */
    private String id;
    /**
     * Id of the signed-in user, read once from the stored user bean when the screen is built.
     */
    String user_id = "";
    @Override
    public void initViews(Context context, View view) {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dateStr = bundle.getString("time");
            // id and type are read with getString, and the static getIntent below stores int_id as
            // a String extra to match.
            id = bundle.getString("int_id");
            type = bundle.getString("type");
        }
        user_id = new SharedPreferencesManager(mContext).readUserBean().getInt_id();
        if (TextUtils.isEmpty(dateStr)) {
            dateStr = DateUtil.getCurrentDateString("yyyy-MM-dd");
        }
        dept_verify_user_name = findViewById(R.id.dept_verify_user_name);
        dept_verify_pass = findViewById(R.id.dept_verify_pass);
        dept_verify_remark = findViewById(R.id.dept_verify_remark);
        independent_founding_time = findViewById(R.id.independent_founding_time);
        // The only view here given a click listener; the clicks go to onClick in this class.
        independent_founding_time.setOnClickListener(this);
        founding_time = findViewById(R.id.founding_time);
        area = findViewById(R.id.area);
        unit = findViewById(R.id.unit);
        address = findViewById(R.id.address);
        phone = findViewById(R.id.phone);
        people = findViewById(R.id.people);
        wage_rate = findViewById(R.id.wage_rate);
        tax_authority = findViewById(R.id.tax_authority);
        taxpayer_identity_number = findViewById(R.id.taxpayer_identity_number);
        legal_personality = findViewById(R.id.legal_personality);
        legal_personality_time = findViewById(R.id.legal_personality_time);
        unit_name = findViewById(R.id.unit_name);
        unit_account = findViewById(R.id.unit_account);
        unit_bank = findViewById(R.id.unit_bank);
        chairman_Union = findViewById(R.id.chairman_Union);
        tel = findViewById(R.id.tel);

        fujian = (LinearLayout) findViewById(R.id.fujian);
        listview = (ListView) findViewById(R.id.list_view);
        listFuJian = new ArrayList<AttachmentBean>();
        // The adapter receives handler so it can ask this screen to redraw the attachment list.
        adapterFuJian = new AttachmentAdapter(mContext, listFuJian,handler);
        listview.setAdapter(adapterFuJian);

        // The header views must be created before the frame is configured below.
        initHeaders();
        store_house_ptr_frame = (PtrFrameLayout)findViewById(R.id.store_house_ptr_frame);
        // 设置下拉刷新和加载更多的相关属性
        store_house_ptr_frame.setPullToRefresh(true);
        store_house_ptr_frame.setResistance(1.7f);
        store_house_ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        store_house_ptr_frame.setDurationToClose(200);
        store_house_ptr_frame.setDurationToCloseHeader(1000);
        store_house_ptr_frame.setPullToRefresh(true);
        store_house_ptr_frame.setKeepHeaderWhenRefresh(true);
        // The request sends only int_id, so the currentPage and loadMore values changed by these
        // callbacks do not alter what is fetched. Every trigger reloads the same record.
        store_house_ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
        // 设置使用哪个刷新
        store_house_ptr_frame.setHeaderView(ptrClassicDefaultHeader);
        store_house_ptr_frame.addPtrUIHandler(ptrClassicDefaultHeader);
        store_house_ptr_frame.setFooterView(ptrClassicDefaultHeader2);
        store_house_ptr_frame.addPtrUIHandler(ptrClassicDefaultHeader2);
        store_house_ptr_frame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                currentPage++;
                loadMore = true;
                getWeekPlanList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                currentPage = 1;
                loadMore = false;
                getWeekPlanList();

            }
        });
        // Initial load of the record when the screen is built.
        getWeekPlanList();
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_admission_details;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void initHeaders() {
        // StoreHouse 刷新组件
        storeHouseHeader = new StoreHouseHeader(mContext);
        storeHouseHeader.setBackgroundColor(0xff000000);
        storeHouseHeader.setTextColor(0xffffffff);
        storeHouseHeader.setLineWidth(5);
        storeHouseHeader.initWithString("ENGLISH ONLY HAHA");
        // 添加当前的Material Design 的刷新组件
        materialHeader = new MaterialHeader(mContext);
        materialHeader.setColorSchemeColors(new int[]{0xffff0000, 0xff00ff00, 0xff0000ff});
        // 添加经典刷新组件
        ptrClassicDefaultHeader = new PtrClassicDefaultHeader(mContext);
        ptrClassicDefaultHeader2 = new PtrClassicDefaultHeader(mContext);
    }

    /**
     * Fetches the full record for id and copies it into the views and the attachment list. The
     * waiting dialog is shown first and hidden in both the success and the parse-failure paths.
     */
    private void getWeekPlanList() {
        showWaitingDialog();

        HashMap<String, String> params = new HashMap<String, String>();
        String url = ServerUrl.URL_RH_GET_DETAIL;

        params.put("int_id", id);
        getDataFromServer(0, url, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel result) {
                hideWaitingDialog();
                try {
                    JSONObject root = new JSONObject(result.getData());

                    // The response body itself is the record object; it is parsed into the same
                    // bean type the list screen uses.
                    AdmissionApplyBean bean = JsonUtil.parseJsonToBean(root,AdmissionApplyBean.class);

                    // Each field shows '-' when its value is null, empty or the literal text
                    // "null"; any other text is shown unchanged. For example, "" and "null" both
                    // display as '-'.
                    dept_verify_user_name.setText(TextUtils.isEmpty(bean.getDept_verify_user_name())||"null".equals(bean.getDept_verify_user_name()) ? "-" : bean.getDept_verify_user_name());
                    dept_verify_pass.setText(TextUtils.isEmpty(bean.getDept_verify_pass())||"null".equals(bean.getDept_verify_pass()) ? "-" : bean.getDept_verify_pass());
                    dept_verify_remark.setText(TextUtils.isEmpty(bean.getDept_verify_remark())||"null".equals(bean.getDept_verify_remark()) ? "-" : bean.getDept_verify_remark());

                    // Views are filled from the bean getters exactly as paired here, for example
                    // founding_time from getHighest_hegree and area from getSex.
                    founding_time.setText(TextUtils.isEmpty(bean.getHighest_hegree())||"null".equals(bean.getHighest_hegree()) ? "-" : bean.getHighest_hegree());
                    area.setText(TextUtils.isEmpty(bean.getSex())||"null".equals(bean.getSex()) ? "-" : bean.getSex());
                    unit.setText(TextUtils.isEmpty(bean.getUser_name())||"null".equals(bean.getUser_name()) ? "-" : bean.getUser_name());
                    address.setText(TextUtils.isEmpty(bean.getBirthday())||"null".equals(bean.getBirthday()) ? "-" : bean.getBirthday());
                    phone.setText(TextUtils.isEmpty(bean.getNation())||"null".equals(bean.getNation()) ? "-" : bean.getNation());
                    people.setText(TextUtils.isEmpty(bean.getPolitics_status())||"null".equals(bean.getPolitics_status()) ? "-" : bean.getPolitics_status());
                    wage_rate.setText(TextUtils.isEmpty(bean.getUnion_full_name())||"null".equals(bean.getUnion_full_name()) ? "-" : bean.getUnion_full_name());

                    // optJSONArray returns null when fileList is absent or not an array. The null
                    // guard in the loop then adds nothing, and the section is hidden.
                    JSONArray attachment = root.optJSONArray("fileList");

                    // Cleared before refilling so a reload does not duplicate the attachments from
                    // the previous response.
                    listFuJian.clear();
                    for (int i=0;attachment != null && i<attachment.length();i++)
                    {
                        AttachmentBean attachmentBean = JsonUtil.parseJsonToBean(attachment.getJSONObject(i),AttachmentBean.class);
                        listFuJian.add(attachmentBean);
                    }
                    // The attachment section is visible only when at least one attachment was
                    // parsed.
                    if (listFuJian.size()<=0)
                    {
                        fujian.setVisibility(View.GONE);
                    }else {
                        fujian.setVisibility(View.VISIBLE);
                    }
                    adapterFuJian.notifyDataSetChanged();
                    // Ends the pull-down animation once the views are filled.
                    store_house_ptr_frame.refreshComplete();
                    hideWaitingDialog();

                } catch (Exception e) {
                    // On a parse failure the list is redrawn with whatever listFuJian holds at
                    // that point, and the dialog is hidden.
                    adapterFuJian.notifyDataSetChanged();

                    hideWaitingDialog();
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(Request<?> request, VolleyError error) {
                // On a network error the pull gesture ends and reporting is handed to the shared
                // mErrorListener.
                store_house_ptr_frame.refreshComplete();
                mErrorListener.onErrorResponse(request, error);
            }
        });
    }


    /**
     * Receives messages from AttachmentAdapter. A message with what equal to 11 redraws the
     * attachment list, and every other code is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 11:
                    adapterFuJian.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds a launch intent with int_id as a String extra, matching how initViews reads it. No
     * time or type extra is set, so dateStr falls back to today and type stays null.
     */
    public static Intent getIntent(Context context, String int_id) {

        Intent intent = new Intent(context, AdmissionDetailsActivity.class);

        intent.putExtra("int_id", int_id);

        return intent;
    }

}
