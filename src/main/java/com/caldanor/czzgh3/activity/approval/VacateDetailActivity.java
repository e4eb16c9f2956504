package com.caldanor.czzgh3.activity.approval;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonObject;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.PersonInfoActivity;
import com.caldanor.czzgh3.activity.contact.select.ContactsSelectListActivity;
import com.caldanor.czzgh3.adapter.VacaterFeedbackAdapter;
import com.caldanor.czzgh3.bean.DeptOrMemberBean;
import com.caldanor.czzgh3.bean.vacate.VacateDetailInfoBean;
import com.caldanor.czzgh3.bean.vacate.VacateFeedbackBean;
import com.caldanor.czzgh3.bean.vacate.VacateInfoBean;
import com.caldanor.czzgh3.config.Constants;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.push.PushManager;
import com.caldanor.czzgh3.service.DingDingService;
import com.caldanor.czzgh3.utils.GZCStaticDataManager;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.views.MyPromptDialog;
import com.caldanor.czzgh3.views.SelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请假/用车申请详情界面
 *
 */
public class VacateDetailActivity extends BaseActivity implements View.OnClickListener {
    private ListView mListView;
    private VacaterFeedbackAdapter adapter;

    private String vacateId, vacateTime, currentUserId;
    private VacateInfoBean vacateBean;

    private TextView nameTV, vacateContentTV, statuTV;
    private TextView des_tv1, des_tv2, des_tv3, des_tv4, des_tv5, des_tv6, des_tv7, des_tv8, des_tv9, des_tv10;
    private TextView des_title1, des_title2, des_title3, des_title4, des_title5, des_title6, des_title7, des_title8, des_title9, des_title10;
    private View des_layout1, des_layout2, des_layout3, des_layout4, des_layout5, des_layout6, des_layout7, des_layout8, des_layout9, des_layout10;
    private View apply_bottom_layout, approve_bottom_layout, approve_bottom_et_layout;
    private LinearLayout agreeVacateLayout, deleteVacateLayout, delayVacateLayout, agreeSendLayout;
    private ImageView statu_img;
    private EditText content_et;


    private ImageView vacate_head_img;
    private Bitmap defaultBitmap = null;
    View menuWindow;

    private String description;
    private VacateDetailInfoBean vacateDetailBean;

    private String returnCode;
    private String setVacateStatus;
    private Context mContext;
    private List<VacateFeedbackBean> flowList = new ArrayList<VacateFeedbackBean>();

    private SharedPreferencesManager sharedPreferencesManager;
    private ArrayList<DeptOrMemberBean> memberBeanList = new ArrayList<DeptOrMemberBean>();
    private TextView send_tv;// 发送按钮

    private String next_member_int_id = "";// 转发人
    private String ext = "";
    private DeptOrMemberBean transferMemberBean = null;// 转发人
    private View barItem;// 标题栏
    private ImageView backImageView;
    private TextView txtTitle;
    private TextView txtRight;

    @Override
    public void initViews(Context context, View layout) {
        mContext = context;
        sharedPreferencesManager = new SharedPreferencesManager(mContext);
        currentUserId = sharedPreferencesManager.readUserId();
        Bundle extras = getIntent().getExtras();
        vacateBean = (VacateInfoBean) extras.getSerializable("data");

        if (vacateBean == null) {

            vacateId = extras.getString("vacateId");

        } else {
            vacateId = vacateBean.getInt_id();
        }
        PushManager.cancelNotificaton(vacateId);
        initHead();
        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);

