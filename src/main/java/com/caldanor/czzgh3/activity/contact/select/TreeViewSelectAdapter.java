/*
 * Backs the inner level of a two-level contact picker: each group is a DeptOrMemberBean whose
 * getChild() list supplies the member rows. Group rows show a name, an expand arrow and a select
 * icon, and child rows show an avatar loaded through the activity's ImageFetcher, a name, a tel
 * and a mobile number. Selection is held in the beans' select flags. Clicking a child row or a
 * group's select icon updates those flags here and on the node at groupPositionP in the outer
 * SuperTreeViewSelectAdapter, then refreshes both adapters. In single-selection mode the select
 * icon is hidden, and tapping a child marks that member and clicks the activity's submit button.
 */
package com.caldanor.czzgh3.activity.contact.select;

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
    ContactsSelectListActivity parentContext;
    SuperTreeViewSelectAdapter superTreeViewAdapter;
    /**
     * Left indent in dp for every row. It is converted to pixels with Utils.dpToPixel and is also
     * used by ContactsSelectAdapter.
     */
    public final static int PaddingLeft = 36;
    private boolean isSingleSelection = false;
    /**
     * Row height in dp, used only by getTextView.
     */
    public final static int ItemHeight = 48;
    protected ImageFetcher mImageFetcher;
    private int myPaddingLeft = 0;
    /**
     * Group beans shown by this adapter. Each one's getChild() list gives the rows under it.
     */
    List<DeptOrMemberBean> treeNodes = new ArrayList<DeptOrMemberBean>();
    /**
     * Index into the outer adapter's GetTreeNode() list of the node whose select flag is kept in
     * step with the selections made here.
     */
    public int groupPositionP = 0;
    /**
     * Placeholder avatar, decoded once in the constructor and passed to every loadImage call.
     */
    private Bitmap defaultBitmap = null;

    public TreeViewSelectAdapter(SuperTreeViewSelectAdapter superTreeViewAdapter, int groupPositionP,
                                 ContactsSelectListActivity parentContext, int myPaddingLeft) {
        this.parentContext = parentContext;
        this.myPaddingLeft = myPaddingLeft;
        this.superTreeViewAdapter = superTreeViewAdapter;
        this.groupPositionP = groupPositionP;
        mImageFetcher = parentContext.getImageFetcher();
        defaultBitmap = BitmapFactory
                .decodeResource(this.parentContext.getResources(), R.drawable.default_avatar);
    }

    public void setIsSingleSelection(boolean isSingleSelection) {
        this.isSingleSelection = isSingleSelection;
    }

    public List<DeptOrMemberBean> GetTreeNode() {
        return treeNodes;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list, including
     * RemoveAll, show up on both sides.
     */
    public void UpdateTreeNode(List<DeptOrMemberBean> nodes) {
        treeNodes = nodes;
    }

    public void RemoveAll() {
        // Clears in place, which also empties any list previously handed in through UpdateTreeNode
        // or obtained through GetTreeNode.
        treeNodes.clear();
    }

    public DeptOrMemberBean getChild(int groupPosition, int childPosition) {
        return treeNodes.get(groupPosition).getChild().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public int getChildrenCount(int groupPosition) {
        return treeNodes.get(groupPosition).getChild().size();
    }

    /**
     * Builds a full-width row of ItemHeight dp (48 dp, converted to pixels) with its text centred
     * vertically and aligned left.
     */
    public static TextView getTextView(Context parent) {
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Utils.dpToPixel(parent, ItemHeight));
        TextView textView = new TextView(parent);
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        return textView;
    }

    public boolean hasStableIds() {
        return true;
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        LayoutInflater inflater_child = LayoutInflater.from(parentContext);
        // A new row is inflated on every call and convertView is ignored, so no view state carries
        // over between bindings.
        View layout = inflater_child.inflate(R.layout.contact_select_list_item, null);
        TextView childTextView_name = (TextView) layout.findViewById(R.id.name);
        TextView telTextView = (TextView) layout.findViewById(R.id.tel);
        TextView mobileTextView = (TextView) layout.findViewById(R.id.mobile);
        ImageView select = (ImageView) layout.findViewById(R.id.select);


        final ImageView avatarImageView = (ImageView) layout.findViewById(R.id.head_iv);


        // The image address is ServerUrl.IMAG_URL followed directly by the member's head_url.
        // defaultBitmap is passed along with it.
        mImageFetcher.loadImage(ServerUrl.IMAG_URL + getChild(groupPosition, childPosition).getHead_url(),
                avatarImageView, defaultBitmap);
        childTextView_name.setText(getChild(groupPosition, childPosition).getName());
        // Every literal "null" substring is removed before italicising: a tel of "null" shows as
        // empty, and "null123" shows as "123".
        telTextView.setText(Html.fromHtml("<i>"
                + getChild(groupPosition, childPosition).getTel().replace("null", "") + "</i>"));
        mobileTextView.setText(Html.fromHtml("<i>"
                + getChild(groupPosition, childPosition).getMobile().replace("null", "") + "</i>"));
        // single selection hides the checkbox
        if (isSingleSelection) {
            select.setVisibility(View.GONE);
        }

        if (getChild(groupPosition, childPosition).isSelect()) {
            select.setImageResource(R.drawable.contact_selected);
        } else {
            select.setImageResource(R.drawable.contact_disselect);
        }


        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Single mode only sets this member's flag to true, then triggers the activity's
                // submit button. The flags in the surrounding tree are not touched and the
                // adapters are not refreshed.
                if (isSingleSelection) {
                    getChild(groupPosition, childPosition).setSelect(true);
                    parentContext.submit.performClick();
                } else {
                    // Deselecting a child means its group and the outer node can no longer count
                    // as fully selected, so both flags are cleared.
                    if (getChild(groupPosition, childPosition).isSelect()) {
                        getChild(groupPosition, childPosition).setSelect(false);
                        getGroup(groupPosition).setSelect(false);
                        superTreeViewAdapter.GetTreeNode().get(groupPositionP).setSelect(false);
                    } else {//设置该Member选中
                        getChild(groupPosition, childPosition).setSelect(true);
                        //判断Child中是否全选中
                        boolean Selected = true;
                        for (int j = 0; j < getGroup(groupPosition).getChild().size(); j++) {
                            if (!getGroup(groupPosition).getChild().get(j).isSelect()) {
                                Selected = false;
                            }
                        }
                        if (Selected) {
                            getGroup(groupPosition).setSelect(true);
                            //判断Group是否全选中
                            boolean Selected1 = true;
                            for (int j = 0; j < superTreeViewAdapter.GetTreeNode().get(groupPositionP).getChild().size(); j++) {
                                if (!superTreeViewAdapter.GetTreeNode().get(groupPositionP).getChild().get(j).isSelect()) {
                                    Selected1 = false;
                                }
                            }
                            if (Selected1) {
                                superTreeViewAdapter.GetTreeNode().get(groupPositionP).setSelect(true);
                            } else {
                                superTreeViewAdapter.GetTreeNode().get(groupPositionP).setSelect(false);
                            }

                        } else {
                            getGroup(groupPosition).setSelect(false);
                            superTreeViewAdapter.GetTreeNode().get(groupPositionP).setSelect(false);
                        }
                    }
                    //刷新数据
                    notifyDataSetChanged();
                    superTreeViewAdapter.notifyDataSetChanged();
                }
            }
        });
        // Child rows are indented by PaddingLeft dp, converted to pixels.
        layout.setPadding(Utils.dpToPixel(parentContext, PaddingLeft), 0, 0, 0);
        return layout;
    }

    public DeptOrMemberBean getGroup(int groupPosition) {
        return treeNodes.get(groupPosition);
    }

    public int getGroupCount() {
        return treeNodes.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public android.view.View getGroupView(final int groupPosition, final boolean isExpanded, android.view.View convertView, ViewGroup parent) {
        String grouplabel = getGroup(groupPosition).getName();
        LayoutInflater inflater_group = LayoutInflater.from(parentContext);
        View layout = inflater_group.inflate(R.layout.layout, null);
        ImageView select = (ImageView) layout.findViewById(R.id.select);
        TextView textView_Category_name = (TextView) layout.findViewById(R.id.name);
        // single selection hides the checkbox
        if (isSingleSelection) {
            select.setVisibility(View.GONE);
        }
        if (getGroup(groupPosition).isSelect()) {
            select.setImageResource(R.drawable.contact_selected);
        } else {
            select.setImageResource(R.drawable.contact_disselect);
        }
        ImageView imageView_statu = (ImageView) layout.findViewById(R.id.statu_iv);
        // The arrow image follows the expanded state passed in by the list on each bind.
        if (isExpanded) {
            imageView_statu.setImageResource(R.drawable.shou);
        } else {
            imageView_statu.setImageResource(R.drawable.la);
        }

        // The listener sits only on the select icon. Tapping the rest of the group row changes no
        // selection here.
        select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Deselecting a group cascades down to all of its children and up to the outer
                // node.
                if (getGroup(groupPosition).isSelect()) {
                    getGroup(groupPosition).setSelect(false);
                    superTreeViewAdapter.GetTreeNode().get(groupPositionP).setSelect(false);
                    //group中的child全部置为false
                    for (int k = 0; k < getGroup(groupPosition).getChild().size(); k++) {
                        getGroup(groupPosition).getChild().get(k).setSelect(false);
                    }
                } else {
                    getGroup(groupPosition).setSelect(true);
                    //group中的child全部置为true
                    for (int k = 0; k < getGroup(groupPosition).getChild().size(); k++) {
                        getGroup(groupPosition).getChild().get(k).setSelect(true);
                    }
                    // After the cascade, the outer node is marked selected only if every one of
                    // its children is selected; otherwise its flag is cleared.
                    boolean Selected = true;
                    for (int j = 0; j < superTreeViewAdapter.GetTreeNode().get(groupPositionP).getChild().size(); j++) {
                        if (!superTreeViewAdapter.GetTreeNode().get(groupPositionP).getChild().get(j).isSelect()) {
                            Selected = false;
                        }
                    }
                    if (Selected) {
                        superTreeViewAdapter.GetTreeNode().get(groupPositionP).setSelect(true);
                    } else {
                        superTreeViewAdapter.GetTreeNode().get(groupPositionP).setSelect(false);
                    }
                }
                notifyDataSetChanged();
                superTreeViewAdapter.notifyDataSetChanged();

            }
        });


        // The label text is read from the group's name at the top of the method.
        textView_Category_name.setText(grouplabel);
        layout.setPadding(Utils.dpToPixel(parentContext, PaddingLeft), 0, 0, 0);
        return layout;
    }

    /**
     * Every child row reports itself as selectable, so the list lets child rows be clicked.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
