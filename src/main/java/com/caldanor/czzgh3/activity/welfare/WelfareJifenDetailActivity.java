/*
 * Shows the records that getRedEnvelopeList returns for one red envelope. initData reads the
 * red_envelope_id extra and attaches a WelfareAdapter over the items list to the listview. It then
 * calls getWelfareResult, which parses each returned record into a WelfareItem, appends it to
 * items and refreshes the adapter. The screen has no clickable controls of its own.
 * WelfareJifenActivity opens it through skipWelfareJifenDetailActivity.
 */
package com.caldanor.czzgh3.activity.welfare;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.WelfareItem;
import com.caldanor.czzgh3.httpservice.WebServiceConstantsUtil;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.LogX;
import com.caldanor.czzgh3.utils.ShowUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelfareJifenDetailActivity extends BaseActivity implements View.OnClickListener {


    private ListView listView;

    /**
     * Handed to the adapter at construction. The request handler appends to this same list, then
     * notifies the adapter.
     */
    private List<WelfareItem> items = new ArrayList<WelfareItem>();

    private WelfareAdapter adapter;

    private String red_envelope_id = "";

    @Override
    public void initViews(Context context, View view) {
        listView = (ListView) findViewById(R.id.listview);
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

    }


    @Override
    public void initData() {


        red_envelope_id = getIntent().getStringExtra("red_envelope_id");
        // finish() only marks the screen to close, so the method carries on, sets up the list and
        // still sends the request.
        if (TextUtils.isEmpty(red_envelope_id)) {
            ShowUtils.showToast("参数不对");
            finish();
        }


        adapter = new WelfareAdapter(this, items);
        listView.setAdapter(adapter);
        getWelfareResult();
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Called by WelfareJifenActivity from its detail button, from the result dialog and when the
     * envelope was already grabbed, each time passing the envelope id.
     */
    public static void skipWelfareJifenDetailActivity(Context mContext,String  redenvelopeId) {
        Intent intent = new Intent(mContext, WelfareJifenDetailActivity.class);
        intent.putExtra("red_envelope_id", redenvelopeId);
        mContext.startActivity(intent);
    }




    @Override
    public int getLayoutId() {
        return R.layout.welfare_jifen_detail_activity;
    }














    /**
     * Unlike the grab screen's requests, only the envelope id goes into arg0; no member id is
     * sent.
     */
    private void getWelfareResult() {
        showWaitingDialog();
        Map<String, Object> param = new LinkedHashMap<String, Object>();

        JsonObject params = new JsonObject();
        params.addProperty("red_envelope_id", red_envelope_id);
        param.put("arg0", params.toString());

        // 获取红包领取列表
        getDataFromServer(0, new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                hideWaitingDialog();
                LogX.getInstance().e("test", (String) msg.obj);
                stopProgressDialog();
                try {
                    String jsonResult = (String) msg.obj;
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    // A returnCode of "0" means success; any other code toasts the server's
                    // description.
                    if (jsonObject.getString("returnCode").equals("0")) {

                        // getJSONArray throws if resultList is missing. An empty array adds
                        // nothing, but the adapter is still refreshed.
                        JSONArray array = jsonObject.getJSONArray("resultList");
                        for (int i = 0; i < array.length(); i++) {
                            WelfareItem temp = JsonUtil.parseJsonToBean(array.getJSONObject(i), WelfareItem.class);
                            items.add(temp);
                        }
                        adapter.notifyDataSetChanged();

                    } else {
                        String desc = jsonObject.getString("description");
                        Toast.makeText(mContext, desc, Toast.LENGTH_SHORT).show();
                    }
                
                }catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        }, param, WebServiceConstantsUtil.BaseConstants.MEETING_WEBSERVICE_URL, "getRedEnvelopeList",
                "http://ws.service.example/");

    }
}
