/*
 * Shows a department and member tree as a two-level expandable list where people can be picked,
 * either many at a time or one at a time. UpdateTreeNode must run before the list draws, because
 * it sets the groups and builds status, the per-child expansion flags that getChildView reads by
 * index. A child of type "dept" is drawn as its own nested ExpandableListView, backed by a
 * TreeViewSelectAdapter holding that one department. That nested view is rebuilt on each call, so
 * its expanded state is kept in status and restored. Member rows and department headers toggle
 * isSelect on the shared beans, push the change up to the group or down to its children, then
 * redraw through notifyDataSetChanged.
 */
package com.caldanor.czzgh3.activity.contact.select;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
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
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SuperTreeViewSelectAdapter extends BaseExpandableListAdapter {

    /**
     * The top-level groups. UpdateTreeNode replaces this with the caller's own list object rather
     * than a copy.
     */
    private List<DeptOrMemberBean> deptOrMemberBeanList = new ArrayList<>();//初始数据
    /**
     * The outer index is the group position and the inner index is the child position. An entry is
     * true when the nested tree drawn for that child was last toggled open.
     */
    private ArrayList<ArrayList<Boolean>> status = new ArrayList<ArrayList<Boolean>>();//记录所有tableView的展开状态
    /**
     * Supplies resources, layout inflation and the image fetcher, and holds the submit button that
     * single selection clicks.
     */
    private ContactsSelectListActivity parentContext;
    /**
     * When true, the check icons are hidden and tapping a member submits at once instead of
     * toggling it.
     */
    private boolean isSingleSelection = false;
    /**
     * Decoded once in the constructor and passed to every avatar load as the placeholder image.
     */
    private Bitmap defaultBitmap = null;

    /**
     * Passed on to each nested department tree, so child clicks inside any nested level reach the
     * same listener.
     */
    private ExpandableListView.OnChildClickListener stvClickEvent;

    public SuperTreeViewSelectAdapter(ContactsSelectListActivity context, ExpandableListView.OnChildClickListener stvClickEvent) {
        parentContext = context;
        this.stvClickEvent = stvClickEvent;
        defaultBitmap = BitmapFactory.decodeResource(parentContext.getResources(),
                R.drawable.default_avatar);
    }

    /**
     * This only affects rows built after the call; each nested adapter copies the value when
     * getChildView creates it.
     */
    public void setIsSingleSelection(boolean ss) {
        isSingleSelection = ss;
    }

    /**
     * 获取节点
     */
    public List<DeptOrMemberBean> GetTreeNode() {
        return deptOrMemberBeanList;
    }

    /**
     * 更新数据
     */
    public void UpdateTreeNode(List<DeptOrMemberBean> nodes) {
        // One all-false row per group is appended to status, sized to that group's child count.
        // For example, groups with 3 and 0 children add [[false,false,false],[]]. The indices line
        // up with the groups only if status was empty beforehand, for example after RemoveAll.
        deptOrMemberBeanList = nodes;
        for (int i = 0; i < deptOrMemberBeanList.size(); i++) {
            DeptOrMemberBean deptOrMemberBean = deptOrMemberBeanList.get(i);
            ArrayList<Boolean> itemTem = new ArrayList<Boolean>();
            for (int j = 0; j < deptOrMemberBean.getChild().size(); j++) {
                itemTem.add(false);
            }
            status.add(itemTem);
        }
    }

    /**
     * Because deptOrMemberBeanList is the list passed to UpdateTreeNode, clearing it also empties
     * the caller's list.
     */
    public void RemoveAll() {
        deptOrMemberBeanList.clear();
        status.clear();
    }


    @Override
    public DeptOrMemberBean getChild(int groupPosition, int childPosition) {
        return deptOrMemberBeanList.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just their positions inside the group.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return deptOrMemberBeanList.get(groupPosition).getChild().size();
    }


    /**
     * Each nested tree starts exactly one row high (ItemHeight dp), so when collapsed it shows
     * only its department header.
     */
    public ExpandableListView getExpandableListView() {
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Utils.dpToPixel(parentContext, TreeViewSelectAdapter.ItemHeight));
        ExpandableListView expandableListView = new ExpandableListView(parentContext);
        expandableListView.setLayoutParams(lp);
        return expandableListView;
    }

    @SuppressLint("NewApi")
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, final ViewGroup parent) {

        final DeptOrMemberBean deptOrMember = getChild(groupPosition, childPosition);

        // Children are split by type: "dept" children become a nested tree, and anything else
        // becomes a member row. convertView is never reused, so a fresh view is built on every
        // call.
        if (deptOrMember.getType().equals("dept")) {

            final ExpandableListView treeView = getExpandableListView();
            // The nested adapter receives this adapter and the group position, and the click
            // listener below reads its groupPositionP to find the right status row.
            final TreeViewSelectAdapter tvAdapter = new TreeViewSelectAdapter(this, groupPosition, parentContext, Utils.dpToPixel(parentContext, TreeViewSelectAdapter.PaddingLeft));
            List<DeptOrMemberBean> itParent = new ArrayList<>();
            // The department is wrapped in a one-item list so the nested tree has a single group
            // at index 0, which is the index expandGroup(0) uses.
            itParent.add(deptOrMember);
            tvAdapter.UpdateTreeNode(itParent);
            treeView.setAdapter(tvAdapter);
            treeView.setDivider(null);
            treeView.setGroupIndicator(null);
            tvAdapter.setIsSingleSelection(isSingleSelection);
            treeView.setOnChildClickListener(stvClickEvent);

            treeView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int gp) {
                    //重新计算 childView 的尺寸
                    int totalHeight = 0;
                    // The nested list cannot size itself inside this row. Each of its child views
                    // is therefore built and measured with an unspecified spec, and the heights
                    // are summed. For example, three 40px children plus a 48px header row give
                    // 168px.
                    int groupCount = tvAdapter.getChildrenCount(gp);
                    for (int i = 0; i < groupCount; i++) {
                        View childView = tvAdapter.getChildView(gp, i, true, null, treeView);
                        childView.measure(0, 0);
                        totalHeight += childView.getMeasuredHeight();
                    }
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            totalHeight + Utils.dpToPixel(parentContext, TreeViewSelectAdapter.ItemHeight));
                    treeView.setLayoutParams(lp);
                }
            });

            treeView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int gp) {
                    // On collapse the nested tree shrinks back to the height of its header row
                    // alone.
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            Utils.dpToPixel(parentContext, TreeViewSelectAdapter.ItemHeight));
                    treeView.setLayoutParams(lp);
                }
            });

            // Indents the nested tree by PaddingLeft dp so the deeper level sits further right.
            treeView.setPadding(Utils.dpToPixel(parentContext, TreeViewSelectAdapter.PaddingLeft), 0, 0, 0);

            //储存expandableListView展开信息
            if (status.get(groupPosition).get(childPosition))
                treeView.expandGroup(0);
            // The status flag is flipped by removing and re-inserting it at the same index. This
            // lets the next rebuild of this row re-open the tree through expandGroup(0). Returning
            // false keeps the default expand or collapse behaviour.
            treeView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int p2, long p3) {
                    int groupPositionP = tvAdapter.groupPositionP;
                    boolean state = status.get(groupPositionP).get(childPosition);
                    status.get(groupPositionP).remove(childPosition);
                    status.get(groupPositionP).add(childPosition, !state);
                    return false;
                }
            });


            return treeView;
        }

        // Member row: the layout is inflated without a parent, and padding is set by hand further
        // down.
        convertView = LayoutInflater.from(parentContext).inflate(R.layout.contact_select_list_item, null);

        TextView name = convertView.findViewById(R.id.name);
        TextView tel = (TextView) convertView.findViewById(R.id.tel);
        TextView mobile = convertView.findViewById(R.id.mobile);
        ImageView selectIv = convertView.findViewById(R.id.select);
        ImageView headIv = convertView.findViewById(R.id.head_iv);

        //load image
        parentContext.getImageFetcher().loadImage(ServerUrl.IMAG_URL + getChild(groupPosition, childPosition).getHead_url(), headIv, defaultBitmap);

        name.setText(getChild(groupPosition, childPosition).getName());
        // The text is wrapped in <i> and parsed by Html.fromHtml, so it shows in italics. The
        // literal text "null" is removed, so a number stored as "null" shows as blank. getTel and
        // getMobile must not return null, or replace throws.
        tel.setText(Html.fromHtml("<i>" + getChild(groupPosition, childPosition).getTel().replace("null", "") + "</i>"));
        mobile.setText(Html.fromHtml("<i>" + getChild(groupPosition, childPosition).getMobile().replace("null", "") + "</i>"));

        // Only the icon's visibility changes here; the selected or unselected image is still set
        // below.
        if (isSingleSelection) {
            selectIv.setVisibility(View.GONE);
        }

        if (getChild(groupPosition, childPosition).isSelect()) {
            selectIv.setImageResource(R.drawable.contact_selected);
        } else {
            selectIv.setImageResource(R.drawable.contact_disselect);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // In single selection, only this member is marked and the activity's submit button
                // is clicked. No other selections are cleared here, and no redraw happens here.
                if (isSingleSelection) {
                    getChild(groupPosition, childPosition).setSelect(true);
                    parentContext.submit.performClick();
                } else {

                    // Deselecting a member also clears its group's flag. Selecting one sets the
                    // group flag only if every sibling is now selected. For example, with 2 of 3
                    // already picked, picking the third selects the group.
                    if (getChild(groupPosition, childPosition).isSelect()) {
                        getChild(groupPosition, childPosition).setSelect(false);
                        getGroup(groupPosition).setSelect(false);
                    } else {

                        getChild(groupPosition, childPosition).setSelect(true);

                        boolean all = true;
                        for (int i = 0; i < getGroup(groupPosition).getChild().size(); i++) {
                            if (!getGroup(groupPosition).getChild().get(i).isSelect()) {
                                all = false;
                            }
                        }
                        if (all) {
                            getGroup(groupPosition).setSelect(true);
                        } else {
                            getGroup(groupPosition).setSelect(false);
                        }
                    }

                    // Redraws the whole tree so the group header icon matches the new child
                    // states.
                    notifyDataSetChanged();
                }
            }
        });

        convertView.setPadding(Utils.dpToPixel(parentContext, TreeViewSelectAdapter.PaddingLeft), 0, 0, 0);

        return convertView;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // A top-level "dept" group gets the title layout, with a select icon and an expand arrow.
        if (getGroup(groupPosition).getType().equals("dept")) {
            String title;
            title = getGroup(groupPosition).getName();
            convertView = LayoutInflater.from(parentContext).inflate(R.layout.contact_title_layout, null);
            ImageView select = (ImageView) convertView.findViewById(R.id.select);
            TextView name = convertView.findViewById(R.id.name);

            if (isSingleSelection) {
                select.setVisibility(View.GONE);
                convertView.findViewById(R.id.select_title).setVisibility(View.GONE);
            }


            if (getGroup(groupPosition).isSelect()) {
                select.setImageResource(R.drawable.contact_selected);
            } else {
                select.setImageResource(R.drawable.contact_disselect);
            }


            ImageView titleImage = convertView.findViewById(R.id.statu_iv);
            // The arrow image follows the expanded state: shou when open, la when closed.
            if (isExpanded) {
                titleImage.setImageResource(R.drawable.shou);
            } else {
                titleImage.setImageResource(R.drawable.la);
            }

            // Toggling the header sets the group, its children and their children to the new
            // value. The cascade stops after two levels, so deeper entries keep their old flags.
            select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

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

                    SuperTreeViewSelectAdapter.this.notifyDataSetChanged();

                }
            });

            name.setText(title);
            convertView.setPadding(Utils.dpToPixel(parentContext, TreeViewSelectAdapter.PaddingLeft), 0, 0, 0);
            return convertView;
        }

        // A top-level member is drawn with the member row layout with space_tv shown. No avatar is
        // loaded for it.
        convertView = LayoutInflater.from(parentContext).inflate(R.layout.contact_select_list_item, null);

        TextView name = convertView.findViewById(R.id.name);
        TextView tel = (TextView) convertView.findViewById(R.id.tel);
        TextView mobile = convertView.findViewById(R.id.mobile);
        ImageView selectIv = convertView.findViewById(R.id.select);
        convertView.findViewById(R.id.space_tv).setVisibility(View.VISIBLE);


        if (isSingleSelection) {
            selectIv.setVisibility(View.GONE);
        }

        name.setText(getGroup(groupPosition).getName());
        tel.setText(Html.fromHtml("<i>" + getGroup(groupPosition).getTel().replace("null", "") + "</i>"));
        mobile.setText(Html.fromHtml("<i>" + getGroup(groupPosition).getMobile().replace("null", "") + "</i>"));

        if (getGroup(groupPosition).isSelect()) {
            selectIv.setImageResource(R.drawable.contact_selected);
        } else {
            selectIv.setImageResource(R.drawable.contact_disselect);
        }

        // Deselecting clears the flag. Selecting sets it, then rechecks this bean's own children.
        // If any child is unselected the flag ends up false. A member with no children stays
        // selected.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (getGroup(groupPosition).isSelect()) {
                    getGroup(groupPosition).setSelect(false);
                    getGroup(groupPosition).setSelect(false);
                } else {
                    getGroup(groupPosition).setSelect(true);
                    boolean all = true;
                    for (int i = 0; i < getGroup(groupPosition).getChild().size(); i++) {
                        if (!getGroup(groupPosition).getChild().get(i).isSelect()) {
                            all = false;
                        }
                    }
                    if (all) {
                        getGroup(groupPosition).setSelect(true);
                    } else {
                        getGroup(groupPosition).setSelect(false);
                    }
                }

                notifyDataSetChanged();

            }
        });

        convertView.setPadding(Utils.dpToPixel(parentContext, TreeViewSelectAdapter.PaddingLeft), 0, 0, 0);
        return convertView;


    }

    /**
     * Positions outside the list throw, since this is a plain List.get.
     */
    @Override
    public DeptOrMemberBean getGroup(int groupPosition) {
        return deptOrMemberBeanList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return deptOrMemberBeanList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are their positions in the list.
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


    /**
     * After redrawing, status is rebuilt as all-false rows only when it is empty. This means a
     * getChildView that follows finds an entry for each group and child. A non-empty status is
     * left as it is, even if the child counts have changed.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        //避免其他情况发生，进行补锅
        if (status.size() <= 0) {
            for (int i = 0; i < deptOrMemberBeanList.size(); i++) {
                DeptOrMemberBean itParent = deptOrMemberBeanList.get(i);
                ArrayList<Boolean> itemTem = new ArrayList<Boolean>();
                for (int j = 0; j < itParent.getChild().size(); j++) {
                    itemTem.add(false);
                }
                status.add(itemTem);
            }
        }
    }
}
