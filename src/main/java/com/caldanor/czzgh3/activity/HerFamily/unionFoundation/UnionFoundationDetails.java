/*
 * Shows one union foundation application and lets the current user approve or reject it. initViews
 * reads the record id from the fragment arguments and the user id from stored preferences, wires
 * the list, the pull-to-refresh frame and the remark dialog, and then starts getWeekPlanList. That
 * request fills the text views and the adapter's list, and it keeps the parsed record in
 * detailBean. The approve and reject buttons open the dialog through setAgree, and its confirm
 * button calls setReaded, which posts the verdict using the task and process ids from detailBean.
 * Refreshing re-runs the same request, which sends only the record id.
 */
package com.caldanor.czzgh3.activity.HerFamily.unionFoundation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseFragment;
import com.caldanor.czzgh3.activity.HerFamily.bean.IndependentBean;
import com.caldanor.czzgh3.activity.HerFamily.bean.UnionFoundationApplyDetail;
import com.caldanor.czzgh3.activity.HerFamily.bean.UnionFoundationDetailBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.DateUtil;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnionFoundationDetails extends BaseFragment implements View.OnClickListener {

    private LinearLayout time_selector_lay;
    private LinearLayout barItem;
    private TextView chairman_Union, tel, independent_founding_time;
    private TextView area, unit, address;
    private TextView legal_personality, legal_personality_time;
    private TextView unit_name, unit_account, unit_bank;

    private TextView wage_rate, founding_time, phone, people;
    private TextView tax_authority, taxpayer_identity_number;
    UnionFoundationDetailAdapter unionFoundationDetailAdapter;

    View dialogView;
    AlertDialog dialog;
    LayoutInflater inflater;
    EditText feed_text;

    private Button submit, cancle;
    private int item_id;
    /**
     * id comes from the "id" argument and is sent as int_id by both the detail request and the
     * verify request.
     */
    private String id, type;
    private MaterialHeader materialHeader;
    private StoreHouseHeader storeHouseHeader;
    private PtrClassicDefaultHeader ptrClassicDefaultHeader;
    private PtrClassicDefaultHeader ptrClassicDefaultHeader2;
    private PtrFrameLayout store_house_ptr_frame;
    private ListView listview;
    private List<IndependentBean> items = new ArrayList<>();
    private LinearLayout layout_no_plan;
    private int currentPage = 1;
    private int pageSize = 3;
    private String monday = "";
    private String sunday = "";
    private String dateStr = "";
    ScrollView mScrollView;
    private TextView plan_title, txtTitle;
    private TextView txtRight;
    private boolean isLoading = false;
    private boolean loadMore = false;

    private int totalCount;
    private int pageCount = 1;

    private String workplanTime, startTime, endTime, returnCode, description;

    /**
     * Replaced by each successfully parsed detail response; setReaded reads the task, process and
     * next-verifier ids from it, so before the first response arrives they come from this empty
     * default bean.
     */
    UnionFoundationDetailBean detailBean = new UnionFoundationDetailBean();

    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place and
     * never reassigned.
     */
    private List<UnionFoundationApplyDetail> items2 = new ArrayList<>();
    /**
     * The logged-in user's id; it decides whether the verdict buttons stay visible and is sent as
     * user_int_id.
     */
    String user_id = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_union_foundation_details;
    }

    @SuppressLint("NewApi")
    @Override
    public void initViews(Context context, View view) {
        Bundle b = getArguments();
        // Without arguments, id stays null and dateStr falls back to today's date below.
        if (b != null) {
            dateStr = b.getString("time");
            id = b.getString("id");
            type = b.getString("type");

        }
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(mContext);
        user_id = sharedPreferencesManager.readUserBean().getInt_id();
        // The adapter gets items2 before any data arrives, so the list starts empty and fills when
        // the first response is parsed.
        unionFoundationDetailAdapter = new UnionFoundationDetailAdapter(mContext, items2, 0);

        listview = (ListView) view.findViewById(R.id.list_view);
        listview.setAdapter(unionFoundationDetailAdapter);
        if (TextUtils.isEmpty(dateStr)) {
            dateStr = DateUtil.getCurrentDateString("yyyy-MM-dd");
        }
        independent_founding_time = (TextView) view.findViewById(R.id.independent_founding_time);
        independent_founding_time.setOnClickListener(this);
        founding_time = (TextView) view.findViewById(R.id.founding_time);
        founding_time.setOnClickListener(this);
        area = (TextView) view.findViewById(R.id.area);
        area.setOnClickListener(this);
        unit = (TextView) view.findViewById(R.id.unit);
        address = (TextView) view.findViewById(R.id.address);
        phone = (TextView) view.findViewById(R.id.phone);
        people = (TextView) view.findViewById(R.id.people);
        wage_rate = (TextView) view.findViewById(R.id.wage_rate);
        tax_authority = (TextView) view.findViewById(R.id.tax_authority);
        taxpayer_identity_number = (TextView) view.findViewById(R.id.taxpayer_identity_number);
        legal_personality = (TextView) view.findViewById(R.id.legal_personality);
        legal_personality_time = (TextView) view.findViewById(R.id.legal_personality_time);
        unit_name = (TextView) view.findViewById(R.id.unit_name);
        unit_account = (TextView) view.findViewById(R.id.unit_account);
        unit_bank = (TextView) view.findViewById(R.id.unit_bank);
        chairman_Union = (TextView) view.findViewById(R.id.chairman_Union);
        tel = (TextView) view.findViewById(R.id.tel);
        submit = (Button) view.findViewById(R.id.submit);
        cancle = (Button) view.findViewById(R.id.cancle);
        submit.setOnClickListener(this);
        cancle.setOnClickListener(this);
        // Must run before the frame is configured, because the header fields passed to
        // setHeaderView and setFooterView are null until initHeaders assigns them.
        initHeaders();

        store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.store_house_ptr_frame);

        store_house_ptr_frame.setPullToRefresh(true);
        // Resistance 1.7 and ratio 1.2 set how far the user must drag the list before a refresh
        // fires.
        store_house_ptr_frame.setResistance(1.7f);

        store_house_ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        store_house_ptr_frame.setDurationToClose(200);
        store_house_ptr_frame.setDurationToCloseHeader(1000);
        store_house_ptr_frame.setPullToRefresh(true);
        store_house_ptr_frame.setKeepHeaderWhenRefresh(true);
        // 列表加载方式
        store_house_ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
        // 样式1
        store_house_ptr_frame.setHeaderView(ptrClassicDefaultHeader);
        store_house_ptr_frame.addPtrUIHandler(ptrClassicDefaultHeader);

        store_house_ptr_frame.setFooterView(ptrClassicDefaultHeader2);
        store_house_ptr_frame.addPtrUIHandler(ptrClassicDefaultHeader2);

        // 添加下拉刷新
        store_house_ptr_frame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page counter advances, but getWeekPlanList does not send it, so loading more
                // fetches the same record again.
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
                // A pull-down refresh resets paging and re-fetches the whole record.
                currentPage = 1;
                loadMore = false;
                getWeekPlanList();
            }
        });

        // The first load runs as soon as the views are wired.
        getWeekPlanList();

        inflater = LayoutInflater.from(getActivity());
        // The dialog view is inflated once and reused, so the remark typed in feed_text stays
        // there between openings.
        dialogView = inflater.inflate(R.layout.dialog_apply, null);
        feed_text = (EditText) dialogView.findViewById(R.id.feedback_text);
        feed_text.setHint("请填写审批意见");
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(dialogView);
        // Only the cancel button is set here; setAgree replaces the confirm button's listener each
        // time the dialog opens.
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    private void getWeekPlanList() {
        // The waiting dialog is hidden in both the success and the exception paths; the error path
        // hands off to mErrorListener instead.
        showWaitingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        String url = ServerUrl.URL_LH_GET_DETAIL;
        params.put("int_id", id);
        getDataFromServer(0, url, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel result) {
                hideWaitingDialog();
                try {
                    // The response's data string must be a JSON object; the bean is parsed from
                    // it, and union_list is read from the same object further down.
                    JSONObject jobj = new JSONObject(result.getData());
                    UnionFoundationDetailBean entity = JsonUtil.parseJsonToBean(jobj, UnionFoundationDetailBean.class);
                    detailBean = entity;

                    // Empty values and the literal text "null" both show as "-".
                    independent_founding_time.setText(!TextUtils.isEmpty(entity.getCreate_time()) && !"null".equals(entity.getCreate_time()) ? entity.getCreate_time() : "-");
                    // Each missing part of the location becomes "-", and the parts are joined with
                    // no separator, so area "A", an empty street and community "C" show as "A-C".
                    String city1 = TextUtils.isEmpty(entity.getArea()) ? "-" : entity.getArea();
                    String city2 = TextUtils.isEmpty(entity.getStreet()) ? "-" : entity.getStreet();
                    String city3 = TextUtils.isEmpty(entity.getCommunity()) ? "-" : entity.getCommunity();
                    area.setText(city1 + city2 + city3);
                    unit.setText(!TextUtils.isEmpty(entity.getUnion_name()) && !"null".equals(entity.getUnion_name()) ? entity.getUnion_name() : "-");
                    address.setText(!TextUtils.isEmpty(entity.getPlace()) && !"null".equals(entity.getPlace()) ? entity.getPlace() : "-");
                    // The labels are filled from differently named fields: legal_personality gets
                    // is_person_registration, legal_personality_time gets is_union_account,
                    // unit_name gets union_account and unit_account gets union_bank.
                    legal_personality.setText(!TextUtils.isEmpty(entity.getIs_person_registration()) && !"null".equals(entity.getIs_person_registration()) ? entity.getIs_person_registration() : "-");
                    legal_personality_time.setText(!TextUtils.isEmpty(entity.getIs_union_account()) && !"null".equals(entity.getIs_union_account()) ? entity.getIs_union_account() : "-");
                    unit_name.setText(!TextUtils.isEmpty(entity.getUnion_account()) && !"null".equals(entity.getUnion_account()) ? entity.getUnion_account() : "-");
                    unit_account.setText(!TextUtils.isEmpty(entity.getUnion_bank()) && !"null".equals(entity.getUnion_bank()) ? entity.getUnion_bank() : "-");
                    chairman_Union.setText(!TextUtils.isEmpty(entity.getUnion_president()) && !"null".equals(entity.getUnion_president()) ? entity.getUnion_president() : "-");
                    tel.setText(!TextUtils.isEmpty(entity.getUnion_telephone()) && !"null".equals(entity.getUnion_telephone()) ? entity.getUnion_telephone() : "-");

                    // union_list is read as a string and parsed a second time; if the key is
                    // missing, getString throws and the catch block runs, keeping whatever text
                    // was already set above.
                    String list = jobj.getString("union_list");

                    JSONArray array = new JSONArray(list);
                    // An empty array leaves the rows from the previous load in place.
                    if (array.length() > 0) {
                        // the server always returns the full list, so replace instead of appending
                        items2.clear();
                        for (int i = 0; i < array.length(); i++) {
                            UnionFoundationApplyDetail entity1 = JsonUtil.parseJsonToBean(array.getJSONObject(i), UnionFoundationApplyDetail.class);
                            items2.add(entity1);
                        }
                        unionFoundationDetailAdapter.notifyDataSetChanged();
                    }

                    // The buttons are hidden only when a next verifier is named and it is someone
                    // other than this user, and nothing here makes them visible again.
                    if (!TextUtils.isEmpty(entity.getNext_verify_user_id()) && !"null".equals(entity.getNext_verify_user_id())) {
                        if (!entity.getNext_verify_user_id().equals(user_id)) {
                            submit.setVisibility(View.GONE);
                            cancle.setVisibility(View.GONE);
                        }
                    }

                    store_house_ptr_frame.refreshComplete();
                    hideWaitingDialog();
                } catch (Exception e) {
                    unionFoundationDetailAdapter.notifyDataSetChanged();
                    hideWaitingDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(Request<?> request, VolleyError error) {
                // Stops the refresh indicator first, then passes the error to the shared error
                // listener.
                store_house_ptr_frame.refreshComplete();
                mErrorListener.onErrorResponse(request, error);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Cancel rejects and submit approves; the other views that use this listener, such as area
        // and the founding times, fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.cancle:
                setAgree(false);
                break;
            case R.id.submit:
                setAgree(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initHeaders() {
        // header1 基本配置设置
        // 设置别样字符串
        storeHouseHeader = new StoreHouseHeader(mContext);
        storeHouseHeader.setBackgroundColor(0xFF000000);
        storeHouseHeader.setTextColor(Color.WHITE);
        storeHouseHeader.setLineWidth(5);
        storeHouseHeader.initWithString("ENGLISH ONLY HAHA");

        // header2 material
        materialHeader = new MaterialHeader(mContext);
        materialHeader.setColorSchemeColors(new int[]{Color.RED, Color.GREEN, Color.BLUE});

        // header2 classic
        ptrClassicDefaultHeader = new PtrClassicDefaultHeader(mContext);
        // Two separate classic instances are needed because the frame takes one as its header and
        // the other as its footer.
        ptrClassicDefaultHeader2 = new PtrClassicDefaultHeader(mContext);

    }

    private void setAgree(final boolean agree) {
        // The confirm listener is replaced on each open so that it captures the current choice:
        // approve maps to type 1 and reject maps to type 2.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (agree) {
                    setReaded(feed_text.getText().toString(), 1);
                } else {
                    setReaded(feed_text.getText().toString(), 2);
                }
            }
        });
        // getButton returns the dialog's buttons only after show(), so the layout change must come
        // after this call.
        dialog.show();
        Button btnOk = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button btnCancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        // One LayoutParams object with weight 10 is given to both buttons, so they share the
        // dialog's button row equally.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnOk.getLayoutParams();
        layoutParams.weight = 10;
        btnOk.setLayoutParams(layoutParams);
        btnCancel.setLayoutParams(layoutParams);
    }

    private void setReaded(final String msg, int type) {
        // A rejection needs a non-empty remark and stops here with a toast when there is none; an
        // approval may be sent with an empty remark.
        if (type == 2) {
            if (TextUtils.isEmpty(feed_text.getText().toString())) {
                ShowUtils.showToast("请填写驳回意见");
                return;
            }
        }
        showWaitingDialog();

        HashMap<String, String> params = new HashMap<String, String>();
        String url = ServerUrl.URL_LH_GET_VERIFY;
        params.put("int_id", id);
        // These ids come from the last successful detail response and tell the server which step
        // of the approval process is being answered.
        params.put("task_id_", detailBean.getTask_id_());
        params.put("proc_inst_id_", detailBean.getProc_inst_id_());
        params.put("next_verify_user_id", detailBean.getNext_verify_user_id());
        // The verdict: "1" passes (type 1), "-1" rejects (type 2).
        params.put("higher_verify_pass", type == 1 ? "1" : "-1");
        params.put("higher_verify_remark", msg);
        params.put("user_int_id", user_id);
        getDataFromServer(1, url, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel result) {
                hideWaitingDialog();
                try {
                    // The reply is only parsed to check that it is JSON; a parse failure is
                    // printed, and no view changes afterwards.
                    new JSONObject(result.getData());

                    hideWaitingDialog();
                } catch (Exception e) {
                    hideWaitingDialog();
                    e.printStackTrace();
                }
            }
        }, mErrorListener);
    }
}
