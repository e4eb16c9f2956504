/*
 * Backs the outer ExpandableListView of the department picker. Each group is a top-level
 * department and each child is one of its direct children. A child that is a department is drawn
 * as a freshly built nested ExpandableListView backed by TreeViewSelectAdapter; its height is set
 * by hand on expand and collapse, and its expanded state is kept in status so it survives view
 * rebuilds. The group list is the activity's group_new held by reference: the activity fills it
 * and calls notifyDataSetChanged, which builds status the first time the list is non-empty.
 * Tapping a group's check icon cascades selection flags two levels down in multi-selection mode,
 * or submits at once in single mode.
 */
package com.caldanor.czzgh3.activity.contact.select2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.DeptOrMemberBean;
import com.caldanor.czzgh3.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录存在group和group的child为某个组struct
 * 
 */
public class SuperTreeViewSelectAdapter extends BaseExpandableListAdapter{
    /**
     * Replaced by reference in UpdateTreeNode, so it is the caller's own list, not a copy.
     */
    private List<DeptOrMemberBean> deptOrMemberBeanList = new ArrayList<DeptOrMemberBean>();
    /** 每个子部门是否展开 */
    private ArrayList<ArrayList<Boolean>> status = new ArrayList<ArrayList<Boolean>>();
    
    /**
     * Used for resources and inflation, and to trigger the activity's submit button in
     * single-selection mode.
     */
    private DepartSelectListActivity parentContext;

    private boolean isSingleSelection = false;
    
    /**
     * Set on each nested department tree built in getChildView.
     */
    private ExpandableListView.OnChildClickListener stvClickEvent;
    
    private Bitmap defaultBitmap = null;
    
    public SuperTreeViewSelectAdapter(DepartSelectListActivity context, ExpandableListView.OnChildClickListener stvClickEvent)
    {
        this.parentContext = context;
        this.stvClickEvent = stvClickEvent;
        this.defaultBitmap = BitmapFactory.decodeResource(this.parentContext.getResources(), R.drawable.default_avatar);
    }
    
    public void setIsSingleSelection(boolean isSingleSelection){
        this.isSingleSelection = isSingleSelection;
    }
   
    public List<DeptOrMemberBean> GetTreeNode() {
        return deptOrMemberBeanList;
    }

    /**
     * Appends status rows without clearing old ones; with an empty list nothing is added, which
     * leaves the fill to notifyDataSetChanged.
     */
    public void UpdateTreeNode(List<DeptOrMemberBean> node) {
        this.deptOrMemberBeanList = node;
        for (int m = 0; m < deptOrMemberBeanList.size(); m++) {
            DeptOrMemberBean stNode = deptOrMemberBeanList.get(m);
            ArrayList<Boolean> inStatus = new ArrayList<Boolean>();
            for (int k = 0; k < stNode.getChild().size(); k++)
            {
                inStatus.add(false);
            }
            this.status.add(inStatus);
        }
    }
    
    /**
     * Clears the shared list itself, so the activity's group_new is emptied too.
     */
    public void RemoveAll()
    {
        deptOrMemberBeanList.clear();
        status.clear();
    }
    

    // 得到子项
   @Override
    public DeptOrMemberBean getChild(int groupPosition, int childPosition) {
        return deptOrMemberBeanList.get(groupPosition).getChild().get(childPosition);
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions.
        return childPosition;
    }

    // 子项数量
    @Override
    public int getChildrenCount(int groupPosition) {
        return deptOrMemberBeanList.get(groupPosition).getChild().size();
    }

