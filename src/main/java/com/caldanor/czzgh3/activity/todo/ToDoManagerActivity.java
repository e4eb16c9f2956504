package com.caldanor.czzgh3.activity.todo;

import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.HerFamily.admission.AdmissionDetailsActivity;
import com.caldanor.czzgh3.activity.HerFamily.independent.ContractDetailActivity;
import com.caldanor.czzgh3.activity.HerFamily.unionFoundation.UnionFoundationDetailActivity;
import com.caldanor.czzgh3.adapter.ToDoAdapter;
import com.caldanor.czzgh3.bean.ToDoBean;
import com.caldanor.czzgh3.config.ModuleValue;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.push.MessageReceiver;
import com.caldanor.czzgh3.service.DingDingService;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.UnReadCountManager;
import com.caldanor.czzgh3.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 我的事务
 */
public class ToDoManagerActivity extends BaseActivity implements
        View.OnClickListener, XListView.IXListViewListener {
    private View leftImage;
    private TextView middleName;
    private XListView listview;
    private ToDoAdapter adapter;
    /**
     * Total page count from the reply's "pages" field; it is compared with currentPage to decide
     * whether load-more stays enabled.
     */
    private int totalCount;
    private boolean isLoading = false;
    private ArrayList<ToDoBean> items = new ArrayList<ToDoBean>();
    /**
     * Formats the "last refreshed" label that onLoad writes under the list.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String todo_type = "";//待办类型
    /**
     * Next page to request; getTodoList resets it to 1 on refresh and increments it after each
     * parsed reply.
     */
    private int currentPage = 1;// 当前页
    private int pageSize = 10;

    @Override
    public void initViews(Context mContext, View parentView) {
        // The "data" and "title" extras are the ones skipToDoManagerActivity puts in.
        todo_type = getIntent().getStringExtra("data");
        MessageReceiver.cancelNotificaton();
        String name = getIntent().getStringExtra("title");

        leftImage = (ImageView) findViewById(R.id.left_image);
        middleName = (TextView) findViewById(R.id.middle_name);
        middleName.setText(name);
        listview = (XListView) findViewById(R.id.xListView);
        listview.setXListViewListener(this);
        // Load-more stays off until the first reply shows that there are more pages.
        listview.setPullLoadEnable(false);
        // Enables the long-press delete menu built in onCreateContextMenu.
        registerForContextMenu(listview);

        showWaitingDialog();
        // The first load goes through the refresh path, so currentPage starts at 1 and the waiting
        // dialog is hidden in the response listener.
        getTodoList(true);
    }

    @Override
    public void bindListener() {
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToDoManagerActivity.this.finish();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of items indexes here, so position 1 maps to
                // items.get(0); delete applies the same offset.
                final ToDoBean mToDoBean = items.get(position - 1);
                // Only these three type codes open a detail screen, each receiving the item's
                // foreign_id as "int_id". Any other type opens nothing but is still marked read
                // below.
                switch (mToDoBean.getTodo_typeInt()) {
                    case ModuleValue.CODE_WO_YAO_RU_HUI:  //入会申请
                        Intent intent = new Intent(mContext, AdmissionDetailsActivity.class);
                        intent.putExtra("int_id", mToDoBean.getForeign_id());
                        intent.putExtra("type", 0);
                        startActivity(intent);
                        break;
                    case ModuleValue.CODE_LIANHEJIANHUI: //工会基金
                        intent = new Intent(mContext, UnionFoundationDetailActivity.class);
                        intent.putExtra("int_id", mToDoBean.getForeign_id());
                        startActivity(intent);
                        break;
                    case ModuleValue.CODE_DU_LI_JIAN_HUI: //独立合同
                        intent = new Intent(mContext, ContractDetailActivity.class);
                        intent.putExtra("int_id", mToDoBean.getForeign_id());
                        startActivity(intent);
                        break;
                }
                // The server is told the item was read on every tap, whatever its type.
                readToDoEvent(mToDoBean.getInt_id());
                // The counter is decremented only while is_read is still "0". Setting it to "1"
                // just after means repeated taps on the same item never lower the count twice.
                if ("0".equals(items.get(position - 1).getIs_read())) {
                    UnReadCountManager.getUnReadCountManager().readOneToDo();
                }
                items.get(position - 1).setIs_read("1");
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        adapter = new ToDoAdapter(this, items);
        listview.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.to_do_manager;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
    /**
     * 获取待办
     *
     * @param isRefresh
     * @return void
     */
    private void getTodoList(final boolean isRefresh) {
        // A refresh restarts at page 1; load-more keeps the page that the previous reply advanced
        // to.
        if (isRefresh) {
            currentPage = 1;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("currentPage", currentPage + "");
        map.put("pageSize", pageSize + "");
        map.put("todo_type", todo_type);
        map.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());
        getDataFromServer(0, ServerUrl.URL_GETTODOLISTBYPAGE, map, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel response) {
                hideWaitingDialog();
                isLoading = false;
                // Stops both the refresh and load-more indicators, whichever gesture started this
                // request.
                onLoad();
                try {
                    String data = response.getData();
                    JSONObject dataObject = new JSONObject(data);
                    String total = dataObject.getString("pages");
                    // An empty "pages" value leaves totalCount at its previous value instead of
                    // failing in parseInt.
                    if (!total.equals("")) {
                        totalCount = Integer.parseInt(total);
                    }
                    // On page 1 the old items are dropped before parsing, so a first page with no
                    // entries still empties the list.
                    if (currentPage == 1) {
                        items.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // optJSONArray gives null when "list" is absent; the length() call below then
                    // throws, and the generic catch shows the format toast.
                    JSONArray itemsArr = dataObject.optJSONArray("list");
                    ToDoBean bean = null;
                    // 解析待办list
                    List<ToDoBean> todos = new ArrayList<ToDoBean>();

                    for (int i = 0; i < itemsArr.length(); i++) {
                        JSONObject each = itemsArr.getJSONObject(i);
                        bean = new ToDoBean();
                        bean = JsonUtil.parseJsonToBean(each, ToDoBean.class);
                        todos.add(bean);
                    }
                    if (todos.size() > 0) {
                        // Clears again on refresh because page 1 may have been reached by
                        // load-more; on load-more the new page is appended.
                        if (isRefresh) {
                            items.clear();
                        }
                        items.addAll(todos);
                        adapter.notifyDataSetChanged();
                    }
                    // Example: pages = 3. After page 1, 1 < 3 enables load-more; after page 3, 3
                    // >= 3 disables it.
                    if (currentPage >= totalCount) {
                        listview.setPullLoadEnable(false);
                    } else {
                        listview.setPullLoadEnable(true);
                    }
                    // Runs only after a successful parse, so a malformed reply leaves currentPage
                    // unchanged and the next load asks for the same page again.
                    currentPage++;
                } catch (NumberFormatException ne) {
                    ne.printStackTrace();
                    ShowUtils.showToast("返回数据格式有错！");
                } catch (JSONException je) {
                    je.printStackTrace();
                    ShowUtils.showToast("返回数据格式有错！");
                } catch(Exception e){
                    e.printStackTrace();
                    ShowUtils.showToast("返回数据格式有错！");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(Request<?> request, VolleyError error) {
                isLoading = false;
                onLoad();
                // After resetting local loading state, reporting is delegated to the inherited
                // mErrorListener.
                mErrorListener.onErrorResponse(request, error);
            }
        });
    }

    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime(sdf.format(new Date()));
    }

    @Override
    public void onRefresh() {
        // The isLoading flag stops a second request while one is in flight. It is cleared in the
        // response and error listeners.
        if (!isLoading) {
            isLoading = true;
            getTodoList(true);
        }
    }
    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            // Requests the page that the last successful reply advanced currentPage to.
            getTodoList(false);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.delete_todo_item, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.delete_conversation) {
            // menuInfo.position is the list position including the one-row offset; delete
            // subtracts 1 itself.
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            delete(menuInfo.position);
        }

        // Returns true for every menu item, so the selection is treated as handled even when it is
        // not the delete entry.
        return true;
    }

    /**
     * 删除一条事务
     */
    private void delete(final int pos) {
        // pos is a list position, so the bean is read at pos - 1, the same offset used by item
        // clicks.
        ToDoBean bean = items.get(pos - 1);
        showWaitingDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("todo_int_id", bean.getInt_id());
        getDataFromServer(1, ServerUrl.URL_DELTODO, map,
                QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel response) {
                        hideWaitingDialog();
                        String message = response.getDescription();
                        // The row is removed locally at the same index instead of reloading the
                        // page, and then the unread total is re-queried.
                        items.remove(pos - 1);
                        adapter.notifyDataSetChanged();
                        DingDingService.getUnReadNum();
                        ShowUtils.showToast(message);
                    }
                }, mErrorListener);
    }

    private void readToDoEvent(String todos) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());
        map.put("todoIds", todos);
        getDataFromServer(1, ServerUrl.URL_readTodoByIds, map, QBStringDataModel.class,
                new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel response) {
                        // On success the list is redrawn and the unread total is re-queried; the
                        // item was already marked read locally in the click handler.
                        adapter.notifyDataSetChanged();
                        DingDingService.getUnReadNum();
                    }
                }, mErrorListener);
    }

    private void readGongwen(int position) {
    }
    /**
     * @param todo_type 待办类型
     * @param title     标题
     */
    public static void skipToDoManagerActivity(Context mContext, String todo_type, String title) {
        Intent todoIntent = null;
        todoIntent = new Intent(mContext, ToDoManagerActivity.class);
        todoIntent.putExtra("data", todo_type);
        todoIntent.putExtra("title", title);
        mContext.startActivity(todoIntent);
    }
}
