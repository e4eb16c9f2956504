/*
 * Base for module screens that fetch a description from the server. A subclass sets parentModule,
 * and optionally childModule, before calling getDetail. getDetail posts both to the description
 * URL and passes the response's "content" field to the getDesSucess hook.
 */
package com.caldanor.czzgh3.activity.currency;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DescriptionBaseActivity extends BaseActivity {

    String url = ServerUrl.URL_moduleDescription_description;
    int parentModule = 0;
    /**
     * Sent as an empty string unless a subclass sets it.
     */
    String childModule = "";

    public void getDetail() {
        showWaitingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("parentModule", parentModule + "");
        params.put("childModule", childModule);
        getDataFromServer(0, url, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

            @Override
            public void onResponse(Request<?> request, QBStringDataModel stringResult) {
                hideWaitingDialog();
                try {
                    String result = stringResult.getData();
                    JSONObject obj = new JSONObject(result);
                    // optString gives an empty string when content is missing, so the hook still
                    // runs; parse errors are printed and dropped without calling it.
                    String content = obj.optString("content");
                    getDesSucess(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, mErrorListener);
    }

    /**
     * Does nothing here; subclasses override it to open DescriptionActivity with the content.
     */
    public void getDesSucess(String content) {
    }
}
