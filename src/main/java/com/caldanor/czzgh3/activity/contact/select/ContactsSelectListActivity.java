/*
 * Lets the user pick members from a department tree and returns the chosen ones as the activity
 * result. The tree JSON comes from a shared-preferences cache or, when that is empty, from the
 * server with deptId 1. It is parsed recursively into DeptOrMemberBean nodes. Top-level
 * departments feed the expandable tree, and every member at any depth goes into a pinyin-sorted
 * list that the search box filters. Members passed in by the intent are marked selected during
 * parsing; on submit the tree is walked again to collect whatever is selected. initializeDataNew
 * needs group_new and superAdapter from initViews, and both loaders need searchAdapter from
 * initData.
 */
package com.caldanor.czzgh3.activity.contact.select;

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
import com.caldanor.czzgh3.activity.contact.select2.ContactsSelectAdapter;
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

public class ContactsSelectListActivity extends BaseActivity{
  //顶部
    private ImageView select;
    private View back;
    public TextView submit;
    private EditText query;
    private ImageButton clearSearch;
    private TextView name;
    private TextView tel;
    private TextView mobile;
    //分页
    private long pageSize=100000,currentPage=1;
    private boolean isLoading = false;
    /**
     * Set before the server request starts, so a later onResume neither sends a second request nor
     * reparses the cache.
     */
    private boolean isLoaded = false;
    private ExpandableListView eListView=null;
    private SuperTreeViewSelectAdapter superAdapter;
    private ListView searchListView;
    private ContactsSelectAdapter searchAdapter;
    /**
     * Starts as the members passed in by the intent, which are marked selected while the tree is
     * parsed. On submit it is cleared and rebuilt from the tree's select flags.
     */
    private ArrayList<DeptOrMemberBean> memberBeanList=new ArrayList<DeptOrMemberBean>();//选中人集合

    /**
     * Top-level department nodes only. It is refilled in place by initializeDataNew, which then
     * notifies superAdapter.
     */
    private List<DeptOrMemberBean> group_new;


    //模糊查询数据
    private List<DeptOrMemberBean> searchContactList = new ArrayList<DeptOrMemberBean>();
    private boolean isSingleSelection=false;
    @Override
    protected void onResume() {
        super.onResume();
        // 首次访问时，查询列表
        initLocalData();
    }

