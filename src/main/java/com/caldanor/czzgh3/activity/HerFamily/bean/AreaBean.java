/*
 * One area entry, used for district, street and community alike. Each entry points to its parent
 * through parent_id. The picker shows the name as the entry's text.
 */
package com.caldanor.czzgh3.activity.HerFamily.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 区域（区/街道/社区同一结构，按 parent_id 归属上级）
 */
public class AreaBean implements IPickerViewData {
	private String id = "";
	private String name = "";
	private String parent_id = "";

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

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	@Override
	public String getPickerViewText() {
		return name;
	}

	/** 街道 */
	public static class StreetBean extends AreaBean {
	}

	/** 社区 */
	public static class VillageBean extends AreaBean {
	}
}
