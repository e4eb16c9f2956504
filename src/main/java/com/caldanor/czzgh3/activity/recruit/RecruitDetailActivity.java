/*
 * Shows the details of one recruitment posting. The caller passes a RecruitBean under the "data"
 * extra, and initViews fills the text views from it straight away. initData then requests the full
 * record by that bean's int id, replaces item with the parsed reply and fills the same views
 * again. getDetail reads item.getInt_id(), so it depends on initViews having set item; a launch
 * without the extra would throw there.
 */
package com.caldanor.czzgh3.activity.recruit;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.RecruitBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招聘详情
 */
public class RecruitDetailActivity extends BaseActivity {
    private TextView middleName;
    private TextView txt_tv1;
    private TextView txt_tv2;
    private TextView txt_tv3;
    private TextView txt_tv4;
    private TextView txt_tv5;
    private TextView txt_tv6;
    private TextView txt_tv7;
    private RecruitBean item;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recruit_detail;
    }

    @Override
    public void initViews(Context con, View container) {
        txt_tv1 = (TextView) findViewById(R.id.txt_tv1);
        txt_tv2 = (TextView) findViewById(R.id.txt_tv2);
        txt_tv3 = (TextView) findViewById(R.id.txt_tv3);
        txt_tv4 = (TextView) findViewById(R.id.txt_tv4);
        txt_tv5 = (TextView) findViewById(R.id.txt_tv5);
        txt_tv6 = (TextView) findViewById(R.id.txt_tv6);
        txt_tv7 = (TextView) findViewById(R.id.txt_tv7);

        middleName = (TextView) findViewById(R.id.middle_txt);
        middleName.setText("职位信息");
        // The key "data" must match the one written by skipRecruitDetailActivity; a missing extra
        // leaves item null, and initViewData then does nothing.
        item = (RecruitBean) getIntent().getSerializableExtra("data");

        initViewData();

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData() {
        getDetail();
    }

    private void initViewData() {
        // Called twice, once with the bean from the intent and once with the one from the server,
        // so it must overwrite every field it sets.
        if (item != null) {
            txt_tv1.setText(item.getJobs());
            // The count gets a unit suffix, so a value of 5 shows as "5人".
            txt_tv2.setText(item.getNumber_of_recruitment() + "人");
            txt_tv3.setText(item.getCreate_time());
            txt_tv4.setText(item.getDept_full_name());
            txt_tv5.setText(item.getUnion_name());

            // The requirements arrive as HTML markup, and Html.fromHtml turns them into styled
            // text rather than raw tags.
            txt_tv7.setText(Html.fromHtml(item.getRecruitment_requirements()));

        }
    }

    protected void getDetail() {
        showWaitingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("recruitment_int_id", item.getInt_id());
        getDataFromServer(Request.Method.GET, ServerUrl.URL_recruitment_getRecruitmentDetail, params,
                QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel response) {
                        try {
                            // The dialog is hidden first inside the try, so it closes even if
                            // parsing the reply fails.
                            hideWaitingDialog();
                            String json = response.getData();
                            JSONObject jb = new JSONObject(json);
                            // The server's copy replaces the bean from the intent. If parsing
                            // throws, the catch blocks only print the error and the screen keeps
                            // the values it already shows.
                            item=JsonUtil.parseJsonToBean(jb, RecruitBean.class);
                            initViewData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, mErrorListener);
    }

    public static void skipRecruitDetailActivity(Context con, RecruitBean bean) {
        Intent intent = new Intent(con, RecruitDetailActivity.class);
        intent.putExtra("data", bean);
        con.startActivity(intent);
    }


}
