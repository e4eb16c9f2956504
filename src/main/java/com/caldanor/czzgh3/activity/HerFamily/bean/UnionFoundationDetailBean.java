/*
 * Holds one record as thirty-six String fields with plain getters and setters and no logic. It
 * covers workflow identifiers and times, the applicant, location, flags, review results and union
 * account details. A field that is never set reads as null, and each setter stores what it is
 * given unchanged. Every field is a String, so Java object serialization handles the whole
 * instance.
 */
package com.caldanor.czzgh3.activity.HerFamily.bean;

import java.io.Serializable;

/**
 * Matches UnionFoundationBean field for field. Java serialization still records the class name in
 * the stream, so bytes written from one cannot be read back as the other.
 */
public class UnionFoundationDetailBean implements Serializable {

    /**
     * No initializers and no declared constructor, so Java's default no-argument constructor
     * yields an instance with every field null.
     */
    private String int_id;
    private String time_stamp;
    private String create_time;
    private String proc_name_;
    private String proc_inst_id_;
    private String start_time_;
    private String end_time_;
    private String duration_;
    /**
     * This end flag is text, not boolean: a check on it compares string contents, and null means
     * it was never set.
     */
    private String is_end;
    private String task_id_;
    private String task_name_;
    private String task_def_key_;
    private String task_start_time_;
    private String task_end_time_;
    private String next_verify_user_id;
    /**
     * flowList is one String, not a list. Any entries inside it must be parsed by the caller.
     */
    private String flowList;
    private String user_id;
    private String user_name;
    private String union_name;
    private String establishment_date;
    private String area;
    private String street;
    private String community;
    private String place;
    /**
     * Neither is_person_registration nor is_union_account is tied to the fields it might describe.
     * Nothing clears or fills the union account fields when these change.
     */
    private String is_person_registration;
    private String is_union_account;
    /**
     * status is stored on its own. Nothing keeps it in step with is_end or the higher_verify
     * fields.
     */
    private String status;
    private String higher_verify_pass;
    private String higher_verify_remark;
    private String higher_verify_user_id;
    private String higher_verify_user_name;
    /**
     * Plain text; no split, count or list view is provided.
     */
    private String union_list;
    private String union_account;
    private String union_bank;
    private String union_president;
    private String union_telephone;

    /**
     * The accessor spelling follows the field. Introspection lowers only the first letter after
     * get, so the property name is int_id.
     */
    public String getInt_id() {
        return int_id;
    }

    /**
     * Stores the reference unchanged; null is accepted and clears the value.
     */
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

    public String getProc_name_() {
        return proc_name_;
    }

    public void setProc_name_(String proc_name_) {
        this.proc_name_ = proc_name_;
    }

    public String getProc_inst_id_() {
        return proc_inst_id_;
    }

    public void setProc_inst_id_(String proc_inst_id_) {
        this.proc_inst_id_ = proc_inst_id_;
    }

    public String getStart_time_() {
        return start_time_;
    }

    public void setStart_time_(String start_time_) {
        this.start_time_ = start_time_;
    }

    public String getEnd_time_() {
        return end_time_;
    }

    public void setEnd_time_(String end_time_) {
        this.end_time_ = end_time_;
    }

    public String getDuration_() {
        return duration_;
    }

    public void setDuration_(String duration_) {
        this.duration_ = duration_;
    }

    public String getIs_end() {
        return is_end;
    }

    public void setIs_end(String is_end) {
        this.is_end = is_end;
    }

    public String getTask_id_() {
        return task_id_;
    }

    public void setTask_id_(String task_id_) {
        this.task_id_ = task_id_;
    }

    public String getTask_name_() {
        return task_name_;
    }

    public void setTask_name_(String task_name_) {
        this.task_name_ = task_name_;
    }

    public String getTask_def_key_() {
        return task_def_key_;
    }

    public void setTask_def_key_(String task_def_key_) {
        this.task_def_key_ = task_def_key_;
    }

    public String getTask_start_time_() {
        return task_start_time_;
    }

    public void setTask_start_time_(String task_start_time_) {
        this.task_start_time_ = task_start_time_;
    }

    public String getTask_end_time_() {
        return task_end_time_;
    }

    public void setTask_end_time_(String task_end_time_) {
        this.task_end_time_ = task_end_time_;
    }

    public String getNext_verify_user_id() {
        return next_verify_user_id;
    }

    public void setNext_verify_user_id(String next_verify_user_id) {
        this.next_verify_user_id = next_verify_user_id;
    }

    public String getFlowList() {
        return flowList;
    }

    public void setFlowList(String flowList) {
        this.flowList = flowList;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }



    public String getUnion_name() {
        return union_name;
    }

    public void setUnion_name(String union_name) {
        this.union_name = union_name;
    }

    public String getEstablishment_date() {
        return establishment_date;
    }

    public void setEstablishment_date(String establishment_date) {
        this.establishment_date = establishment_date;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }



    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Gives back the review flag as stored text with no boolean conversion.
     */
    public String getHigher_verify_pass() {
        return higher_verify_pass;
    }

    public void setHigher_verify_pass(String higher_verify_pass) {
        this.higher_verify_pass = higher_verify_pass;
    }

    public String getHigher_verify_remark() {
        return higher_verify_remark;
    }

    public void setHigher_verify_remark(String higher_verify_remark) {
        this.higher_verify_remark = higher_verify_remark;
    }

    public String getHigher_verify_user_id() {
        return higher_verify_user_id;
    }

    public void setHigher_verify_user_id(String higher_verify_user_id) {
        this.higher_verify_user_id = higher_verify_user_id;
    }

    public String getHigher_verify_user_name() {
        return higher_verify_user_name;
    }

    public void setHigher_verify_user_name(String higher_verify_user_name) {
        this.higher_verify_user_name = higher_verify_user_name;
    }

    public String getIs_person_registration() {
        return is_person_registration;
    }

    public void setIs_person_registration(String is_person_registration) {
        this.is_person_registration = is_person_registration;
    }

    public String getIs_union_account() {
        return is_union_account;
    }

    public void setIs_union_account(String is_union_account) {
        this.is_union_account = is_union_account;
    }

    public String getUnion_account() {
        return union_account;
    }

    public void setUnion_account(String union_account) {
        this.union_account = union_account;
    }

    public String getUnion_bank() {
        return union_bank;
    }

    public void setUnion_bank(String union_bank) {
        this.union_bank = union_bank;
    }

    public String getUnion_president() {
        return union_president;
    }

    public void setUnion_president(String union_president) {
        this.union_president = union_president;
    }

    public String getUnion_telephone() {
        return union_telephone;
    }

    public void setUnion_telephone(String union_telephone) {
        this.union_telephone = union_telephone;
    }

    /**
     * Returns union_list exactly as last set, or null if never set.
     */
    public String getUnion_list() {
        return union_list;
    }

    public void setUnion_list(String union_list) {
        this.union_list = union_list;
    }
}