    /**
     * 从本地加载已经保存的数据
     */
    private void initLocalData() {
        // Cached tree JSON comes first. The server is asked only when nothing is cached. Either way
        // the tree is built only once per activity instance because of isLoaded, even though
        // onResume runs again on every return, so selections made on screen are kept.
        if (isLoaded) {
            return;
        }
        // Cached tree JSON. When it is null or empty, the server path below runs instead.
        String json=new DataSharedPreferencesManager(mContext).readREQUEST_NAME();
        if ( TextUtils.isEmpty(json)){
            if (!isLoaded) {
                currentPage = 1;
                isLoaded = true;
                startProgressDialog();
                queryFlowList();
            }
            return;
        }
        try {
            JSONArray jsonArray=new JSONArray(json);
            // Root nodes get an empty department name; deeper nodes get their parent's name.
            ArrayList<DeptOrMemberBean> beanList=getDeptOrMemberBean(jsonArray, "");
            initializeDataNew(beanList);
            // Cleared before refilling so the search list never holds duplicate copies.
            searchContactList.clear();
            initializeDataNew_search(beanList);
            // Plain string order on the pinyin, so "li" sorts before "wang" and the search list
            // reads alphabetically.
            Collections.sort(searchContactList,
                    new Comparator<DeptOrMemberBean>() {
                        @Override
                        public int compare(DeptOrMemberBean lhs, DeptOrMemberBean rhs) {
                            return lhs.getPinyin().compareTo(rhs.getPinyin());
                        }
                    });
            searchAdapter.notifyDataSetChanged();
            isLoaded = true;

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询人员
     *
     */
    protected void queryFlowList() {
        showWaitingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deptId","1");
        getDataFromServer(Request.Method.GET, ServerUrl.URL_GETDEPTMEMLISTTREE, params, QBStringDataModel.class,
                new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel response) {
                        // Closed before parsing, so a parse exception cannot leave the dialog
                        // showing.
                        hideWaitingDialog();
                      try {
                          // The response data is a JSON array string with the same shape as the
                          // cached tree.
                          String data=response.getData();
                          JSONArray jsonArray=new JSONArray(data);
                          ArrayList<DeptOrMemberBean> beanList=getDeptOrMemberBean(jsonArray, "");
                          initializeDataNew(beanList);
                          //模糊查询数据
                          initializeDataNew_search(beanList);
                          Collections.sort(searchContactList,
                                  new Comparator<DeptOrMemberBean>() {
                                      @Override
                                      public int compare(DeptOrMemberBean lhs, DeptOrMemberBean rhs) {
                                          return lhs.getPinyin().compareTo(rhs.getPinyin());
                                      }
                                  });
                          searchAdapter.notifyDataSetChanged();

                      } catch ( JSONException e) {
                          e.printStackTrace();
                      }catch (Exception e) {
                          e.printStackTrace();
                      }
                    }

                }, mErrorListener);

    }
    /**
     * 组装部门人员信息
     */
    private ArrayList<DeptOrMemberBean> getDeptOrMemberBean(JSONArray array, String deptname) throws JSONException {
        ArrayList<DeptOrMemberBean> beanList = new ArrayList<DeptOrMemberBean>();
        for (int i = 0; i < array.length(); i++) {
            DeptOrMemberBean bean = new DeptOrMemberBean();
            JSONObject object = array.getJSONObject(i);
            bean.setId(object.getString("int_id"));
            bean.setName(object.getString("name"));
            bean.setType(object.getString("type"));
            bean.setTel(object.getString("tel"));
            bean.setMobile(object.getString("mobile"));
            bean.setAccount(object.optString("account"));
            bean.setPinyin(Utils.converterToSpell(object.optString("name")));
            bean.setHead_url(object.optString("head_url"));
            bean.setDept_id(object.optString("dept_id"));
            bean.setDept_name(deptname);
            JSONArray array_child = object.getJSONArray("children");
            bean.setChild(getDeptOrMemberBean(array_child, object.getString("name")));
            beanList.add(bean);
            // After each node is added, every node built so far at this level is checked against
            // the passed-in members. A node whose int_id string equals a member's id, for example
            // "7" and "7", is marked selected.
            for(DeptOrMemberBean bean2:memberBeanList){
                for(DeptOrMemberBean bean1:beanList){
                    if(bean2.getId().equals(bean1.getId())){
                        bean1.setSelect(true);
                    }
                }
            }
        }

        return beanList;
    }

