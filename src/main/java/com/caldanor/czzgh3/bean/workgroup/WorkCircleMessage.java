/*
 * Holds one work-circle message as a serializable bean. Every field is a String that starts empty,
 * plus a list of FileBean attachments. Setters store values as given, so a getter returns null
 * only after its setter has stored null. getImgPath is the one derived value and reads the first
 * attachment from img_list; the imgs_paths string is kept separately and is not read there.
 */
package com.caldanor.czzgh3.bean.workgroup;

import com.caldanor.czzgh3.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 工作圈：消息列表bean
 */
public class WorkCircleMessage extends BaseBean implements Serializable {

    private String create_time = "";
    private String member_name = "";
    private String stateflag = "";
    private String int_id = "";
    private String tip_member_id = "";
    private String member_id = "";
    private String time_stamp = "";
    private String content = "";
    private String type = "";
    private String workcircle_int_id = "";
    private String is_read = "";
    private String comment = "";
    /**
     * Kept apart from img_list; nothing in this class keeps the two in step.
     */
    private String imgs_paths = "";
    private String nick_name_flag = "";// 花名标识
    /**
     * Starts as an empty list so getImgPath can call size() on a fresh bean. setImg_list replaces
     * the reference itself, not the contents.
     */
    private ArrayList<FileBean> img_list = new ArrayList<FileBean>();

    public ArrayList<FileBean> getImg_list() {
        return img_list;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show through
     * getImg_list and getImgPath.
     */
    public void setImg_list(ArrayList<FileBean> img_list) {
        this.img_list = img_list;
    }

    public String getNick_name_flag() {
        return nick_name_flag;
    }

    public void setNick_name_flag(String nick_name_flag) {
        this.nick_name_flag = nick_name_flag;
    }

    /**
     * Returns the zipped web path of the first attachment only, or the empty string when img_list
     * has no entries; with three files, only index 0 is read. Needs img_list to be non-null.
     */
    public String getImgPath() {
        String img_path = "";
        if (img_list.size() > 0) {
            img_path = img_list.get(0).getFile_zip_web_path();
        }
        return img_path;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getImgs_paths() {
        return imgs_paths;
    }

    public void setImgs_paths(String imgs_paths) {
        this.imgs_paths = imgs_paths;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getStateflag() {
        return stateflag;
    }

    public void setStateflag(String stateflag) {
        this.stateflag = stateflag;
    }

    public String getInt_id() {
        return int_id;
    }

    public void setInt_id(String int_id) {
        this.int_id = int_id;
    }

    public String getTip_member_id() {
        return tip_member_id;
    }

    public void setTip_member_id(String tip_member_id) {
        this.tip_member_id = tip_member_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWorkcircle_int_id() {
        return workcircle_int_id;
    }

    public void setWorkcircle_int_id(String workcircle_int_id) {
        this.workcircle_int_id = workcircle_int_id;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }
}
