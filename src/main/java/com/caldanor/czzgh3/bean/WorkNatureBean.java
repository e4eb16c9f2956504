package com.caldanor.czzgh3.bean;

import java.io.Serializable;

public class WorkNatureBean extends BaseBean implements Serializable{
	private String int_id="";
	private String nature_name="";
	public String getInt_id() {
		return int_id;
	}
	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}
	public String getNature_name() {
		return nature_name;
	}
	public void setNature_name(String nature_name) {
		this.nature_name = nature_name;
	}
	
	
}
