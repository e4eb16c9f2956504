/*
 * Shows one message-board entry and the reply to it. initViews reads the "int_id" string extra and
 * looks up the text views. initData then calls getData, which sends a GET request with that id in
 * the query string. The success callback parses the response into a MessageBean and fills the
 * views from it. The refresh and listener hooks have empty bodies, so the request is sent only
 * from initData.
 */
package com.caldanor.czzgh3.activity.MessageBoard;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class MessageBoardListDetail extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    // -----------------------------------------------------------
    // 定义
    // -----------------------------------------------------------
    RelativeLayout container2;
    /**
     * Taken from the launching Intent. If the extra is absent it is null, and string concatenation
     * then puts the text "null" into the request URL.
     */
    String int_id;
    TextView middle_name;
    TextView reply_type;
    TextView reply_time;
    TextView create_time;
    TextView reply_content;
    TextView cotent;
    TextView title;


    // -----------------------------------------------------------
    // 抽象方法重写
    // -----------------------------------------------------------
    @Override
    public int getLayoutId() {
        return R.layout.activity_message_board_list_details;
    }

    @Override
    public void initViews(Context context, View view) {
        Intent intent = getIntent();
        int_id = intent.getStringExtra("int_id");

        // container2 holds the reply section. getData hides it for unanswered messages.
        container2 = (RelativeLayout) findViewById(R.id.container2);
        middle_name = (TextView) findViewById(R.id.middle_name);
        middle_name.setText("留言详情");
        reply_type = (TextView) findViewById(R.id.reply_type);
        reply_time = (TextView) findViewById(R.id.reply_time);
        create_time = (TextView) findViewById(R.id.create_time);
        reply_content = (TextView) findViewById(R.id.reply_content);
        cotent = (TextView) findViewById(R.id.cotent);
        title = (TextView) findViewById(R.id.title);
    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onRefresh() {

    }


    // -----------------------------------------------------------
    // private 方法
    // -----------------------------------------------------------
    private void getData() {
        // The waiting dialog is shown here and hidden first thing in the success callback, before
        // any parsing. Failed requests go to the inherited mErrorListener instead.
        showWaitingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        // The parameter map stays empty. The id reaches the server only through the query string
        // appended to the URL.
        getDataFromServer(Request.Method.GET, ServerUrl.URL_GETAPPCONFIG_TEST6 + "?int_id=" + int_id, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel bean) {
                hideWaitingDialog();
                try {
                    // bean.getData() must hold a JSON object. Any exception from parsing, or from
                    // calling equals on a null type or status, is caught below and printed, and
                    // the views not yet filled keep their layout defaults.
                    MessageBean message = JsonUtil.parseJsonToBean(new JSONObject(bean.getData()), MessageBean.class);
                    // Type codes are compared as strings: "0" question, "1" suggestion, "2"
                    // complaint, "3" other, each shown after the "类型:" prefix. Other codes leave
                    // the label unset.
                    if (message.getType().equals("0")){
                        reply_type.setText("类型:疑问");
                    }else if(message.getType().equals("1")){
                        reply_type.setText("类型:建议");
                    }else if(message.getType().equals("2")){
                        reply_type.setText("类型:投诉");
                    }else if(message.getType().equals("3")){
                        reply_type.setText("类型:其他");
                    }
                    create_time.setText(message.getCreate_time());
                    // Two tab characters indent the first line of the message body. The reply body
                    // below gets the same indent.
                    cotent.setText("\t\t" + message.getContent());
                    title.setText(message.getTitle());

                    // Status "0" (no reply yet) removes the reply section from the layout with
                    // GONE. Status "1" fills the reply time and text. Any other status leaves the
                    // section visible with its layout defaults.
                    if (message.getStatus().equals("0")){
                        container2.setVisibility(View.GONE);
                    }else if (message.getStatus().equals("1")){
                        reply_time.setText(message.getReply_date());
                        reply_content.setText("\t\t"+message.getReply_content());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, mErrorListener);
    }


}
