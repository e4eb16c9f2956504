/*
 * Shows a paged, searchable list of job postings. queryNewsList sends the page number, a page size
 * of 10 and the search box text, then either replaces or appends to items1, which adapter1
 * displays. currentPage holds the next page to ask for, and the server's pages/pageNum values
 * switch pull-to-load on or off. Pull gestures go through onRefresh and onLoadMore, which use
 * isLoading so only one request runs at a time. Search actions and the clear button reload from
 * page 1, a row tap opens RecruitDetailActivity, and the "简历" button opens ResumeActivity.
 */
package com.caldanor.czzgh3.activity.recruit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.resume.ResumeActivity;
import com.caldanor.czzgh3.adapter.RecruitAdapter;
import com.caldanor.czzgh3.bean.RecruitBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招聘列表
 */
public class RecruitListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private ImageView leftImage;
    private TextView middleName;
    private TextView rightImage;
    private ImageButton clearSearch;// 清除搜索
    private EditText query;// 搜索框
    private ArrayList<RecruitBean> items1 = new ArrayList<RecruitBean>();
    private XListView mListView = null;// 招聘列表
    private RecruitAdapter adapter1;
    /**
     * Formats the current time shown as the list's last refresh time in onLoad.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * One-based index of the next page to request; each successful reply sets it to the server's
     * pageNum plus one.
     */
    private long currentPage = 1;
    /**
     * Set by a pull gesture and cleared in onLoad, on both success and error, so a second refresh
     * or load-more is ignored until the first one answers.
     */
    private boolean isLoading = false;


    @Override
    public void initViews(Context con, View container) {
        leftImage = (ImageView) findViewById(R.id.left_image);
        middleName = (TextView) findViewById(R.id.middle_name);
        middleName.setText("职介平台");
        rightImage = (TextView) findViewById(R.id.right_image);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setText("简历");
        query = (EditText) findViewById(R.id.query);
        query.setHint(R.string.search);
        clearSearch = (ImageButton) findViewById(R.id.search_clear);
        mListView = (XListView) findViewById(R.id.xListView);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        LinearLayout layout = (LinearLayout) findViewById(R.id.emptyview_layout);
        // The layout is shown in place of the list whenever the adapter has no rows.
        mListView.setEmptyView(layout);
        queryNewsList(true);

    }

    @Override
    public void bindListener() {
        rightImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ResumeActivity.skipResumeActivity(mContext);

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before indexing, so a tap at position
                // 1 opens items1.get(0).
                RecruitDetailActivity.skipRecruitDetailActivity(mContext, items1.get(position - 1));
            }

        });

        query.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button appears only while the box has text; INVISIBLE keeps its space
                // in the layout.
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the keyword and reloads page 1, so the full unfiltered list comes back.
                query.getText().clear();
                queryNewsList(true);
                ShowUtils.hideSoftInput(RecruitListActivity.this);

            }
        });
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the keyboard's send action or an Enter key-down starts a search from page
                // 1; returning true consumes the event so it is not handled twice.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    queryNewsList(true);
                    ShowUtils.hideSoftInput(RecruitListActivity.this);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // 调用ImageCache来缓存图片
        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);
        adapter1 = new RecruitAdapter(this, items1);
        mListView.setAdapter(adapter1);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jmwd_list;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    /**
     * isrefresh true restarts at page 1 and replaces the list; false asks for currentPage and
     * appends to it.
     */
    protected void queryNewsList(final boolean isrefresh) {
        showWaitingDialog();
        if (isrefresh) {
            currentPage = 1;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageIndex", "" + currentPage);
        params.put("pageSize", "10");
        // The keyword is read when the request is built, so text typed afterwards only matters on
        // the next query.
        params.put("keyword", query.getText().toString());
        getDataFromServer(Request.Method.GET, ServerUrl.URL_recruitment_getRecruitmentList, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

            @Override
            public void onResponse(Request<?> request, QBStringDataModel response) {
                try {
                    hideWaitingDialog();
                    // On a refresh the old rows are removed before the reply is parsed, so a
                    // refresh with no results leaves the list empty and the empty view shows.
                    if (isrefresh) {
                        items1.clear();
                        adapter1.notifyDataSetChanged();
                    }
                    // Runs before parsing, so a malformed reply still ends the pull animation and
                    // clears isLoading.
                    onLoad();
                    String json = response.getData();
                    JSONObject jo = new JSONObject(json);
                    // If "list" is missing, optJSONArray gives null and the loop below throws,
                    // which the catch prints; currentPage has already advanced by then.
                    JSONArray ja = jo.optJSONArray("list");
                    int pages = jo.optInt("pages");
                    currentPage = jo.optInt("pageNum");
                    // With pages=3: a pageNum of 3 disables load-more and sets currentPage to 4,
                    // while a pageNum of 1 keeps it enabled and makes the next request ask for
                    // page 2. If both keys are missing they read as 0, which disables load-more
                    // and leaves currentPage at 1.
                    if (currentPage >= pages) {
                        mListView.setPullLoadEnable(false);
                    } else {
                        mListView.setPullLoadEnable(true);
                    }
                    currentPage++;

                    List<RecruitBean> lists = new ArrayList<RecruitBean>();
                    for (int i = 0; i < ja.length(); i++) {
                        RecruitBean vote = JsonUtil.parseJsonToBean(ja.getJSONObject(i), RecruitBean.class);
                        lists.add(vote);
                    }
                    // An empty page leaves items1 unchanged when appending.
                    if (lists.size() > 0) {
                        if (isrefresh) {
                            items1.clear();
                        }
                        items1.addAll(lists);
                        adapter1.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(Request<?> request, VolleyError error) {
                // Ends the pull state so later gestures work again, then passes the error to the
                // shared mErrorListener.
                onLoad();
                mErrorListener.onErrorResponse(request, error);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results matter: request codes 103 and 1040 reload from page 1, and 106
        // only redraws the rows.
        if (Activity.RESULT_OK == resultCode) {

            switch (requestCode) {
                case 103:
                case 1040:
                    queryNewsList(true);
                    break;

                case 106:
                    adapter1.notifyDataSetChanged();
                    break;
            }
        }

    }

    @Override
    public void onRefresh() {

        // Pull-to-refresh always restarts from the first page.
        if (!isLoading) {
            isLoading = true;
            currentPage = 1;
            queryNewsList(true);
        }
    }

    @Override
    public void onLoadMore() {
        // Loads the page stored in currentPage, which the last reply already advanced.
        if (!isLoading) {
            isLoading = true;
            queryNewsList(false);
        }
    }

    private void onLoad() {
        // Clears the busy flag, stops both pull indicators and stamps the refresh time.
        isLoading = false;
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(sdf.format(new Date()));
    }

    public static void skipRecruitListActivity(Context con) {
        Intent in = new Intent(con, RecruitListActivity.class);
        con.startActivity(in);
    }



}
