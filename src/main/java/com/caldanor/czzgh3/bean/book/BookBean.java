package com.caldanor.czzgh3.bean.book;

import com.caldanor.czzgh3.bean.BaseBean;

public class BookBean extends BaseBean{
	private String int_id="";
	private String time_stamp="";
	private String create_time="";
	private String book_title="";
	private String book_font_img_id="";
	private MyFile book_font_img=new MyFile();
	
	private String user_id="";
	private int order_index=0;
	private int is_new=0 ;
	private String book_file_id="";
	private MyFile book_file=new MyFile();
	private String book_voice_id="";
	private String book_voice="";
	private String book_desc="";
	private String book_desc_txt="";
	private String book_type_id="";
	private String book_type_name="";
	private int is_top =0;
	private String visit_count="";
	private String type="";
	private int is_in_bookshelf=0;
	private boolean is_select=false;
	
	public boolean isIs_select() {
		return is_select;
	}
	public void setIs_select(boolean is_select) {
		this.is_select = is_select;
	}
	public int getIs_in_bookshelf() {
		return is_in_bookshelf;
	}
	public String getInt_id() {
		return int_id;
	}
	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}
	public String getTime_stamp() {
		return time_stamp;
	}
	public void setTime_stamp(String time_stamp) {
		this.time_stamp = time_stamp;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getBook_title() {
		return book_title;
	}
	public void setBook_title(String book_title) {
		this.book_title = book_title;
	}
	public String getBook_font_img_id() {
		return book_font_img_id;
	}
	public void setBook_font_img_id(String book_font_img_id) {
		this.book_font_img_id = book_font_img_id;
	}
	public MyFile getBook_font_img() {
		return book_font_img;
	}
	public void setBook_font_img(MyFile book_font_img) {
		this.book_font_img = book_font_img;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public int getOrder_index() {
		return order_index;
	}
	public void setOrder_index(int order_index) {
		this.order_index = order_index;
	}
	public String getBook_file_id() {
		return book_file_id;
	}
	public void setBook_file_id(String book_file_id) {
		this.book_file_id = book_file_id;
	}
	public MyFile getBook_file() {
		return book_file;
	}
	public void setBook_file(MyFile book_file) {
		this.book_file = book_file;
	}
	public String getBook_voice_id() {
		return book_voice_id;
	}
	public void setBook_voice_id(String book_voice_id) {
		this.book_voice_id = book_voice_id;
	}
	public String getBook_voice() {
		return book_voice;
	}
	public void setBook_voice(String book_voice) {
		this.book_voice = book_voice;
	}
	public String getBook_desc() {
		return book_desc;
	}
	public void setBook_desc(String book_desc) {
		this.book_desc = book_desc;
	}
	public String getBook_desc_txt() {
		return book_desc_txt;
	}
	public void setBook_desc_txt(String book_desc_txt) {
		this.book_desc_txt = book_desc_txt;
	}
	public String getBook_type_id() {
		return book_type_id;
	}
	public void setBook_type_id(String book_type_id) {
		this.book_type_id = book_type_id;
	}
	public String getBook_type_name() {
		return book_type_name;
	}
	public void setBook_type_name(String book_type_name) {
		this.book_type_name = book_type_name;
	}
	public String getVisit_count() {
		return visit_count;
	}
	public int getIs_new() {
		return is_new;
	}
	public void setIs_new(int is_new) {
		this.is_new = is_new;
	}
	public int getIs_top() {
		return is_top;
	}
	public void setIs_top(int is_top) {
		this.is_top = is_top;
	}
	public void setVisit_count(String visit_count) {
		this.visit_count = visit_count;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int isIs_in_bookshelf() {
		return is_in_bookshelf;
	}
	public void setIs_in_bookshelf(int is_in_bookshelf) {
		this.is_in_bookshelf = is_in_bookshelf;
	}
	
}
