/*
 * Shows one points red envelope, picked by the red_envelope_id extra, and lets the current member
 * grab it. initData starts a 500 ms timer whose background task posts tick counts to timeHandler,
 * and timeHandler swaps the grab button between two images on the main thread. initData then loads
 * the envelope's state through getWelfareStatu. Tapping the button calls qiangJifen. A successful
 * grab, an earlier grab, expiry or an exhausted envelope each stop the timer and leave the button
 * on its disabled image. The detail button, and the button inside the result dialog, open
 * WelfareJifenDetailActivity with the same id.
 */
package com.caldanor.czzgh3.activity.welfare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.httpservice.WebServiceConstantsUtil;
import com.caldanor.czzgh3.push.MessageReceiver;
import com.caldanor.czzgh3.utils.LogX;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WelfareJifenActivity extends BaseActivity implements View.OnClickListener {

    private ImageView statu_img;

    private ImageView qiang_img;

    private ImageView welfare_detail_btn;

    private TextView remain_jifen_tv;

    /**
     * Envelope id read from the launching intent; both server requests and the detail page are
     * keyed by it.
     */
    private String red_envelope_id = "";

    @Override
    public void initViews(Context context, View view) {
        statu_img = (ImageView) findViewById(R.id.statu_img);
        qiang_img = (ImageView) findViewById(R.id.qiang_img);
        welfare_detail_btn = (ImageView) findViewById(R.id.welfare_detail_btn);
        remain_jifen_tv = (TextView) findViewById(R.id.remain_jifen_tv);


    }

    @Override
    protected void addWindowFeatures() {
        super.addWindowFeatures();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public void bindListener() {
        qiang_img.setOnClickListener(this);
        welfare_detail_btn.setOnClickListener(this);

    }


    private Timer timer = new Timer();

    @Override
    public void initData() {

        timer  = new Timer();
        // The first tick comes after 500 ms, then one every 500 ms. The task runs on the timer's
        // own thread, so it only posts messages and never touches views itself.
        timer.schedule(new MyTimerTask(), 500, 500);
        red_envelope_id = getIntent().getStringExtra("red_envelope_id");
        // A null or empty id ends the screen here, before any server request is sent.
        if (TextUtils.isEmpty(red_envelope_id)) {
            ShowUtils.showToast("参数不对");
            finish();
            return;
        }
        MessageReceiver.cancelNotificaton(red_envelope_id);
        getWelfareStatu();
    }


    // Alternates the grab button image every tick
    class MyTimerTask extends TimerTask {
        /**
         * Starts at 1 and is incremented before each post, so the first tick sends 2 (even,
         * qiang_bg_1) and later ticks alternate odd and even.
         */
        private int count = 1;
        @Override
        public void run () {
            count++;
            // Reaching Integer.MAX_VALUE, which is odd, resets to 1, also odd, so the alternation
            // holds: MAX_VALUE-1 is even, then 1 is odd, then 2 is even, and the counter never
            // wraps negative.
            if (count >= Integer.MAX_VALUE) {
                count = 1;
            }

            Message message = timeHandler.obtainMessage();
            message.arg1 = count;
            timeHandler.sendMessage(message);
          
        }
    }

    /**
     * Built as a field while the activity is constructed, so it is bound to the main thread's
     * looper and the timer task's messages update qiang_img on the UI thread.
     */
    Handler timeHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            // Only the parity of arg1 matters: even ticks show qiang_bg_1 and odd ticks show
            // qiang_bg_2.
            if (msg.arg1 % 2 == 0) {

                qiang_img.setImageResource(R.drawable.qiang_bg_1);
            } else {

                qiang_img.setImageResource(R.drawable.qiang_bg_2);
                
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qiang_img:
                qiangJifen();
                break;

            case R.id.welfare_detail_btn:
                WelfareJifenDetailActivity.skipWelfareJifenDetailActivity(mContext,red_envelope_id);
                break;

            default:
                break;

        }

    }

    private void showResultDialog(String jifen) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.BankListDialog2)
                .create();
        // The dialog is shown first and its window content replaced afterwards, so the custom
        // layout takes the place of the AlertDialog's default views.
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.welfare_dialog_layout);

        window.setWindowAnimations(R.style.DownInAndOutAnimation);

        // Looked up in the dialog's window, not the activity, so this is the dialog's own detail
        // button. It opens the list, closes the dialog and ends this screen.
        window.findViewById(R.id.welfare_detail_btn).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                WelfareJifenDetailActivity.skipWelfareJifenDetailActivity(mContext,red_envelope_id);
                dialog.dismiss();
                WelfareJifenActivity.this.finish();
            }
        });

    }


    @Override
    protected void onDestroy() {
        // Stops further ticks and drops messages already queued, so no image change reaches
        // qiang_img after the activity is destroyed.
        timer.cancel();
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.welfare_jifen_activity;
    }

    /**
     * Starts this screen with the envelope id stored under the same extra key that initData reads.
     */
    public static void skipWelfareJifenActivity(Context mContext, String redenvelopeId) {
        Intent intent = new Intent(mContext, WelfareJifenActivity.class);
        intent.putExtra("red_envelope_id", redenvelopeId);
        mContext.startActivity(intent);
    }

    /**
     * Builds the same intent without starting it, for callers that start or wrap it themselves.
     */
    public static Intent getIntent(Context mContext, String redenvelopeId) {
        Intent intent = new Intent(mContext, WelfareJifenActivity.class);
        intent.putExtra("red_envelope_id", redenvelopeId);
        return intent;
    }






    /**
     * Sends the envelope id and the stored member id to getRedEnvelopeInfo, as one JSON string
     * under arg0. The handler hides the waiting dialogs before it parses the reply.
     */
    private void getWelfareStatu() {
        showWaitingDialog();
        Map<String, Object> param = new LinkedHashMap<String, Object>();

        JsonObject params = new JsonObject();
        params.addProperty("red_envelope_id", red_envelope_id);
        params.addProperty("member_id", new SharedPreferencesManager(mContext).readUserId());

        param.put("arg0", params.toString());

        // 获取红包基本信息
        getDataFromServer(0, new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                hideWaitingDialog();
                LogX.getInstance().e("test", (String) msg.obj);
                stopProgressDialog();
                try {
                    String jsonResult = (String) msg.obj;
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    // Only the string "0" counts as success. Any other code shows the server's
                    // description in a toast, and parse failures are only printed.
                    if (jsonObject.getString("returnCode").equals("0")) {
                        // optBoolean yields false for a missing field, so an absent flag counts as
                        // not expired, not grabbed and not exhausted.
                        boolean is_expiry = jsonObject.optBoolean("is_expiry");    //   true  红包过期
                        boolean is_extract = jsonObject.optBoolean("is_extract");    //   true  该用户已领取过红包
                        boolean is_extract_over = jsonObject.optBoolean("is_extract_over");    //  是否领完,true  是否领完

                        // A member who has already grabbed this envelope is sent straight to the
                        // result list.
                        if(is_extract){
                            qiang_img.setImageResource(R.drawable.qiang_bg_3);
                            qiang_img.setClickable(false);
                            timer.cancel();
                            WelfareJifenDetailActivity.skipWelfareJifenDetailActivity(mContext,red_envelope_id);
                            finish();
                        }

                        // Expired or fully taken: the status image switches to its end state, and
                        // the button stops animating and accepting taps.
                        if (is_extract_over || is_expiry) {
                            statu_img.setImageResource(R.drawable.wlfare_statu_end);
                            qiang_img.setImageResource(R.drawable.qiang_bg_3);
                            timer.cancel();
                            qiang_img.setClickable(false);
                        }

                        // optString gives an empty string when rest_point is missing, which leaves
                        // the label blank.
                        String rest_point = jsonObject.optString("rest_point");
                        remain_jifen_tv.setText(rest_point);

                    } else {
                        String desc = jsonObject.getString("description");
                        Toast.makeText(mContext, desc, Toast.LENGTH_SHORT).show();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, param, WebServiceConstantsUtil.BaseConstants.MEETING_WEBSERVICE_URL, "getRedEnvelopeInfo",
                "http://ws.service.example/");

    }









    /**
     * Sends the same request body as getWelfareStatu, but to extractRedEnvelope, when the grab
     * button is tapped.
     */
    private void qiangJifen() {
        showWaitingDialog();

        Map<String, Object> param = new LinkedHashMap<String, Object>();

        JsonObject params = new JsonObject();
        params.addProperty("red_envelope_id", red_envelope_id);
        params.addProperty("member_id", new SharedPreferencesManager(mContext).readUserId());

        param.put("arg0", params.toString());


        getDataFromServer(0, new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                hideWaitingDialog();
                LogX.getInstance().e("test", (String) msg.obj);
                stopProgressDialog();
                try {
                    String jsonResult = (String) msg.obj;
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    if (jsonObject.getString("returnCode").equals("0")) {
                        timer.cancel();
                        //                        获取成功，更改状态->已领完,更换背景图片
                        statu_img.setImageResource(R.drawable.wlfare_statu_end);
                        qiang_img.setImageResource(R.drawable.qiang_bg_3);
                        qiang_img.setClickable(false);

                        // getString throws if extractPoint is absent. The catch then prints the
                        // error and no dialog appears, while the button stays disabled.
                        String jifenPoint = jsonObject.getString("extractPoint");
                        showResultDialog(jifenPoint);

                    } else {
                        String desc = jsonObject.getString("description");
                        Toast.makeText(mContext, desc, Toast.LENGTH_SHORT).show();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, param, WebServiceConstantsUtil.BaseConstants.MEETING_WEBSERVICE_URL, "extractRedEnvelope",
                "http://ws.service.example/");

    }
}
