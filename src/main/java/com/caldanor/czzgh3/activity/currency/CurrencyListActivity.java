/*
 * Shows a searchable, paged list fetched from the list URL in the "url" extra, and opens a detail
 * screen for a tapped row when the screen title is one of two known values. initViews reads the
 * extras and starts the first load. initData builds adapter1 over items1, which queryListSuccess
 * fills as responses arrive. queryNewsList sends the page number, a page size of 10, the search
 * text, the user id and an optional "type"; pull-to-refresh, load-more, the search box and
 * returning screens all go through it. currentPage and isLoading are the shared paging state,
 * reset by refresh and by onLoad.
 */
package com.caldanor.czzgh3.activity.currency;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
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
import com.google.gson.Gson;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.adapter.CurrencyAdapter;
import com.caldanor.czzgh3.bean.CurrencyItem;
import com.caldanor.czzgh3.bean.book.MyFile;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用可查看列表界面
 */
public class CurrencyListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private ImageView leftImage;
    private EditText query;
    private ImageButton clearSearch;
    private XListView mListView = null;
    /**
     * Backing list shared with adapter1; queryListSuccess is the only place that changes it, and
     * each change is followed by notifyDataSetChanged.
     */
    private ArrayList<CurrencyItem> items1 = new ArrayList<>();
    private CurrencyAdapter adapter1;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Page number to request next; a refresh sets it to 1, and each successful response sets it to
     * the server's pageNum plus one.
     */
    private long currentPage = 1;
    /**
     * Keeps pull-to-refresh and load-more from overlapping; it is set only in onRefresh and
     * onLoadMore and cleared in onLoad, so loads started by the search box or onActivityResult do
     * not check it.
     */
    private boolean isLoading = false;
    private String url;
    private TextView middleName;
    private String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_jmwd_list;
    }

    @Override
    public void initViews(Context context, View parentView) {
        leftImage = (ImageView) findViewById(R.id.left_image);
        middleName = (TextView) findViewById(R.id.middle_name);
        // url is the list endpoint; the "subUrl" extra is read only when a row is tapped, and
        // "title" both labels the screen and decides whether taps open a detail page.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        middleName.setText(title);
        query = (EditText) findViewById(R.id.query);
        query.setHint(R.string.search);
        clearSearch = (ImageButton) findViewById(R.id.search_clear);
        mListView = (XListView) findViewById(R.id.xListView);
        mListView.setXListViewListener(this);
        // Load-more starts enabled and is switched off by queryListSuccess once the last page
        // arrives.
        mListView.setPullLoadEnable(true);
        LinearLayout nullView = (LinearLayout) findViewById(R.id.emptyview_layout);
        mListView.setEmptyView(nullView);
        // Starts the first load from page 1; the response handler relies on adapter1, which
        // initData creates.
        queryNewsList(true);
    }

    @Override
    public void bindListener() {
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowUtils.hideSoftInput(CurrencyListActivity.this);
                onBackPressed();

            }

        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the titles 通知公告 and 社团登记 open a detail screen, passing 0 or 1 as the last
                // argument; with any other title a tap does nothing.
                if (title.equals("通知公告")) {
                    // Row positions run one ahead of items1, so position 1 maps to items1.get(0).
                    CurrencyDetailActivity.skipCurrencyDetailActivity(mContext, getIntent().getStringExtra("subUrl"), items1.get(position - 1).getInt_id(), 0);
                } else if (title.equals("社团登记")) {
                    CurrencyDetailActivity.skipCurrencyDetailActivity(mContext, getIntent().getStringExtra("subUrl"), items1.get(position - 1).getInt_id(), 1);
                }
            }
        });

        // 监听输入框变化
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the box has text; searching happens on
                // the keyboard action or the clear button, not on each keystroke.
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
                // The text is cleared first, so the reload sends an empty title and returns the
                // unfiltered list from page 1.
                query.getText().clear();
                queryNewsList(true);
                ShowUtils.hideSoftInput(CurrencyListActivity.this);
            }

        });
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Either the keyboard's send action or an Enter key-down runs a search from page
                // 1; returning true consumes the event so it is not handled further.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null
                        && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    queryNewsList(true);
                    ShowUtils.hideSoftInput(CurrencyListActivity.this);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);
        adapter1 = new CurrencyAdapter(this, items1);
        mListView.setAdapter(adapter1);
    }

    @Override
    public void onClick(View v) {
        v.getId();

    }

    /**
     * Requests one page: isrefresh true restarts at page 1 and replaces the list, false appends
     * the page held in currentPage. The waiting dialog shown here is hidden when a response
     * arrives.
     */
    protected void queryNewsList(final boolean isrefresh) {
        showWaitingDialog();
        if (isrefresh) {
            currentPage = 1;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageIndex", currentPage + "");
        // pageSize is fixed at 10, and title carries the search text, an empty string when the box
        // is blank.
        params.put("pageSize", 10 + "");
        params.put("title", query.getText().toString());
        params.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());


        // type is sent only when the caller used the five-argument skipCurrencyListActivity with a
        // non-empty value.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("type")))
            params.put("type", getIntent().getStringExtra("type"));
        getDataFromServer(0, url, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

            @Override
            public void onResponse(Request<?> request, QBStringDataModel stringResult) {
                // Any parsing exception is printed and dropped, so the list keeps whatever state
                // queryListSuccess had reached when it threw.
                try {
                    hideWaitingDialog();
                    if (isrefresh)
                        queryListSuccess(true, stringResult);
                    else
                        queryListSuccess(false, stringResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(Request<?> request, VolleyError error) {
                // onLoad clears isLoading and stops the refresh and load-more indicators before
                // the shared error listener handles the failure.
                onLoad();
                mErrorListener.onErrorResponse(request, error);
            }
        });

    }

    /**
     * 解析查询结果并刷新列表
     *
     * @param isrefresh    是否为刷新
     * @param stringResult 服务器返回数据
     * @throws Exception
     */
    private void queryListSuccess(boolean isrefresh, QBStringDataModel stringResult) throws Exception {
        // On refresh the old rows are removed at once, so a refresh whose page is empty or fails
        // to parse leaves an empty list and the empty view shows.
        if (isrefresh) {
            items1.clear();
            adapter1.notifyDataSetChanged();
        }
        onLoad();
        String result1 = stringResult.getData();
        JSONObject obj = new JSONObject(result1);
        JSONArray list = obj.optJSONArray("list");
        // If pages is missing it reads as 0, so currentPage >= pages holds and load-more is
        // switched off.
        int pages = obj.optInt("pages");
        currentPage = obj.optInt("pageNum");
        // Example: pages = 3 and pageNum = 2 keep load-more on and leave currentPage at 3 for the
        // next request; pageNum = 3 turns it off and leaves 4.
        if (currentPage >= pages)
            mListView.setPullLoadEnable(false);
        else
            mListView.setPullLoadEnable(true);
        currentPage++;
        ArrayList<CurrencyItem> list1 = new ArrayList<CurrencyItem>();
        CurrencyItem item1;
        // A missing "list" array leaves list null, so this loop throws and the caller's catch
        // swallows the exception.
        for (int i = 0; i < list.length(); i++) {
            item1 = new CurrencyItem();
            JSONObject task = list.getJSONObject(i);
            // JsonUtil maps each row to a CurrencyItem; the nested font_img object is then decoded
            // separately with Gson into a MyFile and set on the item.
            item1 = JsonUtil.parseJsonToBean(task, CurrencyItem.class);
            if (task.optJSONObject("font_img") != null)
                item1.setFont_img(new Gson().fromJson(task.optJSONObject("font_img").toString(), MyFile.class));
            list1.add(item1);
        }
        // An empty page adds nothing and skips the redraw; on refresh the clear at the top has
        // already emptied the list.
        if (list1.size() > 0) {
            if (isrefresh)
                items1.clear();
            items1.addAll(list1);
            adapter1.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // With RESULT_OK, request codes 103 and 1040 reload from page 1 and 106 only redraws
            // the current rows; a result code of 200 reloads whatever the request code.
            if (requestCode == 103 || requestCode == 1040) {
                queryNewsList(true);
            } else if (requestCode == 106) {
                adapter1.notifyDataSetChanged();
            }
        }
        if (resultCode == 200) {
            queryNewsList(true);
        }
    }

    @Override
    public void onRefresh() {
        // A second pull while a load is pending is ignored.
        if (!isLoading) {
            isLoading = true;
            currentPage = 1;
            queryNewsList(true);
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more requests currentPage, which the previous response already moved past the page
        // it returned.
        if (!isLoading) {
            isLoading = true;
            queryNewsList(false);
        }
    }

    /**
     * Runs at the start of every successful parse and on every error, so it is the one place that
     * ends a load and stamps the refresh time with sdf.
     */
    private void onLoad() {
        isLoading = false;
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(sdf.format(new Date()));
    }

    /**
     * subUrl is not used for the list itself; it is forwarded to CurrencyDetailActivity when a row
     * is tapped.
     */
    public static void skipCurrencyListActivity(Context context, String url, String subUrl, String title) {
        Intent intent = new Intent(context, CurrencyListActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("subUrl", subUrl);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Same as the four-argument form but also stores type, which queryNewsList sends as a request
     * parameter when non-empty.
     */
    public static void skipCurrencyListActivity(Context context, String url, String subUrl, String title, String type) {
        Intent intent = new Intent(context, CurrencyListActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("subUrl", subUrl);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
