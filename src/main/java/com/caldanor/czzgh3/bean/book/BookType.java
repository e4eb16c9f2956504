package com.caldanor.czzgh3.bean.book;

import com.caldanor.czzgh3.bean.BaseBean;

public class BookType extends BaseBean{
	private String type_name="";
	private int order_index=0;
	private String int_id="";
	
	public String getInt_id() {
		return int_id;
	}
	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public int getOrder_index() {
		return order_index;
	}
	public void setOrder_index(int order_index) {
		this.order_index = order_index;
	}
	
}
