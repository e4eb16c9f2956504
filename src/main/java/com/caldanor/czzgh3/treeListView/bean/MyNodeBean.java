/*
 * Holds one tree row's id, parent id and name, all set once by the constructor; only id and name
 * have getters here.
 */
package com.caldanor.czzgh3.treeListView.bean;

/**
 * One row of a tree list: its id, its parent's id (pId) and its name; TreeListViewAdapter reads
 * these three fields.
 */
public class MyNodeBean {
	private int id;
	private int pId;
	private String name;

	public MyNodeBean(int id, int pId, String name) {
		this.id = id;
		this.pId = pId;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
