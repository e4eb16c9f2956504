/*
 * Lets the user pick departments from an organization tree and hands them back to the caller as a
 * list extra under "memberBeanList". On resume, initLocalData builds the tree once per instance.
 * It uses the cached JSON string from DataSharedPreferencesManager when there is one, and
 * otherwise a GET request in queryFlowList. Both paths parse through getDeptOrMemberBean, refill
 * group_new (the list superAdapter shows) and flatten the same nodes into searchContactList for
 * the search list. Selection is a flag on the shared bean objects, so the tree adapter, the search
 * adapter and the submit handler all read and write the same state. A selection passed in by the
 * caller is read in initViews and used while parsing to mark matching departments.
 */
package com.caldanor.czzgh3.activity.contact.select2;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.DeptOrMemberBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.DataSharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *组织结构人员选择
 * 
 */
public class DepartSelectListActivity extends BaseActivity {

    /**
     * currentPage is reset to 1 before a server load; neither value is put into the request map.
     */
    private long pageSize = 100000;
    private long currentPage = 1;

    private boolean isLoading = false;// 当前是否正在加载

    /**
     * Set to true as soon as a load starts rather than when it succeeds, so every later onResume
     * of this instance skips both the cache and the server.
     */
    private boolean isLoaded = false;// 当前是否加载完成
    
    private TextView name;
    private TextView tel;
    private ImageView select;
    private TextView mobile;
    /** 确认按钮*/
    public TextView submit;
    /** 返回按钮 */
    private View back;
    private ExpandableListView eListView = null;
    
    /**
     * Holds group_new by reference, so refilling group_new in place and notifying is enough to
     * redraw the tree.
     */
    private SuperTreeViewSelectAdapter superAdapter;

    /** 第一级部门列表 */
    private List<DeptOrMemberBean> group_new;
    
    /**
     * Used twice: on entry it holds the caller's earlier selection, whose ids mark departments
     * while parsing; on submit it is cleared and refilled with the selected nodes that are
     * returned.
     */
    private ArrayList<DeptOrMemberBean> memberBeanList = new ArrayList<DeptOrMemberBean>();

    /** SearchView */
    private EditText query;

    /** edit清除 */
    private ImageButton clearSearch;

    private ListView searchListView;

    private ContactsSelectAdapter searchAdapter;

    /**
     * The very list the search adapter is built on; it is only changed in place and never
     * replaced, so notifyDataSetChanged is enough to refresh the search list.
     */
    private List<DeptOrMemberBean> searchContactList = new ArrayList<DeptOrMemberBean>();

    /**
     * The initial true is always overwritten in initData by the intent extra, which defaults to
     * false.
     */
    private boolean isSingleSelection = true;

