/*
 * Builds each tree row at run time instead of from a layout. It makes a horizontal row holding an
 * arrow label and a name label. The tree calls createNodeView once for each node and then calls
 * toggle when the node opens or closes. Both methods share the arrow field, so toggle only ever
 * changes the arrow of the row this holder built last.
 */
package com.caldanor.czzgh3.activity.HerFamily.admission.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;

/**
 * Tree row of a union: an arrow (right when collapsed, down when expanded) and the name.
 * Indentation comes from the tree's container style.
 */
public class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {
	private TextView arrow;

	public IconTreeItemHolder(Context context) {
		super(context);
	}

	@Override
	public View createNodeView(TreeNode node, IconTreeItem value) {
		// Sizes are given in dp and multiplied by the screen density. At density 2.0, the 44 dp
		// minimum height becomes 88 px and the 12 dp side padding becomes 24 px.
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setMinimumHeight((int) (44 * density));
		row.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
		arrow = new TextView(context);
		arrow.setTextSize(14);
		arrow.setTextColor(0xFF999999);
		arrow.setPadding(0, 0, (int) (8 * density), 0);
		// Must run after the arrow is created just above, because toggle writes into that field.
		// It sets the starting arrow from the node's current expanded state.
		toggle(node.isExpanded());
		TextView text = new TextView(context);
		text.setTextSize(16);
		text.setTextColor(0xFF333333);
		text.setText(value.text);
		row.addView(arrow);
		row.addView(text);
		return row;
	}

	@Override
	public void toggle(boolean active) {
		// Only the arrow character changes. The row is not rebuilt, and the icon and id of the
		// item are not used here.
		arrow.setText(active ? "\u25BE" : "\u25B8");
	}

	/**
	 * The value carried by one tree node. Only text is shown in the row.
	 */
	public static class IconTreeItem {
		public int icon;
		public String text;
		public String id;

		public IconTreeItem(int icon, String text, String id) {
			this.icon = icon;
			this.text = text;
			this.id = id;
		}
	}
}
