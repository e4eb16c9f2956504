/*
 * Lets the user pick a union department from a tree that loads one level at a time from the
 * server. initViews seeds mDatas with a top entry of id 0 and creates the tree view. initData then
 * requests the children of parent 0, and the response turns every entry of mDatas into a top-level
 * node. Tapping a node stores its id, shows its name in the status bar, and, if that id's children
 * were never fetched, requests them and adds them under the tapped node. The title button returns
 * the last tapped id and name with result code 200.
 */
package com.caldanor.czzgh3.activity.HerFamily.admission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.HerFamily.admission.holder.IconTreeItemHolder;
import com.caldanor.czzgh3.activity.HerFamily.admission.holder.SelectableHeaderHolder;
import com.caldanor.czzgh3.activity.HerFamily.bean.UnionSelectBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.treeListView.bean.MyNodeBean;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectUnionsActivity extends BaseActivity implements View.OnClickListener
{
	private TextView right_title;
	private TextView statusBar;
	/**
	 * Flat list of entries shown as top-level nodes: the seed entry plus the children of parent 0.
	 */
	private List<MyNodeBean> mDatas = new ArrayList<MyNodeBean>();
	/**
	 * Parent ids whose children have been fetched; tapping a node whose id is listed makes no
	 * request.
	 */
	private List<String> ids=new ArrayList<String>();
	private MyTreeListViewAdapter<MyNodeBean> adapter;
	private ListView list_view;

	private AndroidTreeView tView;

	RelativeLayout containerView;

	private boolean selectionModeEnabled = false;

	TreeNode previousNode;  //上一个节点

	LayoutInflater inflater;

	TreeNode root;

	private boolean isHide=false;

	/**
	 * Id of the last tapped node, starting at "0"; it is sent as parent_id and returned as the
	 * result.
	 */
	private String id="0";

	/**
	 * Collects every node built by dynamicLoading before they are added to root.
	 */
	List<TreeNode> nodes = new ArrayList<TreeNode>();

	@Override
	public void initViews(Context context, View contentView) {
		list_view = (ListView)findViewById(R.id.list_view);
		// Seed entry with id 0 and parent 0; it appears as the first top-level node.
		mDatas.add(new MyNodeBean(0,0,"常州总工会"));
		containerView = (RelativeLayout) findViewById(R.id.container);
		statusBar = (TextView) findViewById(R.id.status_bar);
		root = TreeNode.root();
		tView = new AndroidTreeView(mContext, root);
		right_title=(TextView)findViewById(R.id.right_title);
		right_title.setOnClickListener(this);
	}

	@Override
	public void bindListener() {

	}

	@Override
	public void initData() {
		initListDatas();

	}

	private void initListDatas()
	{
		showWaitingDialog();
		HashMap<String, String> params = new HashMap<>();
		String url = ServerUrl.URL_get_Dept_Ids_By_ParentId;
		params.put("parent_id", id);
		getDataFromServer(0, url, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
			@Override
			public void onResponse(Request<?> request, QBStringDataModel result) {
				try {
					JSONArray jsonArray= new JSONArray(result.getData());
					List<MyNodeBean> tempList=new ArrayList<MyNodeBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject subObject = jsonArray.getJSONObject(i);
						UnionSelectBean bean=JsonUtil.parseJsonToBean(subObject,UnionSelectBean.class);
						// Ids are parsed as ints, so a non-numeric int_id throws and ends in the
						// catch with nothing added. Each child gets the current id as its parent.
						tempList.add(new MyNodeBean(Integer.parseInt(bean.getInt_id()),Integer.parseInt(id),bean.getDept_name()));
					}
					// Marks "0" as fetched, so tapping the seed node, whose id is also "0", makes
					// no second request.
					ids.add(id);
					mDatas.addAll(tempList);
					dynamicLoading(previousNode);
					hideWaitingDialog();
				} catch (Exception e) {
					hideWaitingDialog();
					e.printStackTrace();
				}
			}
		}, mErrorListener);
	}

	/**
	 * Builds one node per mDatas entry, each with a selectable header holder and carrying its name
	 * and id as text. It attaches them under root and puts the tree view into the container. The
	 * click listener installed here drives all later loading.
	 */
	private void dynamicLoading(final TreeNode previous) {
		List<TreeNode> tempNodes = new ArrayList<TreeNode>();
		for (int i = 0; i < mDatas.size(); i++) {
			tempNodes.add(new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_folder_mydrive, mDatas.get(i).getName(), String.valueOf(mDatas.get(i).getId()))).setViewHolder(new SelectableHeaderHolder(mContext)));
		}
		nodes.addAll(tempNodes);
		root.addChildren(nodes);

		tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
		tView.setDefaultViewHolder(IconTreeItemHolder.class);
		tView.setDefaultNodeClickListener(new TreeNode.TreeNodeClickListener() {
			@Override
			public void onClick(TreeNode node, Object value) {
				IconTreeItemHolder.IconTreeItem item = (IconTreeItemHolder.IconTreeItem) value;
				id=item.id;
				// id is set before the call because serachClildListDatas reads the field, not the
				// node, to decide whether to request and which parent_id to send.
				serachClildListDatas(node,previous);
				statusBar.setText(item.text);
			}
		});
		containerView.addView(tView.getView());
	}

	private void serachClildListDatas(final TreeNode node, final TreeNode previous) {
		// 已加载过下级的节点不再请求
		if (ids.contains(id)){
			return;
		}
		showWaitingDialog();
		HashMap<String, String> params = new HashMap<>();
		String url = ServerUrl.URL_get_Dept_Ids_By_ParentId;
		params.put("parent_id", id);
		getDataFromServer(0, url, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
			@Override
			public void onResponse(Request<?> request, QBStringDataModel result) {
				try {
					JSONArray jsonArray= new JSONArray(result.getData());
					List<MyNodeBean> tempList=new ArrayList<MyNodeBean>();
					ids.add(id);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject subObject = jsonArray.getJSONObject(i);
						UnionSelectBean bean=JsonUtil.parseJsonToBean(subObject,UnionSelectBean.class);
						tempList.add(new MyNodeBean(Integer.parseInt(bean.getInt_id()),Integer.parseInt(id),bean.getDept_name()));
						TreeNode tempNode=new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_folder_mydrive, bean.getDept_name(), String.valueOf(bean.getInt_id()))).setViewHolder(new SelectableHeaderHolder(mContext));
						// Each child is inserted under the tapped node through the tree view that
						// owns its holder, so it shows without rebuilding the tree.
						node.getViewHolder().getTreeView().addNode(node,  tempNode);
					}
					// An empty array still marks the id as fetched above, so this toast appears
					// only on the first tap of that node.
					if (jsonArray.length()<=0){
						ShowUtils.showToast("该工会没有下级组织");
					}
					hideWaitingDialog();
				} catch (Exception e) {
					hideWaitingDialog();
					e.printStackTrace();
				}
			}
		}, mErrorListener);

	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.right_title){
			Intent intent=new Intent();
			// If no node was tapped, the result carries id "0" and whatever text the status bar
			// started with.
			intent.putExtra("id",id);
			intent.putExtra("name",statusBar.getText());
			setResult(200,intent);
			finish();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_select_unions;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the tree view's state string under the key tState.
		outState.putString("tState", tView.getSaveState());
	}
}
