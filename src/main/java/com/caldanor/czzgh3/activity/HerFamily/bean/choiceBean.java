/*
 * A picker option that shows its name and carries its code as the chosen value.
 */
package com.caldanor.czzgh3.activity.HerFamily.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 选择器选项：显示名与代码
 */
public class choiceBean implements IPickerViewData {
	private String name = "";
	/**
	 * Read by the caller after the user picks. The picker itself only uses the name.
	 */
	private String code = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String getPickerViewText() {
		return name;
	}
}
