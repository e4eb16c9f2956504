/*
 * Shows a paged list of notices fetched from the server, with pull-to-refresh and load-more driven
 * by XListView callbacks. onResume, onRefresh, onLoadMore and the empty view's retry button all
 * lead into queryFlowList. That method sends currentPage, pageSize and the stored user id, then
 * appends the parsed NoticeBean rows to noticeBeanList, the list shared with FileAdapter.
 * currentPage is the only paging state: callers set it to 1 to restart, and each parsed response
 * advances it and enables load-more only while pages remain. Tapping a row opens
 * FileDetailActivity with that bean.
 */
package com.caldanor.czzgh3.activity.file;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.NoticeBean;
import com.caldanor.czzgh3.bean.TypeBean;
import com.caldanor.czzgh3.bean.user.UserBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.UnReadCountManager;
import com.caldanor.czzgh3.widget.EmptyViewLayout;
import com.caldanor.czzgh3.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileListActivity extends BaseActivity implements XListView.IXListViewListener {

    private View back;// 返回按钮

    private TextView new_notice;// 新建按钮

    private long pageSize = 10;

    /**
     * Page the next request will ask for; it is reset to 1 for a fresh load and bumped after each
     * parsed response, so after page 2 loads it holds 3.
     */
    private long currentPage = 1;

    /**
     * Guard for the pull gestures: onRefresh and onLoadMore set it and onLoad clears it, so a
     * second gesture while a request is pending is ignored.
     */
    private boolean isLoading = false;
    private boolean isLoaded = false;

    private XListView mListView = null;

    private FileAdapter noticeAdapter = null;

    /**
     * Backing list handed to FileAdapter; it is changed in place and the adapter notified, never
     * replaced.
     */
    private ArrayList<NoticeBean> noticeBeanList = new ArrayList<NoticeBean>();

    private int start = 1;
    /**
     * Holds the server's page count from the "pages" field, not a row count; it is compared with
     * currentPage to decide whether load-more stays on.
     */
    private int totalCount = 0;
    private UserBean userBean;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private SharedPreferencesManager sharedPreferencesManager;
    private ArrayList<TypeBean> typeBeanList = new ArrayList<TypeBean>();

    EmptyViewLayout emptyViewLayout = null;

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground restarts at page 1, and the first-page response then
        // clears the old rows.
        isLoaded = true;
        currentPage = 1;
        startProgressDialog();
        queryFlowList();
    }

    protected void queryFlowList() {
        Map<String, String> map = new HashMap();
        map.put("currentPage", currentPage + "");
        map.put("pageSize", pageSize + "");
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(mContext);

        map.put("user_int_id", sharedPreferencesManager.readUserId());

        getDataFromServer(0, ServerUrl.URL_appFile_getBulletinList, map, QBStringDataModel.class,
                new Response.Listener<QBStringDataModel>() {

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onResponse(Request<?> request, QBStringDataModel response) {
                        try {
                            // Clearing the loading state first means the pull indicators stop even
                            // if the parsing below throws.
                            onLoad();
                            hideWaitingDialog();
                            String kk = response.getData();
                            JSONObject result = new JSONObject(kk);
                            // getString throws if "pages" is missing, which lands in the catch
                            // with no rows added and currentPage unchanged; an empty value keeps
                            // the previous totalCount.
                            String pageStr = result.getString("pages");
                            if (!pageStr.equals("")) {
                                totalCount = Integer.parseInt(pageStr);
                            }

                            // A first-page response replaces the rows instead of appending, which
                            // is how a restart from page 1 drops stale rows.
                            if (currentPage == 1) {
                                noticeBeanList.clear();
                                noticeAdapter.notifyDataSetChanged();
                            }

                            // optJSONArray gives null when "list" is absent; the loop's length
                            // call then throws and the generic catch swallows it.
                            JSONArray contentArray = result.optJSONArray("list");
                            ArrayList<NoticeBean> list = new ArrayList();
                            for (int i = 0; i < contentArray.length(); i++) {
                                NoticeBean dto = new NoticeBean();
                                JSONObject json = contentArray.getJSONObject(i);
                                list.add(new Gson().fromJson(json.toString(), NoticeBean.class));

                            }
                            if (list.size() > 0) {
                                noticeBeanList.addAll(list);
                                noticeAdapter.notifyDataSetChanged();
                            }
                            onLoad();
                            // Example: with pages "3", loading page 3 gives 3 >= 3 and switches
                            // load-more off, while loading page 2 leaves it on.
                            if (currentPage >= totalCount) {
                                mListView.setPullLoadEnable(false);
                            } else {
                                mListView.setPullLoadEnable(true);
                            }
                            // Advanced only after a successful parse, so a failed request leaves
                            // the same page to be asked for again.
                            currentPage = currentPage + 1;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(Request<?> request, VolleyError error) {
                        onLoad();
                        // Stops the pull indicators before handing the error to the base class
                        // listener.
                        mErrorListener.onErrorResponse(request, error);
                    }
                });

    }

    @Override
    public void onRefresh() {

        if (!isLoading) {
            isLoading = true;
            currentPage = 1;
            queryFlowList();
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            // currentPage 在上次加载成功后已指向下一页
            queryFlowList();
        }

    }

    private void onLoad() {
        isLoading = false;
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(sdf.format(new Date()));
    }

    @Override
    public void initViews(Context context, View view) {
        sharedPreferencesManager = new SharedPreferencesManager(FileListActivity.this);
        userBean = sharedPreferencesManager.readUserBean();
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        TextView txtTitle = (TextView) findViewById(R.id.middle_txt);
        txtTitle.setText("文件传输");
        new_notice = (TextView) findViewById(R.id.right_txt);
        new_notice.setVisibility(View.INVISIBLE);
        // Hides the top bar of the shared notice-list layout.
        findViewById(R.id.top_layout).setVisibility(View.GONE);

        mListView = (XListView) findViewById(R.id.xListView);
        noticeAdapter = new FileAdapter(this, noticeBeanList);
        mListView.setAdapter(noticeAdapter);
        mListView.setXListViewListener(this);
        // Load-more stays off until a response reports more than one page.
        mListView.setPullLoadEnable(false);
        mListView.setOnItemClickListener(itemClickListener);

        emptyViewLayout = (EmptyViewLayout) this.findViewById(R.id.emptyView);

        emptyViewLayout.setButtons("", "重试", new EmptyViewLayout.ButtonClickListener() {

            @Override
            public void noDataClickListener(View v) {

            }

            @Override
            public void loadFailClickListener(View v) {

                // Retries whatever currentPage holds; failures don't advance it, so this asks
                // again for the page that failed.
                queryFlowList();
            }
        });

        mListView.setEmptyView(emptyViewLayout);
        registerForContextMenu(mListView);
    }

    private void delete(final int index) {
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(FileListActivity.this, FileDetailActivity.class);

            // The click position is shifted down by one before indexing, so position 1 maps to the
            // first bean; the bean goes to the detail screen as the "noticeBean" extra.
            intent.putExtra("noticeBean", noticeBeanList.get(position - 1));
            startActivity(intent);
            // Each row opened updates the shared unread counter through readOneToDo.
            UnReadCountManager.getUnReadCountManager().readOneToDo();
        }
    };

    @Override
    public void bindListener() {

    }

    @Override
    public int getLayoutId() {

        // Same layout as GongwenListActivity.
        return R.layout.activity_notice_list;
    }

    @Override
    public void initData() {

    }

}