        vacate_head_img = (ImageView) findViewById(R.id.vacate_head_img);
        defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_avatar);

        nameTV = (TextView) findViewById(R.id.name_tv);
        statuTV = (TextView) findViewById(R.id.statu_tv);

        des_title1 = (TextView) findViewById(R.id.des_title1);
        des_title2 = (TextView) findViewById(R.id.des_title2);
        des_title3 = (TextView) findViewById(R.id.des_title3);
        des_title4 = (TextView) findViewById(R.id.des_title4);
        des_title5 = (TextView) findViewById(R.id.des_title5);
        des_title6 = (TextView) findViewById(R.id.des_title6);
        des_title7 = (TextView) findViewById(R.id.des_title7);
        des_title8 = (TextView) findViewById(R.id.des_title8);
        des_title9 = (TextView) findViewById(R.id.des_title9);
        des_title10 = (TextView) findViewById(R.id.des_title10);
        des_tv1 = (TextView) findViewById(R.id.des_tv1);
        des_tv2 = (TextView) findViewById(R.id.des_tv2);
        des_tv3 = (TextView) findViewById(R.id.des_tv3);
        des_tv4 = (TextView) findViewById(R.id.des_tv4);
        des_tv5 = (TextView) findViewById(R.id.des_tv5);
        des_tv6 = (TextView) findViewById(R.id.des_tv6);
        des_tv7 = (TextView) findViewById(R.id.des_tv7);
        des_tv8 = (TextView) findViewById(R.id.des_tv8);
        des_tv9 = (TextView) findViewById(R.id.des_tv9);
        des_tv10 = (TextView) findViewById(R.id.des_tv10);

        des_layout1 = findViewById(R.id.des_layout1);
        des_layout2 = findViewById(R.id.des_layout2);
        des_layout3 = findViewById(R.id.des_layout3);
        des_layout4 = findViewById(R.id.des_layout4);
        des_layout5 = findViewById(R.id.des_layout5);
        des_layout6 = findViewById(R.id.des_layout6);
        des_layout7 = findViewById(R.id.des_layout7);
        des_layout8 = findViewById(R.id.des_layout8);
        des_layout9 = findViewById(R.id.des_layout9);
        des_layout10 = findViewById(R.id.des_layout10);

        send_tv = (TextView) findViewById(R.id.send_tv);
        send_tv.setOnClickListener(this);

        content_et = (EditText) findViewById(R.id.content_et);

        statu_img = (ImageView) findViewById(R.id.statu_img);

        apply_bottom_layout = findViewById(R.id.apply_bottom_layout);
        deleteVacateLayout = (LinearLayout) findViewById(R.id.delete_tv);
        deleteVacateLayout.setOnClickListener(this);

        approve_bottom_layout = findViewById(R.id.approve_bottom_layout);
        approve_bottom_et_layout = findViewById(R.id.approve_bottom_et_layout);
        agreeVacateLayout = (LinearLayout) findViewById(R.id.agree_tv);
        agreeVacateLayout.setOnClickListener(this);
        agreeSendLayout = (LinearLayout) findViewById(R.id.agree_send_tv);
        agreeSendLayout.setOnClickListener(this);
        delayVacateLayout = (LinearLayout) findViewById(R.id.disagree_tv);
        delayVacateLayout.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.flow_list);
        adapter = new VacaterFeedbackAdapter(this, flowList);
        mListView.setAdapter(adapter);

        vacate_head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vacateDetailBean != null) {

                    if (vacateDetailBean.getMember_int_id().equals(currentUserId)) {

                    } else {
                        PersonInfoActivity.skipToPersonInfo(mContext, vacateDetailBean.getMember_int_id());
                    }

                }
            }
        });

        getVacateDetail();

    }

    private void initHead() {

        barItem = findViewById(R.id.detail_vacate_mume);
        backImageView = (ImageView) barItem.findViewById(R.id.back);
        txtTitle = (TextView) barItem.findViewById(R.id.middle_txt);
        txtRight = (TextView) barItem.findViewById(R.id.right_txt);

        txtRight.setVisibility(View.INVISIBLE);

        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(this);
        txtTitle.setVisibility(View.VISIBLE);

        backImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData() {
        /*
		 * 强制滑动scrollview至顶部
		 */
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ScrollView scrollview = (ScrollView) findViewById(R.id.scrollview);
                scrollview.scrollTo(0, 0);
            }
        }, 500);
    }

    @Override
    public int getLayoutId() {
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return R.layout.activity_vacate_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 同意且转发
            case R.id.agree_send_tv:
                /**
                 * 选择转发人
                 */
                Intent intent = new Intent();
                intent.setClass(mContext, ContactsSelectListActivity.class);
                memberBeanList.clear();
                intent.putExtra("memberBeanList", memberBeanList);
                intent.putExtra("isSingleSelection", true);
                startActivityForResult(intent, Constants.SELECT_CONTACTS);
                break;
            case R.id.agree_tv:
                // 同意
                setVacateStatus = "2";
                if (vacateDetailBean == null) {
                    return;
                }
                Utils.parseStringToInt(vacateDetailBean.getFormtype());
                formPostVerify("");
                break;
            case R.id.delete_tv:
                cancelFormPost();
                break;

            case R.id.disagree_tv:
                // 拒绝
                setVacateStatus = "3";
                showDialog();
                break;
            case R.id.send_tv:
                // 发送输入内容
                setVacateStatus = "4";
                formPostVerify(content_et.getText().toString());
                break;
            default:
                break;
        }

    }


    /**
     * 获取申请详情
     */
    private void getVacateDetail() {
        showWaitingDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("formpost_int_id", vacateId);
        map.put("member_int_id", new SharedPreferencesManager(mContext).readUserId());
        getDataFromServer(0, ServerUrl.URL_GETFORMPOSTDETAILANDFLOW1, map,
                QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel response) {
                        try {
                            stopProgressDialog();
                            String data = response.getData();
                            if (TextUtils.isEmpty(data)) {
                                stopProgressDialog();
                                return;
                            }
                            JSONObject obj = new JSONObject(data);
                            JSONObject formPostDto = obj.optJSONObject("formPostDto");
                            DingDingService.getUnReadNum();
                            stopProgressDialog();
                            vacateDetailBean = JsonUtil.parseJsonToBean(formPostDto,
                                    VacateDetailInfoBean.class);
                            String headUrl = DingDingApplication.getHeadUrl(vacateDetailBean.getMember_int_id());
                            DingDingApplication
                                    .getHeadUrl(vacateDetailBean.getNext_verify_member_int_id());
                            mImageFetcher.loadImage(ServerUrl.IMAG_URL + headUrl, vacate_head_img, defaultBitmap);

                            nameTV.setText("发起人：" + vacateDetailBean.getMember_name());

                            Utils.parseStringToInt(vacateDetailBean.getFormtype());
                            String extJsonStr = vacateDetailBean.getExt();
                            new JSONObject(extJsonStr);

                            VacateFeedbackBean vacateFeedbackBean;
                            JSONArray array = formPostDto.optJSONArray("verifyflowList");

                            for (int i = 0; i < array.length(); i++) {
                                vacateFeedbackBean = new VacateFeedbackBean();
                                vacateFeedbackBean = JsonUtil
                                        .parseJsonToBean(array.getJSONObject(i), VacateFeedbackBean.class);
                                flowList.add(vacateFeedbackBean);
                            }
                            adapter.notifyDataSetChanged();
                            if (vacateDetailBean.getMember_int_id().equals(currentUserId)) {
                                // 只有待审核状态才显示这个布局
                                if (vacateDetailBean.getStatus().equals(VacateDataManager.VACATE_STATUE_APPROVING)) {
                                    apply_bottom_layout.setVisibility(View.VISIBLE);
                                } else {
                                    apply_bottom_layout.setVisibility(View.GONE);
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(
                                            R.id.scrollview).getLayoutParams();
                                    params.setMargins(0, 0, 0, 0);
                                }
                            } else {
                                String nextVerifyId = vacateDetailBean.getNext_verify_member_int_id();
                                if (sharedPreferencesManager.readUserId().equals(nextVerifyId)) {
                                    approve_bottom_layout.setVisibility(View.VISIBLE);
                                } else {
                                    approve_bottom_layout.setVisibility(View.GONE);
                                    approve_bottom_et_layout.setVisibility(View.VISIBLE);
                                }
                            }
                            if (vacateDetailBean.getStatus().equals(VacateDataManager.VACATE_STATUE_APPROVING)) {
                                statuTV.setText("审核中");
                            } else if (vacateDetailBean.getStatus().equals(VacateDataManager.VACATE_STATUE_PASSED)) {
                                statuTV.setText("审核通过");
                                statu_img.setImageResource(R.drawable.approve_sucess);
                                statu_img.setVisibility(View.VISIBLE);
                            } else if (vacateDetailBean.getStatus().equals(VacateDataManager.VACATE_STATUE_NOTPASSED)) {
                                statuTV.setText("审核未通过");
                                statu_img.setImageResource(R.drawable.approve_refuse);
                                statu_img.setVisibility(View.VISIBLE);
                            } else if (vacateDetailBean.getStatus().equals(VacateDataManager.VACATE_STATUE_CANCLED)) {
                                statuTV.setText("已撤销");
                                approve_bottom_layout.setVisibility(View.GONE);
                                approve_bottom_et_layout.setVisibility(View.GONE);
                                apply_bottom_layout.setVisibility(View.GONE);
                                statu_img.setImageResource(R.drawable.approve_cacel);
                                statu_img.setVisibility(View.VISIBLE);
                            }

                            VacateDataManager
                                    .changeTextColorbyStatus(vacateDetailBean.getStatus(), statuTV);
                            // 我发起的和我审核的 标题显示
                            if (vacateDetailBean.getMember_int_id().equals(
                                    sharedPreferencesManager.readUserId())) {
                                txtTitle.setText("我发起的");
                            } else if (vacateDetailBean.getStatus().equals("2")
                                    || vacateDetailBean.getStatus().equals("3")) {
                                txtTitle.setText("待处理的");
                            } else if (vacateDetailBean.getStatus().equals("0")) {
                                txtTitle.setText("待处理的");
                            } else if (vacateDetailBean.getStatus().equals("1")) {
                                txtTitle.setText("已处理的");
                            }

                        } catch (JSONException e) {
                            stopProgressDialog();
                            Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        } catch (Exception e) {
                            stopProgressDialog();
                            Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }, mErrorListener);

    }

    /**
     * 审批
     */
    private void formPostVerify(String formMemo) {

        showWaitingDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("formpost_int_id", vacateId);
        map.put("status", setVacateStatus);
        map.put("remark", formMemo);
        map.put("ext", ext);
        map.put("member_int_id", new SharedPreferencesManager(mContext).readUserId());
        if (!TextUtils.isEmpty(next_member_int_id)) {
            map.put("next_member_int_id", next_member_int_id);
        }
        getDataFromServer(1, ServerUrl.URL_VERIFYFORMPOST1, map,
                QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel response) {
                        try {

                            hideWaitingDialog();
                            response.getData();
                            ShowUtils.showToast(response.getDescription());
                            setResult(Activity.RESULT_OK);
                            finish();
                        } catch (Exception e) {
                            stopProgressDialog();
                            Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                    }
                }, mErrorListener);
    }

    private void cancelFormPost() {

        showWaitingDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("formpost_int_id", vacateId);
        map.put("member_int_id", new SharedPreferencesManager(mContext).readUserId());
        getDataFromServer(1, ServerUrl.URL_CANCELFORMPOST1, map,
                QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel response) {
                        try {
                            hideWaitingDialog();
                            ShowUtils.showToast(response.getDescription());
                            setResult(Activity.RESULT_OK);
                            finish();
                        } catch (Exception e) {
                            stopProgressDialog();
                            Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                    }
                }, mErrorListener);
    }

    public static void skipVacateDetailActivity(Context context, String vacateId) {
        Intent intent = new Intent(context, VacateDetailActivity.class);
        intent.putExtra("vacateId", vacateId);
        context.startActivity(intent);

    }

    public static Intent getIntent(Context context, String vacateId) {
        Intent intent = new Intent(context, VacateDetailActivity.class);
        intent.putExtra("vacateId", vacateId);
        return intent;
    }

    private void showDialog() {
        final MyPromptDialog noMoneyDialog = new MyPromptDialog(mContext);
        noMoneyDialog.setTitle("确认操作");
        noMoneyDialog.SetTitleIcon(R.drawable.conform_head_icon);

        final EditText et = new EditText(mContext);
        et.setBackgroundColor(Color.TRANSPARENT);
        et.setHint("请输入拒绝理由");
        noMoneyDialog.setCustomView(et);
        noMoneyDialog.setConfirmButtonText(R.string.confirm);
        noMoneyDialog.setButtonVisiableModel(MyPromptDialog.ONLY_BUTTONCONFIRM_VISIABLE);
        noMoneyDialog.setClickListener(new MyPromptDialog.ClickListener() {
            @Override
            public void confirmButtonClick(View v) {
                String trim = et.getText().toString();
                if (TextUtils.isEmpty(trim)) {
                    ShowUtils.showToast("拒绝原因不能为空");
                    return;
                }

                formPostVerify(trim);
            }

            @Override
            public void cancelButtonClick(View v) {
                noMoneyDialog.dismissDialog();
            }

            @Override
            public void backKeyClick(DialogInterface dialog) {

            }
        });

        noMoneyDialog.showDialog();

    }

    private void showCarDialog() {
        final MyPromptDialog noMoneyDialog = new MyPromptDialog(mContext);
        noMoneyDialog.setTitle("确认操作");
        noMoneyDialog.SetTitleIcon(R.drawable.conform_head_icon);

        View view = LayoutInflater.from(mContext).inflate(R.layout.car_vacate_dialog, null);
        final EditText car_id_tv = (EditText) view.findViewById(R.id.car_id_tv);
        final TextView driver_tv = (TextView) view.findViewById(R.id.driver_tv);
        final StringBuffer driverIds = new StringBuffer();
        driver_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SelectDialog selectDialog = new SelectDialog();
                selectDialog.setBackInterface(new SelectDialog.BackInterface() {

                    @Override
                    public void getValue(ArrayList<GZCStaticDataManager.ValueItem> selectedItems) {
                        StringBuffer driverNames = new StringBuffer();
                        for (int i = 0; i < selectedItems.size(); i++) {
                            if (i == selectedItems.size() - 1) {
                                driverIds.append(selectedItems.get(i).int_id);
                                driverNames.append(selectedItems.get(i).value);
                            } else {
                                driverIds.append(selectedItems.get(i).int_id).append(",");
                                driverNames.append(selectedItems.get(i).value);
                                driverNames.append(",");
                            }
                        }
                        driver_tv.setText(driverNames);

                    }
                });

                selectDialog.showSelectDialog(mContext, GZCStaticDataManager.getDriverList(), false);

            }
        });

        noMoneyDialog.setCustomView(view);
        noMoneyDialog.setConfirmButtonText(R.string.confirm);
        noMoneyDialog.setButtonVisiableModel(MyPromptDialog.ONLY_BUTTONCONFIRM_VISIABLE);
        noMoneyDialog.setClickListener(new MyPromptDialog.ClickListener() {
            @Override
            public void confirmButtonClick(View v) {

                String dirverName = driver_tv.getText().toString();
                String carName = car_id_tv.getText().toString();
                JsonObject object = new JsonObject();
                object.addProperty("driver", dirverName);
                object.addProperty("driver_id", driverIds.toString());
                object.addProperty("car_name", carName);
                ext = object.toString();
                formPostVerify("");
            }

            @Override
            public void cancelButtonClick(View v) {
                noMoneyDialog.dismissDialog();

            }

            @Override
            public void backKeyClick(DialogInterface dialog) {

            }
        });

        noMoneyDialog.showDialog();

    }

    private void selectDriver() {

        new AlertDialog.Builder(mContext).setTitle("请选择司机")
                .setMultiChoiceItems(
                        GZCStaticDataManager.getValueNames(GZCStaticDataManager.getDriverList()), null, null)
                .setNegativeButton("确定", null).show();
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (reqCode == Constants.SELECT_CONTACTS && resultCode == Activity.RESULT_OK) {
            transferMemberBean = (DeptOrMemberBean) data.getSerializableExtra("memberBean");

            memberBeanList = (ArrayList<DeptOrMemberBean>) data.getSerializableExtra("memberBeanList");
            transferMemberBean = memberBeanList.get(0);
            if (transferMemberBean.getId().equals(new SharedPreferencesManager(mContext).readUserId())) {
                ShowUtils.showToast("当前审批人不能作为转发人，请重新选择");
                return;
            }
            if (transferMemberBean.getId().equals(vacateDetailBean.getMember_int_id())) {
                ShowUtils.showToast("申请人不能作为转发人，请重新选择");
                return;
            }
            next_member_int_id = transferMemberBean.getId();
            setVacateStatus = "5";
            showConfirmDialog();
        }
    }

    private void showConfirmDialog() {
        final MyPromptDialog noMoneyDialog = new MyPromptDialog(mContext);
        noMoneyDialog.setTitle("确认操作");
        noMoneyDialog.SetTitleIcon(R.drawable.conform_head_icon);
        TextView view = new TextView(mContext);
        view.setPadding(Utils.dpToPixel(mContext, 20), Utils.dpToPixel(mContext, 10), Utils.dpToPixel(mContext, 10),
                Utils.dpToPixel(mContext, 10));
        view.setText("是否确认转交给" + transferMemberBean.getName() + "?");

        noMoneyDialog.setCustomView(view);
        noMoneyDialog.setConfirmButtonText(R.string.confirm);
        noMoneyDialog.setButtonVisiableModel(MyPromptDialog.BOTH_BUTTON_VISIABLE);
        noMoneyDialog.setClickListener(new MyPromptDialog.ClickListener() {
            @Override
            public void confirmButtonClick(View v) {
                formPostVerify("");
                noMoneyDialog.dismissDialog();
            }

            @Override
            public void cancelButtonClick(View v) {
                noMoneyDialog.dismissDialog();
            }

            @Override
            public void backKeyClick(DialogInterface dialog) {

            }
        });

        noMoneyDialog.showDialog();

    }

}
