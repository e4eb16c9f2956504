/*
 * Renders each tree node of the base adapter into one list row: an icon, an optional check box and
 * the node's name. Row views are reused through a holder stored in the view tag.
 */
package com.caldanor.czzgh3.activity.HerFamily.admission;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.treeListView.TreeListViewAdapter;
import com.caldanor.czzgh3.treeListView.bean.Node;

import java.util.List;

public class MyTreeListViewAdapter<T> extends TreeListViewAdapter<T>
{

	public MyTreeListViewAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel,boolean hideCheckBox) throws IllegalArgumentException,
			IllegalAccessException
	{
		super(mTree, context, datas, defaultExpandLevel,hideCheckBox);
	}

	@Override
	public View getConvertView(Node node, int position, View convertView,
			ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			// Inflating against parent without attaching keeps the row's layout parameters from
			// list_item.
			convertView = mInflater.inflate(R.layout.list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.id_treenode_icon);
			viewHolder.label = (TextView) convertView
					.findViewById(R.id.id_treenode_name);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.id_treeNode_check);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// An icon of -1 means none. INVISIBLE rather than GONE keeps the icon's space, so labels
		// at the same level stay lined up.
		if (node.getIcon() == -1)
		{
			viewHolder.icon.setVisibility(View.INVISIBLE);
		} else
		{
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(node.getIcon());
		}
		if(node.isHideChecked())
		{
			viewHolder.checkBox.setVisibility(View.GONE);
		}else
		{
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			// The checked state is drawn with a background drawable instead of the check box's own
			// state.
			setCheckBoxBg(viewHolder.checkBox,node.isChecked());  
		}
		
		viewHolder.label.setText(node.getName());
		return convertView;
	}

	private final class ViewHolder
	{
		ImageView icon;
		CheckBox checkBox;
		TextView label;

	}
	/**
	 * Picks one of two backgrounds from isChecked; it is called only for rows whose check box is
	 * visible.
	 */
	private void setCheckBoxBg(CheckBox checkBox,boolean isChecked)
	{
		if(isChecked){
			checkBox.setBackgroundResource(R.drawable.check_box_bg_check);
		}else{
			checkBox.setBackgroundResource(R.drawable.check_box_bg);
		}
		
	}
}
