/*
 * Lists the messages belonging to the stored user, fetched from URL_GETAPPCONFIG_TEST5, and
 * switches between an empty-state view and the list. list is shared with MessageBoardListAdapter
 * and refilled in place on every load. Tapping a row opens MessageBoardListDetail with that row's
 * int_id. The right header image opens the MessageBoardList form for result, and a result code of
 * 200 triggers a reload.
 */
package com.caldanor.czzgh3.activity.MessageBoard;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseFragment;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageBoardFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    RelativeLayout empty_data;
    ListView qingdan_listview;

    /**
     * The adapter holds this same instance, so getData clears and refills it rather than replacing
     * it.
     */
    List<MessageBean> list = new ArrayList<>();
    MessageBoardListAdapter messageBoardListAdapter;
    SharedPreferencesManager sharedPreferencesManager;
    private String user_id;
    private SwipeRefreshLayout mSwipeLayout;
    private ScrollView mScrollView;
    private ImageView right_image;
    private ImageView left_image;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_board;
    }

    @Override
    public void initViews(Context mBaseContext, View mBaseView) {
        sharedPreferencesManager = new SharedPreferencesManager(mContext);
        // The id read here is read again in getData before every request.
        user_id = sharedPreferencesManager.readUserId();

        mSwipeLayout = (SwipeRefreshLayout) mBaseView.findViewById(R.id.swipeLayout1);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(R.color.swipeLayout_color1, R.color.swipeLayout_color2,
                R.color.swipeLayout_color3, R.color.swipeLayout_color4);
        mScrollView = (ScrollView) mBaseView.findViewById(R.id.mScrollView);

        empty_data = (RelativeLayout) mBaseView.findViewById(R.id.empty_data);
        qingdan_listview = (ListView) mBaseView.findViewById(R.id.qingdan_listview);
        messageBoardListAdapter = new MessageBoardListAdapter(mContext, list);
        qingdan_listview.setAdapter(messageBoardListAdapter);


        left_image = (ImageView) mBaseView.findViewById(R.id.left_image);
        // Only the right header image is used here; the left one is hidden.
        left_image.setVisibility(View.GONE);

        right_image = (ImageView) mBaseView.findViewById(R.id.right_image);
        right_image.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    public void bindListener() {
        qingdan_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes list directly because the list view has no header
                // views.
                startActivity(new Intent(mContext, MessageBoardListDetail.class).putExtra("int_id", list.get(position).getInt_id()));
            }
        });
    }

    @Override
    public void onRefresh() {
        getData();
    }

    private void getData() {
        showWaitingDialog();
        // The swipe indicator is stopped at once, and the waiting dialog shows the request's
        // progress.
        mSwipeLayout.setRefreshing(false);
        Map<String, Object> param = new HashMap<>();
        // The id is read again from shared preferences before each request, so a user change since
        // initViews is reflected in the query.
        user_id = new SharedPreferencesManager(mContext).readUserId();
        // The user id is put directly into the query string, and the parameter map stays empty;
        // the response data is expected as {"list":[...]}.
        getDataFromServer(Request.Method.GET, ServerUrl.URL_GETAPPCONFIG_TEST5 + "?user_id=" + user_id, param, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel qbStringDataModel) {
                hideWaitingDialog();
                try {
                    // The list is cleared before parsing, so a reload never appends duplicates of
                    // earlier rows.
                    list.clear();
                    JSONObject jsonObject = new JSONObject(qbStringDataModel.getData());
                    JSONArray array = jsonObject.optJSONArray("list");
                    // The null check in the loop condition turns a missing "list" key into zero
                    // rows, which then shows the empty-state view.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject data = array.getJSONObject(i);
                        MessageBean tempBean = JsonUtil.parseJsonToBean(data, MessageBean.class);
                        list.add(tempBean);
                    }
                    messageBoardListAdapter.notifyDataSetChanged();
                    // Exactly one of the empty-state view and the list view is visible after each
                    // successful parse.
                    if (list.isEmpty()) {
                        empty_data.setVisibility(View.VISIBLE);
                        qingdan_listview.setVisibility(View.GONE);
                    } else {
                        empty_data.setVisibility(View.GONE);
                        qingdan_listview.setVisibility(View.VISIBLE);
                    }
                    mSwipeLayout.setRefreshing(false);
                    hideWaitingDialog();

                } catch (Exception e) {
                    mSwipeLayout.setRefreshing(false);
                    hideWaitingDialog();
                    e.printStackTrace();
                }
            }
        }, mErrorListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_image:
                Intent intent = new Intent(mContext, MessageBoardList.class);
                // Request code 200 launches the submission form; the reload below checks only the
                // result code.
                startActivityForResult(intent, 200);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MessageBoardList sets result 200 from either dialog button after a successful post. A
        // plain back press returns RESULT_CANCELED (0), so the list is not reloaded.
        if (resultCode == 200) {
            getData();
        }
    }
}
