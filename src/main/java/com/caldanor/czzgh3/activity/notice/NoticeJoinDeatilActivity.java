/*
 * Shows the people a notice was sent to. The notice arrives in the "data" intent extra, usually
 * through skipToNoticeJoinDeatilActivity. initViews binds the header and list. initData attaches
 * an adapter over items and sends one request keyed by the notice's int_id. The response holds a
 * JSON array, which is parsed into NoticeYueBean rows, appended to items and shown through the
 * adapter.
 */
package com.caldanor.czzgh3.activity.notice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.adapter.NoticeJoinerAdapter;
import com.caldanor.czzgh3.bean.NoticeBean;
import com.caldanor.czzgh3.bean.NoticeYueBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NoticeJoinDeatilActivity extends BaseActivity {

    /**
     * Shared with the adapter and appended to in place, so the adapter always shows this same
     * list.
     */
    private List<NoticeYueBean> items = new ArrayList<NoticeYueBean>();
    private ImageView leftImage;
    private TextView middleName, rightTxt;
    private ListView mListView;
    private NoticeJoinerAdapter adapter;
    /**
     * The notice from the "data" extra; only its int_id is used, as the request key.
     */
    private NoticeBean meetingBean;

    @Override
    public void initViews(Context context, View parentView) {
        meetingBean = (NoticeBean) getIntent().getSerializableExtra("data");
        leftImage = (ImageView) findViewById(R.id.left_image);
        middleName = (TextView) findViewById(R.id.middle_name);
        middleName.setText("详情");

        rightTxt = (TextView) findViewById(R.id.right_txt);
        rightTxt.setText("统计");
        // The right-hand text is hidden, and its click listener below has an empty body.
        rightTxt.setVisibility(View.INVISIBLE);

        mListView = (ListView) findViewById(R.id.listview);
    }

    @Override
    public void bindListener() {
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void initData() {

        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);

        // The adapter is built before the request so the response can notify it; this uses
        // mListView from initViews.
        adapter = new NoticeJoinerAdapter((BaseActivity) mContext, items);
        mListView.setAdapter(adapter);
        getJoinUsers();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_meeting_join_detail;
    }

    private void getJoinUsers() {
        showWaitingDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        // The server takes the notice id under the key "bulletin_int_id".
        map.put("bulletin_int_id", meetingBean.getInt_id());
        getDataFromServer(0, ServerUrl.URL_GETBULLETINRANGELIST, map, QBStringDataModel.class,
                new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel model) {
                        // Both dialogs are dismissed before parsing so they close even if parsing
                        // throws.
                        hideWaitingDialog();
                        stopProgressDialog();
                        try {
                            String result = model.getData();
                            // The response data must be JSON array text; anything else ends in a
                            // catch and leaves the list as it was.
                            JSONArray jsonArray = new JSONArray(result);
                            ArrayList<NoticeYueBean> items1 = new ArrayList<NoticeYueBean>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // This local shadows the meetingBean field only inside the loop.
                                NoticeYueBean meetingBean = JsonUtil.parseJsonToBean(jsonArray.getJSONObject(i), NoticeYueBean.class);
                                items1.add(meetingBean);
                            }
                            // Rows are appended, not replaced, so a second call to getJoinUsers
                            // would add duplicates; an empty array skips the notify.
                            if (items1.size() > 0) {
                                items.addAll(items1);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, mErrorListener);
    }

    /**
     * Launch helper that puts the notice under "data", the key initViews reads.
     */
    public static void skipToNoticeJoinDeatilActivity(Context context, NoticeBean noticeBean) {
        Intent intent = new Intent(context, NoticeJoinDeatilActivity.class);
        intent.putExtra("data", noticeBean);
        context.startActivity(intent);
    }
}