    /**
     * Runs on every resume, but the tree is built only once per activity instance, so selections
     * made on screen are kept.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        // 判断是否第一次加载，非第一次加载直接读取本地存储数据
        initLocalData();
    }

    /**
     * 判断是否第一次加载，非第一次加载直接读取本地存储数据
     */
    private void initLocalData() {
        // 判断是否第一次加载，非第一次加载直接读取本地存储数据
        if (isLoaded) {
            return;
        }
        // Cached JSON array string of the whole tree; an empty or null value sends the load to the
        // server instead.
        String array = new DataSharedPreferencesManager(mContext).readREQUEST_NAME();
        if (TextUtils.isEmpty(array)) {
            if (!isLoaded) {
                currentPage = 1;
                isLoaded = true;
                startProgressDialog();
                queryFlowList();
            }
        } else {
            try {
                ArrayList<DeptOrMemberBean> list;
                JSONArray jsonArray = new JSONArray(array);
                list = getDeptOrMemberBean(jsonArray);
                initializeDataNew(list);
                // The flattening below appends, so the search list is emptied first to avoid
                // duplicates.
                searchContactList.clear();
                initializeDataNew_search(list);
                // Orders search results by the pinyin spelling of each name, using plain
                // lexicographic String order.
                Collections.sort(searchContactList, new Comparator<DeptOrMemberBean>() {

                    @Override
                    public int compare(DeptOrMemberBean lhs, DeptOrMemberBean rhs) {
                        return lhs.getPinyin().compareTo(rhs.getPinyin());
                    }
                });
                searchAdapter.notifyDataSetChanged();
                isLoaded = true;
                // 成功获取列表
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询流程列表
     * 
     */
    protected void queryFlowList() {

        showWaitingDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("deptId", "1");
        getDataFromServer(Request.Method.GET, ServerUrl.URL_GETDEPTMEMLISTTREE, map, QBStringDataModel.class,
                new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel tDataModel) {
                        hideWaitingDialog();
                        try {
                            // 成功获取列表
                            String array = tDataModel.getData();
                            // The payload is a JSON array string; a parse failure is only printed
                            // and leaves the tree and search list empty.
                            JSONArray jsonArray = new JSONArray(array);
                            ArrayList<DeptOrMemberBean> list = getDeptOrMemberBean(jsonArray);
                            // Unlike the cached path, searchContactList is not cleared here; it is
                            // still empty because isLoaded lets only one load run per instance,
                            // and the cached path never runs in the same call.
                            initializeDataNew(list);
                            initializeDataNew_search(list);
                            Collections.sort(searchContactList, new Comparator<DeptOrMemberBean>() {

                                @Override
                                public int compare(DeptOrMemberBean lhs, DeptOrMemberBean rhs) {
                                    return lhs.getPinyin().compareTo(rhs.getPinyin());
                                }
                            });
                            searchAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }, mErrorListener);
    }

    /**
     * 解析部门树，只保留部门节点，并标记已选中的部门
     */
    private ArrayList<DeptOrMemberBean> getDeptOrMemberBean(JSONArray jsonArray) throws JSONException {
        // Builds beans recursively, children first. The keys int_id, name, type, tel, mobile and
        // children are required (getString/getJSONArray throw JSONException when one is missing),
        // while account and head_url fall back to empty. For example, [{type:"dept",
        // children:[{type:"member"}, {type:"dept", children:[]}]}] yields one department whose
        // only child is the inner department.
        ArrayList<DeptOrMemberBean> list = new ArrayList<DeptOrMemberBean>();
        for (int j = 0; j < jsonArray.length(); j++) {
            DeptOrMemberBean ormb = new DeptOrMemberBean();
            JSONObject obj = jsonArray.getJSONObject(j);
            ormb.setId(obj.getString("int_id"));
            ormb.setName(obj.getString("name"));
            ormb.setType(obj.getString("type"));
            ormb.setTel(obj.getString("tel"));
            ormb.setMobile(obj.getString("mobile"));
            ormb.setAccount(obj.optString("account"));
            ormb.setPinyin(Utils.converterToSpell(obj.optString("name")));
            ormb.setHead_url(obj.optString("head_url"));
            ormb.setChild(getDeptOrMemberBean(obj.getJSONArray("children")));
            // Only department nodes are kept at every level; members are parsed along with their
            // subtrees, then dropped.
            if (ormb.getType().equals("dept")) {
                list.add(ormb);
            }
            // Marks kept nodes whose id appears in the caller's selection. Because this sits
            // inside the outer loop it rescans the whole list on each pass, but the end result is
            // the same as a single pass after the loop.
            for (DeptOrMemberBean deptOrMemberBean : memberBeanList) {
                for (DeptOrMemberBean deptOrMember_bean : list) {
                    if (deptOrMemberBean.getId().equals(deptOrMember_bean.getId())) {
                        deptOrMember_bean.setSelect(true);
                    }
                }
            }
        }
        return list;
    }

    private void initializeDataNew(ArrayList<DeptOrMemberBean> list) {
        // group_new is the adapter's own list object, so it is refilled in place instead of
        // calling UpdateTreeNode again. The notify call also builds the adapter's expansion status
        // the first time the list is non-empty.
        group_new.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType().equals("dept")) {
                group_new.add(list.get(i));
            }
        }
        superAdapter.notifyDataSetChanged();
    }

    /**
     * 点击第一级
     */

    ExpandableListView.OnChildClickListener stvClickEvent = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            return false;
        }
    };

    /**
     * 点击第二级
     */
    ExpandableListView.OnChildClickListener stvClickEventGroup = new ExpandableListView.OnChildClickListener() {

        // Looks up the clicked node but returns false in every case, so no child click on the
        // outer tree is consumed.
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            SuperTreeViewSelectAdapter sta = (SuperTreeViewSelectAdapter) parent.getExpandableListAdapter();
            DeptOrMemberBean dmb = sta.GetTreeNode().get(groupPosition).getChild().get(childPosition);
            String type = dmb.getType();
            if (type.equals("dept")) {
                return false;
            }
            return false;
        }
    };

    @Override
    public void initViews(Context context, View rootView) {
        // An earlier selection from the caller; it must be in memberBeanList before parsing so
        // matching departments come back marked.
        if (getIntent().getSerializableExtra("memberBeanList") != null) {
            List<DeptOrMemberBean> memberBeanList = (List<DeptOrMemberBean>) getIntent().getSerializableExtra(
                    "memberBeanList");
            if (memberBeanList != null && memberBeanList.size() > 0) {
                this.memberBeanList.addAll(memberBeanList);
            }

        }
        submit = (TextView) findViewById(R.id.submit);
        submit.setVisibility(View.VISIBLE);
        submit.setText("确定");
        back = findViewById(R.id.back);
        eListView = (ExpandableListView) findViewById(R.id.eListView);

        // Created before the adapter so the adapter and the activity share one list object.
        group_new = new ArrayList<DeptOrMemberBean>();
        eListView.setCacheColorHint(0);
        superAdapter = new SuperTreeViewSelectAdapter(DepartSelectListActivity.this, stvClickEvent);
        // Called with the still-empty list, so the adapter's status stays empty until the first
        // notify after data arrives.
        superAdapter.UpdateTreeNode(group_new);
        eListView.setAdapter(superAdapter);

        eListView.setOnChildClickListener(stvClickEventGroup);
        searchListView = (ListView) findViewById(R.id.list);
        
        query = (EditText) findViewById(R.id.query);
        query.setHint(R.string.search);
        clearSearch = (ImageButton) findViewById(R.id.search_clear);

    }

    @Override
    public void bindListener() {
          submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Rebuilds the result from the selection flags. It looks three levels deep, and
                   // only at leaves of that walk: a top group is added only if it has no children,
                   // a child department only if it has no children, and otherwise its selected
                   // child departments. Example: top A (selected) has child B (no children,
                   // selected) and child C with children D (selected) and E. The result is [B, D];
                   // A and C are not added even if selected.
                   memberBeanList.clear();
                    for (int i = 0; i < group_new.size(); i++) {
                        if (group_new.get(i).getType().equals("dept")) {
                            if (group_new.get(i).getChild().size() > 0) {
                                for (int j = 0; j < group_new.get(i).getChild().size(); j++) {
                                    if (group_new.get(i).getChild().get(j).getType().equals("dept")) {
                                        if (group_new.get(i).getChild().get(j).getChild().size() > 0) {
                                            for (int k = 0; k < group_new.get(i).getChild().get(j).getChild().size(); k++) {
                                                if (group_new.get(i).getChild().get(j).getChild().get(k).getType()
                                                        .equals("dept")) {
                                                    if (group_new.get(i).getChild().get(j).getChild().get(k).isSelect()) {
                                                        memberBeanList.add(group_new.get(i).getChild().get(j)
                                                                .getChild().get(k));
                                                    }
                                                }
                                            }
                                        } else {
                                            if (group_new.get(i).getChild().get(j).isSelect()) {
                                                memberBeanList.add(group_new.get(i).getChild().get(j));
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (group_new.get(i).isSelect()) {
                                    memberBeanList.add(group_new.get(i));
                                }
                            }
                        } else {
                            if (group_new.get(i).isSelect()) {
                                memberBeanList.add(group_new.get(i));
                            }
                        }
                    }
                    // Nothing selected: a toast is shown and the screen stays open.
                    if (memberBeanList.size()<1) {
                        Toast.makeText(DepartSelectListActivity.this, "您还未选择任何人员！", Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent = new Intent();
                        // Returned under the same key the caller used for the preselection.
                        intent.putExtra("memberBeanList", memberBeanList);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    
                }
            });
            back.setOnClickListener(new View.OnClickListener() {
    
                @Override
                public void onClick(View v) {
                   finish();
                }
            });
            query.addTextChangedListener(new TextWatcher() {
    
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                    searchAdapter.getFilter().filter(s);
                    // Any text shows the filtered search list in place of the tree; empty text
                    // brings the tree back.
                    if (s.length() > 0) {
                        clearSearch.setVisibility(View.VISIBLE);
                        searchListView.setVisibility(View.VISIBLE);
                        eListView.setVisibility(View.GONE);
                    } else {
                        clearSearch.setVisibility(View.INVISIBLE);
                        searchListView.setVisibility(View.GONE);
                        eListView.setVisibility(View.VISIBLE);
                        // Redraws the tree so flags changed from the search list show when the
                        // tree returns.
                        superAdapter.notifyDataSetChanged();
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
                    // Clearing the text fires onTextChanged with empty input, which switches back
                    // to the tree.
                    query.getText().clear();
                    ShowUtils.hideSoftInput(DepartSelectListActivity.this);
                }
            });

    }

    @Override
    public void initData() {
        // 创建ImageFetcher
                mImageFetcher = new ImageFetcher(this);
                mImageFetcher.addImageCache(this);

                // Built on searchContactList itself, so later in-place fills only need
                // notifyDataSetChanged.
                searchAdapter = new ContactsSelectAdapter(DepartSelectListActivity.this, searchContactList);
                searchListView.setAdapter(searchAdapter);
                searchAdapter.notifyDataSetChanged();
                if (getIntent() != null) {
                    isSingleSelection = getIntent().getBooleanExtra("isSingleSelection", false);
                    superAdapter.setIsSingleSelection(isSingleSelection);
                    searchAdapter.setIsSingleSelection(isSingleSelection);
                    // In single-selection mode the caller's preselection is dropped, so no
                    // department is pre-marked when parsing.
                    if (isSingleSelection) {
                        memberBeanList.clear();
                    }
                }
        

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_select_list;
    }

    /** 深度遍历 */
    private void initializeDataNew_search(List<DeptOrMemberBean> list) {
        // Depth-first, pre-order flattening: each node is added before its descendants. For
        // example, A with children B (child C) and D gives A, B, C, D, which the callers then sort
        // by pinyin.
        for (int i = 0; i < list.size(); i++) {
            DeptOrMemberBean search_bean = list.get(i);
            if (list.get(i).getType().equals("dept")) {
                searchContactList.add(search_bean);
                initializeDataNew_search(list.get(i).getChild());
            } else {
                searchContactList.add(search_bean);
            }
        }
    }

}
