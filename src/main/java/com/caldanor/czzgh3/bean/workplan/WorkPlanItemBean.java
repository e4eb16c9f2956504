/*
 * Models one child entry of a WorkPlanBean as a serializable bean of nine String fields, each
 * starting empty and reached through plain getters and setters. Date, time, place, content and
 * participant values are held as text with no parsing or validation.
 */
package com.caldanor.czzgh3.bean.workplan;

import java.io.Serializable;

/**
 * 周工作计划-子项
 *
 */
public class WorkPlanItemBean implements Serializable {
    private String plan_datestr = "";
    private String plan_timestr = "";
    private String plan_place = "";
    private String plan_content = "";
    /**
     * participantsid and participants are stored separately; nothing keeps them consistent, so
     * updating one leaves the other as it was.
     */
    private String participantsid = "";
    private String participants = "";
    private String deptname = "";
    private String remark = "";
    /**
     * Defaults to the empty string like every other field, so an item that is never given an id
     * reads as empty rather than null.
     */
    private String int_id = "";

    public String getPlan_datestr() {
        return plan_datestr;
    }

    public String getInt_id() {
        return int_id;
    }

    public void setInt_id(String int_id) {
        this.int_id = int_id;
    }

    public void setPlan_datestr(String plan_datestr) {
        this.plan_datestr = plan_datestr;
    }

    public String getPlan_timestr() {
        return plan_timestr;
    }

    public void setPlan_timestr(String plan_timestr) {
        this.plan_timestr = plan_timestr;
    }

    public String getPlan_place() {
        return plan_place;
    }

    public void setPlan_place(String plan_place) {
        this.plan_place = plan_place;
    }

    public String getPlan_content() {
        return plan_content;
    }

    public void setPlan_content(String plan_content) {
        this.plan_content = plan_content;
    }

    public String getParticipantsid() {
        return participantsid;
    }

    public void setParticipantsid(String participantsid) {
        this.participantsid = participantsid;
    }

    public String getParticipants() {
        return participants;
    }

    public void setParticipants(String participants) {
        this.participants = participants;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        // Stores remark verbatim; null is accepted.
        this.remark = remark;
    }

}