    /**
     * Starts at the height of one row, which shows only the nested tree's header.
     */
    public ExpandableListView getExpandableListView(){
        
        ExpandableListView tree = new ExpandableListView(parentContext);            
        tree.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,Utils.dpToPixel(parentContext, TreeViewSelectAdapter.ItemHeight)));
           
        return tree;
    }

    // 子项视图，部门显示为可展开的子树
    @SuppressLint("NewApi")
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent)
    { 
       
        // Only department children get a view built here; any other child type returns convertView
        // unchanged.
        DeptOrMemberBean stNode = getChild(groupPosition, childPosition);
        if(stNode.getType().equals("dept")){
            final ExpandableListView tree = getExpandableListView();
            // A new nested adapter and tree are built on every call; the nested adapter holds a
            // single group, this child department.
            final TreeViewSelectAdapter adapter = new TreeViewSelectAdapter(this, groupPosition, parentContext, Utils.dpToPixel(parentContext, TreeViewSelectAdapter.PaddingLeft));
            List<DeptOrMemberBean> node = new ArrayList<DeptOrMemberBean>();
            node.add(stNode);
            adapter.UpdateTreeNode(node);
            tree.setAdapter(adapter);
            tree.setDivider(null);
            tree.setGroupIndicator(null);
            adapter.setIsSingleSelection(isSingleSelection);
            tree.setOnChildClickListener(stvClickEvent);
            // A nested tree does not grow with its content here, so its height is set by hand: one
            // header row plus the measured height of every child row. If ItemHeight gives 48 px
            // and three children measure 48 px each, the height becomes 192 px.
            tree.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {            
                @Override
                public void onGroupExpand(int gpPosition) {
                    int groupCount = adapter.getChildrenCount(gpPosition);
                    int selecHeight = 0;
                    for (int j = 0; j < groupCount; j++) {
                        View groupItem = adapter.getChildView(gpPosition, j, true, null, tree);
                        groupItem.measure(0, 0);
                        int singleHeight = groupItem.getMeasuredHeight();
                        selecHeight += singleHeight;
                    }
                    tree.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,selecHeight + Utils.dpToPixel(parentContext, TreeViewSelectAdapter.ItemHeight)));
                }
            });
            tree.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                
                @Override
                public void onGroupCollapse(int groupPosition) {
                    
                    // Back to the header row only.
                    tree.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,Utils.dpToPixel(parentContext, TreeViewSelectAdapter.ItemHeight)));
                }
            });
            tree.setPadding(Utils.dpToPixel(parentContext, TreeViewSelectAdapter.PaddingLeft), 0, 0, 0);
            // Restores the expanded state recorded for this child, since the tree was just
            // rebuilt.
            if (status.get(groupPosition).get(childPosition)) {
                tree.expandGroup(0);
            }
            
            tree.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int m, long id) {

                    // Toggles the stored flag at the group index the nested adapter reports, by
                    // removing the entry and reinserting its inverse at the same index so the list
                    // size stays the same. Returning false lets the tree expand or collapse as
                    // usual, which in turn fires the height listeners above.
                    int p = adapter.groupPositionP;
                   
                    boolean st = status.get(p).get(childPosition);
                    status.get(p).remove(childPosition);
                    status.get(p).add(childPosition, !st);
                     
                    return false;
                }
            });
            return tree;  
       }else{
           return convertView;
       }

    }

    // 设置父项
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        if(getGroup(groupPosition).getType().equals("dept")){
            final String groupName = getGroup(groupPosition).getName();
            // A new row is inflated on every call; convertView is not reused for department
            // groups.
            final View itemView = LayoutInflater.from(parentContext).inflate(R.layout.contact_title_layout, null);
            final ImageView selectIcon = (ImageView) itemView.findViewById(R.id.select);
            TextView groupNameTv = (TextView) itemView.findViewById(R.id.name);
            itemView.findViewById(R.id.select_title).setVisibility(View.GONE);
            if(getGroup(groupPosition).isSelect()){
                selectIcon.setImageResource(R.drawable.contact_selected);
            }else {
                selectIcon.setImageResource(R.drawable.contact_disselect);
            }
            ImageView up_downIcon = (ImageView) itemView.findViewById(R.id.statu_iv);
            // The expanded icon is shown only when the group is expanded and has children.
            if(isExpanded && getChildrenCount(groupPosition)>0){
             up_downIcon.setImageResource(R.drawable.shou);
            }else{
             up_downIcon.setImageResource(R.drawable.la);
            }
            selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single selection marks this group and clicks the activity's submit button,
                    // which collects the selection and closes the screen if anything is selected.
                    if (isSingleSelection) {
                        getGroup(groupPosition).setSelect(true);
                        parentContext.submit.performClick();
                    } else {
                        // Toggles the group and sets the same flag on its children and
                        // grandchildren; nodes deeper than that are left as they were.
                        if (getGroup(groupPosition).isSelect()) {
                            getGroup(groupPosition).setSelect(false);
                            for (int i = 0; i < getGroup(groupPosition).getChild().size(); i++) {
                                getGroup(groupPosition).getChild().get(i).setSelect(false);
                                for (int j = 0; j < getGroup(groupPosition).getChild().get(i).getChild().size(); j++) {
                                    getGroup(groupPosition).getChild().get(i).getChild().get(j).setSelect(false);
                                }
                            }
                        } else {
                            getGroup(groupPosition).setSelect(true);
                            for (int i = 0; i < getGroup(groupPosition).getChild().size(); i++) {
                                getGroup(groupPosition).getChild().get(i).setSelect(true);
                                for (int j = 0; j < getGroup(groupPosition).getChild().get(i).getChild().size(); j++) {
                                    getGroup(groupPosition).getChild().get(i).getChild().get(j).setSelect(true);
                                }
                            }
                        }
                        // Redraws the rows so the cascaded flags show.
                        notifyDataSetChanged();
                    }
                    
                }
            });
            
            groupNameTv.setText(groupName);
            itemView.setPadding(Utils.dpToPixel(parentContext, TreeViewSelectAdapter.PaddingLeft), 0, 0, 0);
            return itemView;      
       }else{
      
           return convertView;
     }           
    }
    
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return deptOrMemberBeanList.size();
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
    
    @Override
    public DeptOrMemberBean getGroup(int groupPosition)
    {
        return deptOrMemberBeanList.get(groupPosition);
    }
    
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Status is built only while empty. This is how it gets filled after the activity refills
        // group_new in place, and later calls keep the existing expansion flags.
        if (status.size() > 0) {
        } else {
            for (int m = 0; m < deptOrMemberBeanList.size(); m++) {
                DeptOrMemberBean stNode = deptOrMemberBeanList.get(m);
                ArrayList<Boolean> inStatus = new ArrayList<Boolean>();
                for (int k = 0; k < stNode.getChild().size(); k++) {
                    inStatus.add(false);
                }
                this.status.add(inStatus);
            }
        }
    }
 
}
