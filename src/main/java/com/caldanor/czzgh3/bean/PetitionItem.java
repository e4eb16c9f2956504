/*
 * Read-only letter entry holding the letter, its reply text, the author id and the creation time.
 */
package com.caldanor.czzgh3.bean;

/**
 * 来信条目。status：0 已提交，其他为已答复。
 */
public class PetitionItem extends BaseBean {
	private String int_id = "";
	private String title = "";
	private String content = "";
	private String apply_content = "";
	private String create_time = "";
	private String create_user_id = "";
	/**
	 * An int, so an unset value reads 0 and falls into the submitted case. Every other number
	 * counts as answered.
	 */
	private int status;

	public String getInt_id() {
		return int_id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getApply_content() {
		return apply_content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getCreate_user_id() {
		return create_user_id;
	}

	public int getStatus() {
		return status;
	}
}
