/*
 * Models one node of a parent-linked tree. The id and pId are fixed at construction, while parent,
 * children and the expand flag are set afterwards by whoever builds the tree. Level, visibility
 * and icon are derived on each call by walking up the parent chain. No derived state is cached, so
 * they stay correct after any re-parenting or toggling.
 */
package com.caldanor.czzgh3.treeListView.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree node built by TreeListViewAdapter: its level counts from 0 at the roots, and its icon
 * shows whether it is open (-1 for a leaf).
 */
public class Node {
	private final int id;
	private final int pId;
	private final String name;
	private Node parent;
	private final List<Node> children = new ArrayList<Node>();
	private boolean expand;
	private boolean checked;
	private final boolean hideChecked;

	public Node(int id, int pId, String name, boolean hideChecked) {
		this.id = id;
		this.pId = pId;
		this.name = name;
		this.hideChecked = hideChecked;
	}

	public int getId() {
		return id;
	}

	public int getpId() {
		return pId;
	}

	public String getName() {
		return name;
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public List<Node> getChildren() {
		return children;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	public int getLevel() {
		// Recomputed by recursion on each call: a root gives 0, its child 1 and a grandchild 2.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	/** A node is shown when every ancestor is open. */
	public boolean isVisible() {
		return parent == null || (parent.isExpand() && parent.isVisible());
	}

	public int getIcon() {
		return isLeaf() ? -1 : expand ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float;
	}

	public boolean isChecked() {
		return checked;
	}

	public boolean isHideChecked() {
		return hideChecked;
	}
}
