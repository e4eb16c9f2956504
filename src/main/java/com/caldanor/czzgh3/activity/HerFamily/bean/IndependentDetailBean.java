/*
 * Holds one record as forty-two String fields, each with a plain getter and setter and no other
 * logic. The fields cover identifiers and timestamps, process and task data, the applicant user,
 * location, review outcome, and union contact, tax and bank details. Nothing is computed, checked
 * or converted, so an unset field reads as null. Because every field is a String, Java object
 * serialization can write and restore a whole instance as one unit.
 */
package com.caldanor.czzgh3.activity.HerFamily.bean;

import java.io.Serializable;

/**
 * Shares the process, task, location, review and union account fields with UnionFoundationBean and
 * UnionFoundationDetailBean. It lacks is_person_registration, is_union_account and union_list, and
 * adds qualification, registration, tax, worker, wage, construction and union full-name fields.
 * The classes have no common type, so moving data between them means copying field by field.
 */
public class IndependentDetailBean implements Serializable{

    /**
     * Identifiers are kept as text, so they compare with equals and keep any leading zeros. The
     * class declares no constructor, so Java's default no-argument one leaves this and every other
     * field null until a setter runs.
     */
    private String int_id;
    private String time_stamp;
    private String create_time;
    private String proc_name_;
    private String proc_inst_id_;
    /**
     * All time fields here, including duration_, are raw text with no parsing or time zone
     * handling. A caller that sorts or subtracts them must parse them first. Nothing recomputes
     * duration_ when start_time_ or end_time_ changes.
     */
    private String start_time_;
    private String end_time_;
    private String duration_;
    /**
     * This flag is held as text rather than boolean, so a test on it compares string contents. It
     * is null when never set.
     */
    private String is_end;
    private String task_id_;
    private String task_name_;
    private String task_def_key_;
    private String task_start_time_;
    private String task_end_time_;
    private String next_verify_user_id;
    /**
     * Despite the name, flowList is a single String. Any list inside it is not split or counted
     * here and must be parsed by whoever reads it.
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
    private String status;
    /**
     * The pass flag, remark, reviewer id and reviewer name are four separate fields. Nothing here
     * keeps them consistent with each other or with status, so each must be set on its own.
     */
    private String higher_verify_pass;
    private String higher_verify_remark;
    private String higher_verify_user_id;
    private String higher_verify_user_name;
    private String qualification_number;
    private String registration_start_stop_time;
    private String union_president;
    private String telephone;
    /**
     * Count and money fields such as this one and per_capita_wages are Strings. Any arithmetic
     * needs the caller to parse them and to handle null, blank or non-numeric text.
     */
    private String number_of_workers;
    private String per_capita_wages;
    private String competent_tax_authorities;
    private String taxpayer_identification_number;
    private String construction_time;
    private String union_telephone;
    /**
     * union_full_name and union_name are independent fields. Neither is derived from the other.
     */
    private String union_full_name;
    private String union_account;
    private String union_bank;

    /**
     * Accessor names keep the field spelling exactly. java.beans introspection lowers only the
     * first letter after get, so getInt_id yields a property named int_id and getProc_name_ yields
     * proc_name_. Renaming either the field or the accessor changes that property name.
     */
    public String getInt_id() {
        return int_id;
    }

    /**
     * Stores the given reference with no copy, check or trim, and passing null clears the field.
     * Every setter in this class behaves the same way.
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

    /**
     * Returns the stored text unchanged. Each caller parses it again, since nothing is cached.
     */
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


    public String getEstablishment_date() {
        return establishment_date;
    }

    public void setEstablishment_date(String establishment_date) {
        this.establishment_date = establishment_date;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getNumber_of_workers() {
        return number_of_workers;
    }

    public void setNumber_of_workers(String number_of_workers) {
        this.number_of_workers = number_of_workers;
    }

    public String getPer_capita_wages() {
        return per_capita_wages;
    }

    public void setPer_capita_wages(String per_capita_wages) {
        this.per_capita_wages = per_capita_wages;
    }

    public String getCompetent_tax_authorities() {
        return competent_tax_authorities;
    }

    public void setCompetent_tax_authorities(String competent_tax_authorities) {
        this.competent_tax_authorities = competent_tax_authorities;
    }

    public String getTaxpayer_identification_number() {
        return taxpayer_identification_number;
    }

    public void setTaxpayer_identification_number(String taxpayer_identification_number) {
        this.taxpayer_identification_number = taxpayer_identification_number;
    }

    public String getConstruction_time() {
        return construction_time;
    }

    public void setConstruction_time(String construction_time) {
        this.construction_time = construction_time;
    }

    public String getQualification_number() {
        return qualification_number;
    }

    public void setQualification_number(String qualification_number) {
        this.qualification_number = qualification_number;
    }

    public String getRegistration_start_stop_time() {
        return registration_start_stop_time;
    }

    public void setRegistration_start_stop_time(String registration_start_stop_time) {
        this.registration_start_stop_time = registration_start_stop_time;
    }

    public String getUnion_full_name() {
        return union_full_name;
    }

    public void setUnion_full_name(String union_full_name) {
        this.union_full_name = union_full_name;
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
     * Returns status as stored. It is not tied to is_end or to the review fields.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the review flag as text, so a pass or fail check must compare string contents; no
     * boolean form is offered.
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
}
