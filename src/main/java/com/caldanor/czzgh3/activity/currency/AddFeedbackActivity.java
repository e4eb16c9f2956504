/*
 * Lets the user enter meeting participants as a reply to one bulletin, whose id comes from the
 * launching intent's "id" extra. Tapping the add control starts AddFeedbackDetailsActivity. Each
 * Participants bean it returns with result code 200 is added to items and shown as a row in
 * car_deatil. That row's remove icon is stored in imgBtns at the same index, so delView can drop
 * the row, the icon and the bean together. Submit posts items as JSON together with the user id
 * and the bulletin id, then opens CurrencyListActivity and closes this screen. checkFeedBack loads
 * the participants already sent for the bulletin and, when there are any, swaps the input area for
 * a read-only list.
 */
package com.caldanor.czzgh3.activity.currency;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.currency.adapter.FeedBackDetailAdapter;
import com.caldanor.czzgh3.activity.currency.bean.Participants;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener; onClick dispatches on the id of the add control and the submit
 * button.
 */
public class AddFeedbackActivity extends BaseActivity implements View.OnClickListener {
    private TextView middle_name;
    LinearLayout add_currency;
    LinearLayout feed;

    private LinearLayout car_deatil;    //与会人员条目布局
    private Button     submit;          //提交按钮
    private TextView   ssss;
    private TextView unit;
    private TextView phone;
    private TextView people;
    private TextView area;
    private TextView address;
    private TextView founding_time;
    private TextView tel;
    private TextView unit_account;
    private TextView unit_bank;
    private TextView tax_authority;
    private TextView  legal_personality;
    private TextView  legal_personality_time;
    private TextView  independent_founding_time;
     private TextView  chairman_Union;
     private TextView  taxpayer_identity_number;
     private TextView  wage_rate;

    private TextView unit_name;
    FeedBackDetailAdapter feedBackDetailAdapter;

    /**
     * Sent as bulletin_int_id in both requests; initViews overwrites it, and it becomes null if
     * the intent has no "id" extra.
     */
    String id ="";
    private ListView list_view_feed;//  反馈的listview
    /**
     * Holds the remove icons in the order their rows were added; each new row is inserted into
     * car_deatil at the same index its icon gets here.
     */
    List<ImageView> imgBtns = new ArrayList<>();   //移除按钮数据集合
    private List<Participants> items = new ArrayList<>(); //与会人员集合
    /**
     * Filled only by checkFeedBack with participants already stored on the server.
     */
    private ArrayList<Participants> listFeed = new ArrayList<>(); //反馈的与会人员集合

    @Override
    public int getLayoutId() {
        return R.layout.activity_currency_layout;
    }

    @Override
    public void initViews(Context context, View view) {



        middle_name = (TextView) findViewById(R.id.middle_name);

        id = getIntent().getStringExtra("id");

        ssss = (TextView) findViewById(R.id.ssss);
        ssss.setOnClickListener(this);   //设置点击事件

        car_deatil = (LinearLayout) findViewById(R.id.car_deatil);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);

        list_view_feed = (ListView) findViewById(R.id.list_view_feed);
        // listFeed is passed in here and later filled in place by checkFeedBack before
        // notifyDataSetChanged is called.
        feedBackDetailAdapter = new FeedBackDetailAdapter(AddFeedbackActivity.this, listFeed,0);
        list_view_feed.setAdapter(feedBackDetailAdapter);

