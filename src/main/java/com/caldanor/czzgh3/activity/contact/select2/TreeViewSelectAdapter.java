/*
 * Renders the second level of a two-level department and member selection tree inside an
 * ExpandableListView: each group is a DeptOrMemberBean, and the members in its getChild() list are
 * shown as children. A click on a member row or on a group's check icon flips isSelect on the
 * beans. It then recomputes the selection of the enclosing group and of the parent node at
 * groupPositionP in the SuperTreeViewSelectAdapter. Finally it refreshes both adapters, so the
 * check icons redraw from the beans. In single-selection mode a click marks one bean and fires the
 * activity's submit button instead of toggling. UpdateTreeNode keeps the caller's list by
 * reference, so selection flags set here are visible to whoever passed the nodes in.
 */
package com.caldanor.czzgh3.activity.contact.select2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.DeptOrMemberBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TreeViewSelectAdapter extends BaseExpandableListAdapter {
	/**
	 * When true, a click marks the clicked bean selected and fires the activity's submit button
	 * instead of toggling icons.
	 */
	private boolean isSingleSelection = false;
	private int myPaddingLeft = 0;
	// 与节点进行绑定
	DepartSelectListActivity parentContext;
	/**
	 * Adapter of the level above; its node at groupPositionP is the parent whose select flag the
	 * click handlers keep in step with this level.
	 */
	SuperTreeViewSelectAdapter superTreeViewAdapter;   //父的适配器
	// 整个树形结构的实现方式，原理：由多个节点组成，每一个节点可以有
	// 父节点（group）可以有子节点(child)
	List<DeptOrMemberBean> treeNodes = new ArrayList();

	protected ImageFetcher mImageFetcher;

	/**
	 * Placeholder avatar decoded once in the constructor and handed to ImageFetcher with every
	 * avatar load.
	 */
	private Bitmap defaultBitmap = null;

	public TreeViewSelectAdapter(SuperTreeViewSelectAdapter superTreeViewAdapter, int groupPosition,
			DepartSelectListActivity parentContext, int paddingLeft) {
		this.parentContext = parentContext;
		this.myPaddingLeft = paddingLeft;
		this.superTreeViewAdapter = superTreeViewAdapter;
		// Index of this adapter's parent node in the upper adapter's list, which every click
		// handler uses to update that node.
		this.groupPositionP = groupPosition;
		
		// Uses the activity's own ImageFetcher, so every row loads avatars through the same
		// fetcher.
		mImageFetcher = ((parentContext)).getImageFetcher();
		defaultBitmap = BitmapFactory.decodeResource(this.parentContext.getResources(),
				R.drawable.default_avatar);
	}
	
	public void setIsSingleSelection(boolean isSingleSelection){
		this.isSingleSelection = isSingleSelection;
	}
	
	

	// 返回整个树形列表
	public List<DeptOrMemberBean> GetTreeNode() {
		return treeNodes;
	}

	// 更新整个树形结构
	public void UpdateTreeNode(List<DeptOrMemberBean> nodes) {
		// Replaces the list reference without copying and without notifying; the list redraws only
		// after notifyDataSetChanged is called.
		treeNodes = nodes;
	}

	// 移除所有子节点和父节点
	public void RemoveAll() {
		// Clears in place, so the list object passed to UpdateTreeNode is emptied as well.
		treeNodes.clear();
	}

	@Override
	public DeptOrMemberBean getChild(int groupPosition, int childPosition) {
		return treeNodes.get(groupPosition).getChild().get(childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return treeNodes.get(groupPosition).getChild().size();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are just the member's index within its group.
		return childPosition;
	}

	/*
	 * 此方法用来显示子节结点（人员）的视图
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so no view state
		// carries over between rows.
		View child = LayoutInflater.from(parentContext).inflate(R.layout.contact_select_list_item, null);
		View view = child;
		TextView textView = (TextView) child.findViewById(R.id.name);
		TextView tel_tv = (TextView) child.findViewById(R.id.tel);
		TextView mobile_tv = (TextView) child.findViewById(R.id.mobile);

		ImageView select_iv = (ImageView) child.findViewById(R.id.select);
		ImageView head_iv = (ImageView) child.findViewById(R.id.head_iv);

		// The avatar URL is ServerUrl.IMAG_URL followed by the member's head_url.
		mImageFetcher.loadImage(ServerUrl.IMAG_URL + getChild(groupPosition, childPosition).getHead_url(), head_iv, defaultBitmap);
		
		textView.setText(getChild(groupPosition, childPosition).getName());
		String tel = getChild(groupPosition, childPosition).getTel();
		// Removes every occurrence of the text "null"; for example, "null" becomes "" and
		// "0551null" becomes "0551".
		tel = tel.replace("null", "");
		String mobile = getChild(groupPosition, childPosition).getMobile();
		mobile = mobile.replace("null", "");
		// Both numbers are wrapped in an italic tag and parsed as HTML, so they render italic.
		tel_tv.setText(Html.fromHtml("<i>"+tel+"</i>"));
		mobile_tv.setText(Html.fromHtml("<i>"+mobile+"</i>"));
		
		// In single-selection mode the check icon is hidden; the icon set just below is still
		// assigned but not shown.
		if(isSingleSelection){
			select_iv.setVisibility(View.GONE);
		}
		
		if (getChild(groupPosition, childPosition).isSelect()) {
			select_iv.setImageResource(R.drawable.contact_selected);
		} else {
			select_iv.setImageResource(R.drawable.contact_disselect);
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Single selection only sets this member selected, clears no other bean, and hands
				// off to the activity's submit button; the return skips the adapter refreshes.
				if(isSingleSelection){
					getChild(groupPosition, childPosition).setSelect(true);
					parentContext.submit.performClick();
					return;
				}else{
					if (getChild(groupPosition, childPosition).isSelect()) {
						getChild(groupPosition, childPosition).setSelect(false);
						// Deselecting a member also deselects its group and the parent node, since
						// neither can be fully selected any more.
						getGroup(groupPosition).setSelect(false);
						superTreeViewAdapter.GetTreeNode().get(groupPositionP).setSelect(false);
					} else {
						getChild(groupPosition, childPosition).setSelect(true);
						
						//  点击使这个人员条目选中后，判断操作人员所在的部门的所有成员是否是选中状态
						boolean pAllChoose = true;   //部门标志位
						// Scans every member of the group; for example, flags true, true, false
						// leave pAllChoose false.
						for (int i = 0; i < getGroup(groupPosition).getChild().size(); i++) {
							if (!getGroup(groupPosition).getChild().get(i).isSelect()) {
								pAllChoose = false;
							}
						}
						
						// With all members selected the group is marked, and the parent node is
						// selected only if every sibling group under it is selected too.
						if(pAllChoose == true){
							getGroup(groupPosition).setSelect(true);
							boolean pAllChoose2 = true;  //  判断所有部门是否选中的标志位
							for (int i = 0; i < superTreeViewAdapter.GetTreeNode().get(groupPositionP)
									.getChild().size(); i++) {
								if (!superTreeViewAdapter.GetTreeNode().get(groupPositionP).getChild()
										.get(i).isSelect()) {
									pAllChoose2 = false;
									
								}
							}
							
							// 表示所有兄弟部门下的所有人员都选中了
							if(pAllChoose2 == true){
								superTreeViewAdapter.GetTreeNode().get(groupPositionP).setSelect(true);
							}else{
								superTreeViewAdapter.GetTreeNode().get(groupPositionP).setSelect(false);
							}
						}else{
							// At least one member is still unselected, so both the group and the
							// parent node are cleared.
							getGroup(groupPosition).setSelect(false);
							superTreeViewAdapter.GetTreeNode().get(groupPositionP).setSelect(false);
						}
					}
				}
				// Both adapters refresh, so the check icons on this level and on the upper level
				// redraw from the updated beans.
				notifyDataSetChanged();
				superTreeViewAdapter.notifyDataSetChanged();
			}
		});

		// 设置边距
		view.setPadding(Utils.dpToPixel(this.parentContext, PaddingLeft), 0, 0, 0);
		return child;
	}

	/**
	 * Row height in dp, converted to pixels by getTextView.
	 */
	public static final int ItemHeight = 48;

	/**
	 * 得到一个TextView
	 * 
	 * @param context
	 * @return
	 */
	public static TextView getTextView(Context context) {
		// Full width, with the height set to 48 dp converted to pixels through Utils.dpToPixel.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				Utils.dpToPixel(context, ItemHeight));
		TextView textView = new TextView(context);
		textView.setLayoutParams(lp);
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		return textView;
	}

	/**
	 * Indent in dp applied to both group and member rows through Utils.dpToPixel.
	 */
	public static final int PaddingLeft = 36;

 /**
  * Set by the constructor; read by every click handler to reach the parent node.
  */
 public 	int groupPositionP = 0;
	/*
	 * 返回当前结点（部门）的视图
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		String str = (getGroup(groupPosition).getName());
		
		View view = LayoutInflater.from(parentContext).inflate(R.layout.contact_title_layout, null);
		ImageView select_iv = (ImageView) view.findViewById(R.id.select);
		TextView name = (TextView) view.findViewById(R.id.name);
		
		View select_title = view.findViewById(R.id.select_title);
		// The title-selection area of the shared layout is hidden for groups at this level.
		select_title.setVisibility(View.GONE);
		
		if(getGroup(groupPosition).isSelect()){
			select_iv.setImageResource(R.drawable.contact_selected);
		}else{
			select_iv.setImageResource(R.drawable.contact_disselect);
		}

		ImageView statu_iv = (ImageView) view.findViewById(R.id.statu_iv);
		// The expanded icon shows only when the group is expanded and has members; an empty group
		// always shows the collapsed icon.
		if(isExpanded && getChildrenCount(groupPosition) > 0){
			statu_iv.setImageResource(R.drawable.shou);
		}else{
			statu_iv.setImageResource(R.drawable.la);
		}
		
		// Only the check icon gets a listener here, so a click elsewhere on the group row is left
		// to the list itself.
		select_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isSingleSelection){
					getGroup(groupPosition).setSelect(true);
					parentContext.submit.performClick();
					return;
				}else{
					// Deselecting a group clears the parent node and every member of the group.
					if (getGroup(groupPosition).isSelect()) {
						getGroup(groupPosition).setSelect(false);
						
						superTreeViewAdapter.GetTreeNode().get(groupPositionP).setSelect(false);
						for (int i = 0; i < getGroup(groupPosition).getChild().size(); i++) {
							getGroup(groupPosition).getChild().get(i).setSelect(false);
						}
					} else {
						// Selecting a group selects all its members, then rechecks whether every
						// sibling group under the parent node is now selected.
						getGroup(groupPosition).setSelect(true);
						for (int i = 0; i < getGroup(groupPosition).getChild().size(); i++) {
							getGroup(groupPosition).getChild().get(i).setSelect(true);
						}
						
						boolean pAllChoose=true;  //是否全选
						// For example, sibling groups flagged true, false leave the parent node
						// unselected.
						for (int i = 0; i < superTreeViewAdapter.GetTreeNode().get(groupPositionP)
								.getChild().size(); i++) {
							if (!superTreeViewAdapter.GetTreeNode().get(groupPositionP).getChild()
									.get(i).isSelect()) {
								pAllChoose = false;
							}
						}
						
						if(pAllChoose == true){
							superTreeViewAdapter.GetTreeNode().get(groupPositionP).setSelect(true);
						}else{
							superTreeViewAdapter.GetTreeNode().get(groupPositionP).setSelect(false);
						}
					}
				}
				notifyDataSetChanged();
				superTreeViewAdapter.notifyDataSetChanged();
			}
		});
		
		name.setText(str);
		view.setPadding(Utils.dpToPixel(this.parentContext, PaddingLeft), 0, 0, 0);
		return view;
	}

	// getGroup和getChild的不同对于树形结构来说就不言而喻了
	@Override
	public DeptOrMemberBean getGroup(int groupPosition) {
		return treeNodes.get(groupPosition);
	}

	// 第一层的树形结总共有多少节点
	@Override
	public int getGroupCount() {
		return treeNodes.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are the group's index in treeNodes.
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
