package com.caldanor.czzgh3.bean.memo;

import org.apache.commons.lang.StringEscapeUtils;

import com.caldanor.czzgh3.bean.BaseBean;

import java.io.Serializable;

/**
 * Title: EditMemoBean
 * <p>
 * Description:备忘录模型类
 */
public class EditMemoBean extends BaseBean implements Serializable {
    /**
     * 备忘录id
     */
    private String int_id = "";
    /**
     * 成员id
     */
    private String member_id = "";
    /**
     * 备忘录标题
     */
    private String memo_title = "";
    /**
     * 备忘录内容
     */
    private String memo_content = "";
    /**
     * 预约时间
     */
    private String start_time = "";
    /**
     * end_time has no getter or setter beside the others, but toJson still writes it.
     */
    private String end_time ="";
    /**
     * 提醒时间
     */
    private String reminderTime ="";
    /**
     * 提前多少时间提醒
     */
    private String early ="";




    public String getInt_id() {
        return int_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getMemo_title() {
        return memo_title;
    }

    public String getMemo_content() {
        return memo_content;
    }

    public String getStart_time() {
        return start_time;
    }

    /**
     * Every field starts as "", so toJson emits "null" only if a setter was passed null.
     */
    public EditMemoBean(){

    }


    public void setInt_id(String int_id) {
        this.int_id = int_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setMemo_title(String memo_title) {
        this.memo_title = memo_title;
    }

    public void setMemo_content(String memo_content) {
        this.memo_content = memo_content;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public String getEarly() {
        return early;
    }

    public void setEarly(String early) {
        this.early = early;
    }

    /**
     * Builds JSON by concatenation in a fixed key order. The title and content are escaped;
     * the other values are written as they are.
     */
    public String toJson(){
        return "{\"int_id\":\"" + int_id
                + "\",\"member_id\":\"" + member_id
                + "\",\"memo_title\":\"" + StringEscapeUtils.escapeJava(memo_title)
                + "\",\"memo_content\":\"" + StringEscapeUtils.escapeJava(memo_content)
                + "\",\"start_time\":\"" + start_time
                + "\",\"end_time\":\"" + end_time
                + "\",\"reminderTime\":\"" + reminderTime
                + "\",\"early\":\"" + early
                + "\"}";
    }


    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }



}
