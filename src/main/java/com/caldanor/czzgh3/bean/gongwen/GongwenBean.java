package com.caldanor.czzgh3.bean.gongwen;

import android.text.TextUtils;

import com.caldanor.czzgh3.bean.BaseBean;

/**
 * function: 公文列表中的bean
 */
public class GongwenBean extends BaseBean {

	private String is_verify = "";// 是否是代理人，0：否 1：是
	private String is_join = "";// 是否是保密人
	private String flag = "";// 通过此标示判断是否是保密公文，flag=1时是保密公文
	
	private String taskId = "";// taskId，为空或"null"时返回空串

	/**
	 * Returns "" when taskId is null, empty or the literal text "null", so callers need only one
	 * emptiness check. The setter stores the raw value.
	 */
	public String getTaskId() {
		if(TextUtils.isEmpty(taskId)||"null".equals(taskId)){
			return "";
		}
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getIs_verify() {
		return is_verify;
	}

	public void setIs_verify(String is_verify) {
		this.is_verify = is_verify;
	}

	public String getIs_join() {
		return is_join;
	}

	public void setIs_join(String is_join) {
		this.is_join = is_join;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

}
