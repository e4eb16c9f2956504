/*
 * Collects a message (title and content, plus name and phone fields) and a category chosen with a
 * radio group, then posts it to /v1/suggestion/addSuggestion. The OK button reads all fields,
 * requires non-empty content and title, and calls update. update sends the type code, the stored
 * user id and user name, the title and the content. A successful response shows a prompt dialog
 * whose buttons clear the form, set result 200 and finish, which tells MessageBoardFragment to
 * reload. A spinner shows the category labels through the inner adapter and records the chosen
 * label in spinner_s.
 */
package com.caldanor.czzgh3.activity.MessageBoard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.views.MyPromptDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//留言板
public class MessageBoardList  extends BaseActivity implements  View.OnClickListener,AdapterView.OnItemSelectedListener{
    Spinner spinner;
    /**
     * Five labels, where index 0 is a prompt. Spinner positions are therefore one ahead of the
     * category codes: position 1 is the label for code 0.
     */
    private List<String> data_list;
    private ArrayAdapter<String> arr_adapter;
    private String spinner_s;
    private EditText title_name;
    private EditText title_phone;
    private EditText title_title;
    private EditText content_et;
    private String content_et_s;
    private RadioGroup radioGroup_gender;
    private View ok_button;
//提交类别0:疑问 1:建议 2:投诉 3:其他
    private int spinner_type;
    private String title_name_s;
    private String title_phone_s;
    private String title_title_s;
    private TextView middle_name;
    TextView top_bar_line;
    ImageView left_image;
    ImageView right_image;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_board_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews(Context mBaseContext, View mBaseView) {
        top_bar_line = (TextView) findViewById(R.id.top_bar_line);
        left_image=(ImageView)findViewById(R.id.left_image);
        top_bar_line.setVisibility(View.GONE);
        left_image = (ImageView) findViewById(R.id.left_image);
        title_name=(EditText)findViewById(R.id.title_name);
        title_phone=(EditText)findViewById(R.id.title_phone);
        title_title=(EditText)findViewById(R.id.title_title);
        content_et=(EditText)findViewById(R.id.content_et);
        ok_button=findViewById(R.id.ok_button);
        middle_name = (TextView) findViewById(R.id.middle_name);
        right_image = (ImageView) findViewById(R.id.right_image);


        right_image.setVisibility(View.GONE);
        right_image.setOnClickListener(this);
        middle_name.setText("留言板");
        spinner = (Spinner)findViewById(R.id.spinner1);
        data_list = new ArrayList<String>();

        data_list.add("类型(必选)");
        data_list.add("疑问");
        data_list.add("建议");
        data_list.add("投诉");
        data_list.add("其他");
        arr_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, data_list);
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The spinner uses MyAdapter, which inflates R.layout.item_text for each label.
        spinner.setAdapter(new MyAdapter());
        radioGroup_gender = (RadioGroup) findViewById(R.id.radioGroup_gender);
        // Code 0 is the default, so a form sent without touching the radio group posts type "0".
        spinner_type = 0;
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public void bindListener() {


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the label text at the chosen position, such as the prompt label for
                // position 0, not a category code.
                spinner_s=data_list.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Field values are taken when OK is clicked, so update sends exactly what was on
                // screen at that moment.
                content_et_s = content_et.getText().toString();
                title_name_s = title_name.getText().toString();
                title_phone_s = title_phone.getText().toString();
                title_title_s = title_title.getText().toString();


                // Content is checked before title, so when both are empty only the content message
                // is shown.
                if(TextUtils.isEmpty(content_et_s)){
                    ShowUtils.showToast("留言内容不能为空");
                    return;
                }
                if(TextUtils.isEmpty(title_title_s)){
                    ShowUtils.showToast("标题内容不能为空");
                    return;
                }
                update();



            }
        });

        radioGroup_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                //获取选择按钮的对象。
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(i);
                final String gender = radioButton.getText().toString();

                // Maps the four radio button ids to codes 0 to 3, matching the field comment
                // above. Any other id leaves the previous code in place.
                switch (i) {
                    case R.id.question:
                        System.out.println("===" + "疑问" + "===");
                        spinner_type = 0;
                        break;
                    case R.id.suggest:
                        System.out.println("===" + "建议" + "===");
                        spinner_type = 1;
                        break;
                    case R.id.complite:
                        spinner_type = 2;
                        System.out.println("===" + "投诉" + "===");
                        break;
                    case R.id.other:
                        spinner_type = 3;
                        System.out.println("===" + "其他" + "===");
                        break;
                }
            }
        });


    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spinner1:
                spinner_s=data_list.get(position);
                Log.i("spinner点击------",data_list.get(position));

                break;
        }
    }

    /**
     * Renders data_list for the spinner with a view holder kept in each row's tag. getItem returns
     * null and getItemId returns 0, so selections are tracked by position in the listeners.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data_list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // A new row is inflated only when no recycled view is given; otherwise the holder
            // stored in the tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_text, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.itemText = (TextView) convertView.findViewById(R.id.item_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.itemText.setText(data_list.get(position));
            return convertView;
        }
    }

    class ViewHolder {
        TextView itemText;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * Posts the form as string parameters, reading the user id and user name from shared
     * preferences on each call. Errors go to the inherited mErrorListener.
     */
    protected void update() {
        showWaitingDialog();
        Map<String, String> param = new HashMap<String, String>();
        param.put("type", String.valueOf(spinner_type));
        param.put("user_id", new SharedPreferencesManager(mContext).readUserId());
        param.put("user_name", new SharedPreferencesManager(mContext).readUserName());
        param.put("title", title_title_s);
        param.put("content", content_et_s);
        getDataFromServer(com.android.volley.Request.Method.POST, ServerUrl.SERVER + "/v1/suggestion/addSuggestion", param, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel qbStringDataModel) {
                try {
                    // The response body is not inspected; any response that reaches this listener
                    // produces the thank-you dialog.
                    hideWaitingDialog();
                    showDialog("感谢您提出的宝贵意见");
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }, mErrorListener);
    }

    /**
     * Builds a one-button prompt whose confirm and cancel paths both finish the activity with
     * result 200.
     */
    private void showDialog(String message) {
        final MyPromptDialog mpd = new MyPromptDialog(mContext);
        mpd.setButtonVisiableModel(MyPromptDialog.BOTH_BUTTON_VISIABLE);
        mpd.setTitle("提示");
        mpd.setConfirmButtonText("确定");
        mpd.setButtonVisiableModel(MyPromptDialog.ONLY_BUTTONCONFIRM_VISIABLE);
        mpd.setMsg(message);
        mpd.setClickListener(new MyPromptDialog.ClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void confirmButtonClick(View view) {
                // The dialog is closed and the form cleared before setResult(200), which is what
                // makes MessageBoardFragment reload its list.
                mpd.dismissDialog();
                title_name.setText("");
                title_phone.setText("");
                title_title.setText("");
                content_et.setText("");
                setResult(200);
                finish();
            }

            @Override
            public void cancelButtonClick(View view) {
                // Cancel also reports 200, so the caller reloads even when this button is used.
                setResult(200);
                finish();

            }

            @Override
            public void backKeyClick(DialogInterface dialog) {

            }
        });

        mpd.showDialog();
    }

}
