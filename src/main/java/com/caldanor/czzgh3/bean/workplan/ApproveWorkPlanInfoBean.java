/*
 * Carries one work-plan record for approval as a flat serializable bean of eighteen String fields.
 * Each field starts as the empty string and is read and written only through its own getter and
 * setter pair. No method derives one field from another or checks a value. Values such as monday,
 * sunday, date, planids and planchildrenids are held as raw text with no parsing, so any format
 * rules live with whoever fills the bean.
 */
package com.caldanor.czzgh3.bean.workplan;

import java.io.Serializable;

public class ApproveWorkPlanInfoBean implements Serializable {
    /**
     * The empty-string defaults mean a bean built without setters still yields non-null values
     * from every getter.
     */
    private String create_time = "";
    private String int_id = "";
    private String type = "";
    private String member_name = "";
    private String leader = "";
    private String sunday = "";
    private String time_stamp = "";
    private String dept_name = "";
    private String status = "";
    private String content = "";
    /**
     * Free text stored verbatim; no length limit is applied here.
     */
    private String week_leaders_comment = "";
    private String stateflag = "";
    /**
     * Held as one opaque String; this class never splits or inspects it.
     */
    private String planchildrenids = "";
    private String date = "";
    private String releasepeople = "";
    private String planids = "";
    private String monday = "";
    private String title = "";

    public String getCreate_time() {
        return create_time;
    }

    /**
     * Like every setter here, stores the argument without a null check, so passing null replaces
     * the empty default with null.
     */
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getInt_id() {
        return int_id;
    }

    public void setInt_id(String int_id) {
        this.int_id = int_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getLeader() {
        return leader;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public String getSunday() {
        return sunday;
    }

    public void setSunday(String sunday) {
        this.sunday = sunday;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWeek_leaders_comment() {
        return week_leaders_comment;
    }

    public void setWeek_leaders_comment(String week_leaders_comment) {
        this.week_leaders_comment = week_leaders_comment;
    }

    public String getStateflag() {
        return stateflag;
    }

    public void setStateflag(String stateflag) {
        this.stateflag = stateflag;
    }

    public String getPlanchildrenids() {
        return planchildrenids;
    }

    public void setPlanchildrenids(String planchildrenids) {
        this.planchildrenids = planchildrenids;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getReleasepeople() {
        return releasepeople;
    }

    public void setReleasepeople(String releasepeople) {
        this.releasepeople = releasepeople;
    }

    public String getPlanids() {
        return planids;
    }

    public void setPlanids(String planids) {
        this.planids = planids;
    }

    /**
     * monday and sunday are independent strings; nothing checks that one comes before the other.
     */
    public String getMonday() {
        return monday;
    }

    public void setMonday(String monday) {
        this.monday = monday;
    }

    public String getTitle() {
        return title;
    }

    /**
     * title is the last field; serialization writes all eighteen fields, since none is marked
     * transient.
     */
    public void setTitle(String title) {
        this.title = title;
    }

}