        add_currency = (LinearLayout) findViewById(R.id.add_currency);
        feed = (LinearLayout) findViewById(R.id.feed);

    }

    /**
     * 获取用户反馈信息
     */
    private void checkFeedBack() {




        // The response listener below hides this dialog again.
        showWaitingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        String url = ServerUrl.URL_GET_MY_RECEIPT_BY_BULLETIN_ID;   //  获取用户反馈信息的任务
        // The user id is read from stored preferences on each request.
        params.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());   //  用户id
        params.put("bulletin_int_id",id);  //公告ID


        // Prints each request parameter to standard output before sending.
        for (String key : params.keySet()) {
            System.out.println(key + ":" + params.get(key));
        }

        // Request code 0 marks this lookup; submitApply uses 1.
        getDataFromServer(
                0,   //  请求码
                url,   //  请求地址
                params,   //  请求参数
                QBStringDataModel.class,   //  请求类
                new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel response) {
                        hideWaitingDialog(); //  隐藏等待图
                        try {

                            // meeting_participants is read as a string and parsed again as a JSON
                            // array; any parse failure goes to the catch and leaves the screen as
                            // it was.
                            JSONObject jsonObject = new JSONObject(response.getData());



                            String  meeting_participants=jsonObject.getString("meeting_participants");

                            JSONArray jsonArray = new  JSONArray(meeting_participants);

                            // A non-empty array means a reply already exists: the input area is
                            // hidden, the read-only list is shown and the title is changed. An
                            // empty array keeps the input area.
                            if(jsonArray.length()>0){
                                add_currency.setVisibility(View.GONE);
                                feed.setVisibility(View.VISIBLE);
                                middle_name.setText("\u53cd\u9988\u8be6\u60c5");

                                // Beans are parsed into a temporary list first, so an exception
                                // partway through leaves listFeed untouched.
                                List<Participants> tempList = new ArrayList<>();
                                for (int i = 0; i <jsonArray.length() ; i++) {
                                    Participants bean = JsonUtil.parseJsonToBean(jsonArray.getJSONObject(i), Participants.class);   //  解析
                                    tempList.add(bean);   //  添加
                                }

                                  listFeed.addAll(tempList);
                                feedBackDetailAdapter.notifyDataSetChanged();


                            }else{
                                add_currency.setVisibility(View.VISIBLE);
                                feed.setVisibility(View.GONE);
                            }






                            hideWaitingDialog();// 隐藏等待图

                        } catch (Exception e) {
                            hideWaitingDialog(); //  隐藏等待图
                            e.printStackTrace();
                        }

                    }
                },
                mErrorListener   //  错误监听
        );


    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ssss:   //  添加按钮

                {   //跳转到添加与会人员详情
                    Intent intent = new Intent(mContext, AddFeedbackDetailsActivity.class);
                    // Request code 200 is sent, but onActivityResult checks only the result code.
                    startActivityForResult(intent, 200);   //  处理返回的数据   200
                }

                break;
            case R.id.submit:   //  提交按钮
               // Submit needs at least one participant added on this screen; otherwise a toast is
               // shown and nothing is sent.
               if(items.size()>0){
                   submitApply();
               }else{
                   ShowUtils.showToast("\u65e0\u4e0e\u4f1a\u4eba\u5458\u4fe1\u606f\uff0c\u8bf7\u6dfb\u52a0\u540e\u63d0\u4ea4");}


            break;
            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);   //  回调
        // Only result code 200 is handled; the returned intent carries the new Participants under
        // the "bean" extra.
        if (resultCode == 200) {   //  与会人员添加成功的处理

            Participants bean = (Participants) data.getSerializableExtra("bean");

            if (bean != null) {
                items.add(bean);

                // Each participant gets its own row, inflated from my_add_feedback_detail_item.
                final RelativeLayout item = (RelativeLayout) getLayoutInflater().inflate(R.layout.my_add_feedback_detail_item, null);                  //  获取布局
                // 布局的参数



                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ABOVE, R.id.add_btn);  //  按钮位置


                TextView area_tv = (TextView) item.findViewById(R.id.unit);
                TextView date_tv = (TextView) item.findViewById(R.id.date);

                TextView item_project_name_tv = (TextView) item.findViewById(R.id.title_tv);
                TextView item_proportion_tv = (TextView) item.findViewById(R.id.pay_type);

                TextView item_other_project_name_tv = (TextView) item.findViewById(R.id.money);
                TextView item_other_proportion_tv = (TextView) item.findViewById(R.id.start_date);
                TextView leave_reason_tv = (TextView) item.findViewById(R.id.end_date);
                TextView  other_pay_type_tv = (TextView) item.findViewById(R.id.other_pay_type);
                ImageView removeImgBtn = (ImageView) item.findViewById(R.id.img_status);   //  移除按钮
                removeImgBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {   //  移除布局的删除
                        delView(v);
                    }
                });
                // idx equals the number of icons already stored, for example 2 after two rows, so
                // the icon is added at the end of imgBtns.
                int idx = imgBtns.size() >= 0 ? imgBtns.size() : -1;
                imgBtns.add(idx, removeImgBtn);

                // The row's text views are filled in this order: the called user's name, job and
                // sex, then the substitute's name, job, sex and phone, then the leave reason.
                area_tv.setText(bean.getCall_user_name());
                date_tv.setText(bean.getCall_user_job_name());
                item_project_name_tv.setText(bean.getCall_user_sex());
                item_proportion_tv.setText(bean.getInstead_user_name());
                item_other_project_name_tv.setText(bean.getInstead_user_job_name());
                item_other_proportion_tv.setText(bean.getInstead_user_sex());
                leave_reason_tv.setText(bean.getInstead_user_phone_num());
                other_pay_type_tv.setText(bean.getLeave_reason());

                // Inserting the row at idx keeps car_deatil's child order in step with imgBtns and
                // items.
                car_deatil.addView(item, idx);   //  添加一个布局
            }
        }
    }

    /**
     * 删除输入的项目
     *
     * @param v
     */
    private void delView(View v) {
        // At least one participant must remain; with a single row, removal is refused with a
        // toast.
        if (items.size() > 1) {   //  items表示的是实际的与会人数
            if (v == null) return;
            int idx = -1;   //  根据点击那个按钮的ID
            // The clicked view is matched by identity against the stored icons, and its index then
            // selects the row and the bean to drop.
            for (int i = 0; i < imgBtns.size(); i++) {
                if (imgBtns.get(i) == v) {
                    idx = i;
                    break;
                }
            }

            // If the clicked view is not among the stored icons, nothing is removed.
            if (idx >= 0) {
                imgBtns.remove(idx);   //  移除点击的按钮
                car_deatil.removeViewAt(idx);   //  移除操作的条目
                // All three lists shrink together, so the indices of later rows still line up.
                items.remove(idx);   //  移除源数据条目信息
            }
        }else{
            ShowUtils.showToast("\u4e0e\u4f1a\u4eba\u5458\u4e0d\u80fd\u4e3a\u7a7a");
        }
    }

    /**
     * 提交反馈请求
     */
    private void submitApply() {


        showWaitingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        String url = ServerUrl.URL_ADD_RECEIPT_BY_BULLETIN_ID;   //  提交反馈的请求地址
        params.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());   //  用户id
        params.put("bulletin_int_id",id);  //公告ID
        // Gson serializes items as a JSON array of Participants objects under the same
        // meeting_participants key that checkFeedBack reads back.
        params.put("meeting_participants", new Gson().toJson(items));   //   meeting_participants  的集合



        for (String key : params.keySet()) {
            System.out.println(key + ":" + params.get(key));
        }

        // Request code 1 marks the submission.
        getDataFromServer(
                1,   //  请求码
                url,   //  请求地址
                params,   //  请求参数
                QBStringDataModel.class,   //  请求类
                new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel response) {
                        hideWaitingDialog(); //  隐藏等待图
                        try {
                            // Any response that reaches this listener is treated as success: a
                            // toast is shown, CurrencyListActivity opens and finish() closes this
                            // screen.
                            ShowUtils.showToast("\u7533\u8bf7\u6210\u529f");
                            Intent intent = new Intent(mContext, CurrencyListActivity.class);

                            startActivity(intent);
                            finish();


                            hideWaitingDialog();// 隐藏等待图

                        } catch (Exception e) {
                            hideWaitingDialog(); //  隐藏等待图
                            e.printStackTrace();
                        }

                    }
                },
                mErrorListener   //  错误监听
        );
    }



}