    /**
     * Root-level entries that are not departments are left out of the tree, but
     * initializeDataNew_search still adds them to the search list.
     */
    private void initializeDataNew(ArrayList<DeptOrMemberBean> groupListNew) {
        // 部门列表
        group_new.clear();
        for (int i = 0; i < groupListNew.size(); i++) {
            if (groupListNew.get(i).getType().equals("dept")) {
                group_new.add(groupListNew.get(i));
            }
        }
        superAdapter.notifyDataSetChanged();
    }
    /**
     * 初始化界面控件
     *
     * @param view
     *            activity的视图
     */
    @Override
    public void initViews(Context context, View view) {
        // 获取意图传过来的已选人员
        if (getIntent().getSerializableExtra("memberBeanList")!=null ) {
            List<DeptOrMemberBean> tempList = (List<DeptOrMemberBean>) getIntent()
                    .getSerializableExtra("memberBeanList");
            if (tempList != null && tempList.size() > 0) {
                memberBeanList.addAll(tempList);
            }
        }
        submit = (TextView) findViewById(R.id.submit);
        submit.setVisibility(View.VISIBLE);
        submit.setText("确定");
        back = findViewById(R.id.back);
        //展开列表
        eListView = (ExpandableListView) findViewById(R.id.eListView);
        // Must exist before the adapter is built and before either loader calls group_new.clear().
        group_new = new ArrayList<DeptOrMemberBean>();
        eListView.setCacheColorHint(0);
        superAdapter = new SuperTreeViewSelectAdapter (this, stvClickEvent);
        superAdapter.UpdateTreeNode(group_new);
        eListView.setAdapter(superAdapter);
        eListView.setOnChildClickListener(stvClickEventGroup);

        //搜索列表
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
                //整合已选中数据为最终数据
                memberBeanList.clear();
                collectSelected(group_new);

                // With nothing selected, a toast is shown and the activity stays open.
                if (memberBeanList.size() < 1) {
                    Toast.makeText(ContactsSelectListActivity.this, "您还未选择任何人员！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("memberBeanList", memberBeanList);
                    ContactsSelectListActivity.this.setResult(RESULT_OK,intent);
                    ContactsSelectListActivity.this.finish();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //搜索
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Filtering runs on every change. Non-empty text swaps the tree for the search
                // list; empty text swaps back.
                searchAdapter.getFilter().filter(s);
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.VISIBLE);
                    eListView.setVisibility(View.GONE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                    searchListView.setVisibility(View.GONE);
                    eListView.setVisibility(View.VISIBLE);
                    // Refreshes the tree so it shows select flags changed on the shared beans
                    // while searching.
                    superAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, which restores the
                // tree view.
                query.getText().clear();
                ShowUtils.hideSoftInput(ContactsSelectListActivity.this);
            }
        });

    }

    @Override
    public void initData() {
        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);
        // Created here, so a loader that calls searchAdapter.notifyDataSetChanged must run after
        // initData.
        searchAdapter = new ContactsSelectAdapter(this, searchContactList);
        searchListView.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();

        if (getIntent() != null) {
            // Defaults to false when the extra is absent, and the flag is passed to both adapters.
            isSingleSelection = getIntent().getBooleanExtra("isSingleSelection",
                    false);
            superAdapter.setIsSingleSelection(isSingleSelection);
            searchAdapter.setIsSingleSelection(isSingleSelection);
            if (isSingleSelection) {
                // In single-selection mode the passed-in members are discarded, so a later parse
                // marks none of them.
                memberBeanList.clear();
            }
        }

    }


    /**
     * Depth-first over the tree. Department nodes are descended into but not added; every other
     * node is appended in tree order.
     */
    private void initializeDataNew_search(List<DeptOrMemberBean> data) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getType().equals("dept")) {
                initializeDataNew_search(data.get(i).getChild());
            } else {
                DeptOrMemberBean bean = data.get(i);
                searchContactList.add(bean);

            }
        }

    }

    /** Adds every selected member under these nodes, at any depth, in tree order. */
    private void collectSelected(List<DeptOrMemberBean> data) {
        for (DeptOrMemberBean bean : data) {
            if (bean.getType().equals("dept")) {
                collectSelected(bean.getChild());
            } else if (bean.isSelect()) {
                memberBeanList.add(bean);
            }
        }
    }

    /**
     * Handed to SuperTreeViewSelectAdapter. It returns false, so the click is not consumed.
     */
    ExpandableListView.OnChildClickListener stvClickEvent = new ExpandableListView.OnChildClickListener()
    {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                    long id)
        {
            return false;
        }
    };
    ExpandableListView.OnChildClickListener stvClickEventGroup = new ExpandableListView.OnChildClickListener()
    {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                    long id)
        {
            // Looks up the clicked node as a child of a top-level department. Returning false
            // leaves the default click handling in place.
            SuperTreeViewSelectAdapter adapter = (SuperTreeViewSelectAdapter) parent.getExpandableListAdapter();
            DeptOrMemberBean node = adapter.GetTreeNode().get(groupPosition).getChild().get(childPosition);
            if (node.getType().equals("dept")) {
            }
            return false;
        }
    };
    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_select_list;
    }
}
