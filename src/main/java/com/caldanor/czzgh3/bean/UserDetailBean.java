package com.caldanor.czzgh3.bean;

import java.io.Serializable;

public class UserDetailBean extends BaseBean implements Serializable{
	public static final String NICK_NAME_FLAG_USERED="1";//已使用
	public static final String NICK_NAME_FLAG_NOT_USERED="0";//未使用
	private String password="";
	private String mobile="";
	private String int_id="";
	private String address="";
	private String username="";
	private String tel="";
	private String head_url="";
	private String sex="";
	private String email="";
	private String dept_name="";
	private String remark="";
	private String dept_id="";
	
	private String jifen="";
	private String liul="";
	private String nature="";
	private String sign_time="";
	private String nick_name="";//昵称
	private String nick_name_flag="";//是否使用过昵称的标记(1:使用过,0:没使用过)
	private String account="";
	private String workstatus;
	

	public String getWorkstatus() {
		return workstatus;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public void setWorkstatus(String workstatus) {
		this.workstatus = workstatus;
	}
	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public String getNick_name_flag() {
		return nick_name_flag;
	}
	public void setNick_name_flag(String nick_name_flag) {
		this.nick_name_flag = nick_name_flag;
	}
	public String getJifen() {
		return jifen;
	}
	public void setJifen(String jifen) {
		this.jifen = jifen;
	}
	public String getLiul() {
		return liul;
	}
	public void setLiul(String liul) {
		this.liul = liul;
	}
	public String getNature() {
		return nature;
	}
	public void setNature(String nature) {
		this.nature = nature;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getMobile() {
		if("null".equals(mobile)){
			return "";
		}
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getInt_id() {
		return int_id;
	}
	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTel() {
		if("null".equals(tel)){
			return "";
		}
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getHead_url() {
		if("null".equals(head_url)){
			return "";
		}
		return head_url;
	}
	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getEmail() {
		if("null".equals(email)){
			return "";
		}
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getDept_name() {
		if("null".equals(dept_name)){
			return "";
		}
		return dept_name;
	}
	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getDept_id() {
		return dept_id;
	}
	public void setDept_id(String dept_id) {
		this.dept_id = dept_id;
	}
	public String getUsername() {
		if("null".equals(username)){
			return "";
		}
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	public String getSign_time() {
		return sign_time;
	}
	public void setSign_time(String sign_time) {
		this.sign_time = sign_time;
	}
	
}
