/*
 * One node of a recursive organisation tree whose children are nodes of the same type. It is
 * Serializable, so a whole subtree travels together as long as every nested node serialises. Text
 * fields default to empty strings, and the select flag is mutable state kept on the node itself.
 */
package com.caldanor.czzgh3.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 组织树节点：部门（type "dept"）或成员。id 为 int_id，child 为下级节点。
 */
public class DeptOrMemberBean extends BaseBean implements Serializable {
	private String id = "";
	private String name = "";
	private String type = "";
	private String tel = "";
	private String mobile = "";
	private String account = "";
	private String head_url = "";
	private String pinyin = "";
	private String dept_id = "";
	private String dept_name = "";
	/**
	 * Selection lives in the bean, so every holder of the same node object sees the same selection
	 * state.
	 */
	private boolean select;
	/**
	 * Starts as an empty list, so a leaf can be iterated without a null check. setChild replaces
	 * the reference, and passing null removes that guarantee.
	 */
	private ArrayList<DeptOrMemberBean> child = new ArrayList<DeptOrMemberBean>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getHead_url() {
		return head_url;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getDept_id() {
		return dept_id;
	}

	public void setDept_id(String dept_id) {
		this.dept_id = dept_id;
	}

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	/**
	 * Returns the live list rather than a copy, so adding or removing entries changes this node
	 * directly.
	 */
	public ArrayList<DeptOrMemberBean> getChild() {
		return child;
	}

	public void setChild(ArrayList<DeptOrMemberBean> child) {
		this.child = child;
	}
}
