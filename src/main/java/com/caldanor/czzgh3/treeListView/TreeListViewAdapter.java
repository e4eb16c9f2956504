/*
 * The constructor reads id, pId and name from each bean by reflection into Nodes and links each
 * node to the first other node whose id equals its pId. It then reorders mAllNodes depth first
 * from the roots. mNodes is the visible subset shown by the ListView, rebuilt by refresh after
 * each expand or collapse. Subclasses only build each row's view.
 */
package com.caldanor.czzgh3.treeListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.caldanor.czzgh3.treeListView.bean.Node;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a flat list of beans as a tree in a ListView. Each bean needs the fields id and pId
 * (int) and name (String), as MyNodeBean has; a bean whose pId matches no id is a root. Nodes
 * above defaultExpandLevel start open, and a tap on a node with children opens or closes it.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * After construction, every reachable node in depth-first order, whether or not it is visible.
	 */
	protected List<Node> mAllNodes = new ArrayList<Node>();
	/**
	 * The rows currently shown. getView and the click listener use positions in this list.
	 */
	protected List<Node> mNodes = new ArrayList<Node>();

	public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel,
			boolean hideCheckBox) throws IllegalArgumentException, IllegalAccessException {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		for (T data : datas) {
			// A missing field throws IllegalArgumentException from field, and an id or pId that is
			// not an int fails in getInt.
			mAllNodes.add(new Node(field(data, "id").getInt(data), field(data, "pId").getInt(data),
					String.valueOf(field(data, "name").get(data)), hideCheckBox));
		}
		// Compares every pair of nodes. With duplicate ids, a node links only to the first
		// matching node in input order.
		for (Node node : mAllNodes) {
			for (Node other : mAllNodes) {
				// other != node keeps a bean whose pId equals its own id from becoming its own
				// parent; that bean becomes a root instead.
				if (other != node && other.getId() == node.getpId()) {
					node.setParent(other);
					other.getChildren().add(node);
					break;
				}
			}
		}
		// Goes depth first from each root in input order, so each node is followed by its
		// descendants. For example, roots A and B, where A has child C, give A, C, B.
		List<Node> ordered = new ArrayList<Node>();
		for (Node node : mAllNodes) {
			if (node.getParent() == null) {
				addInOrder(ordered, node, defaultExpandLevel);
			}
		}
		// Nodes in a parent cycle have no root, so they are dropped from the tree here.
		mAllNodes = ordered;
		refresh();
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Node node = mNodes.get(position);
				// Only nodes that are not leaves toggle, and refresh then rebuilds mNodes from the
				// new expand state.
				if (!node.isLeaf()) {
					node.setExpand(!node.isExpand());
					refresh();
				}
			}
		});
	}

	private static Field field(Object data, String name) {
		// Walks up the class chain so that fields declared in a superclass are found too.
		for (Class<?> c = data.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException(data.getClass().getName() + " has no field " + name);
	}

	private static void addInOrder(List<Node> ordered, Node node, int expandLevel) {
		// For example, with expandLevel 2, nodes at levels 0 and 1 start open and deeper nodes
		// start closed.
		node.setExpand(node.getLevel() < expandLevel);
		ordered.add(node);
		for (Node child : node.getChildren()) {
			addInOrder(ordered, child, expandLevel);
		}
	}

	private void refresh() {
		mNodes.clear();
		// Keeps the depth-first order of mAllNodes and leaves visibility to Node.
		for (Node node : mAllNodes) {
			if (node.isVisible()) {
				mNodes.add(node);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change when rows are expanded or collapsed.
		return position;
	}

	/**
	 * Indents each row by its level (30 px a level) around the subclass's view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Node node = mNodes.get(position);
		convertView = getConvertView(node, position, convertView, parent);
		// For example, level 2 gives 60 px of left padding. This overwrites any padding the
		// subclass set on the row.
		convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
		return convertView;
	}

	public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
