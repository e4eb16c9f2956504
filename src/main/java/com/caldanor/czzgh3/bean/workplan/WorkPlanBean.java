/*
 * Describes a weekly work plan as a serializable bean: a name, the submitting person's id, the
 * monday and sunday strings, and a list of WorkPlanItemBean children.
 */
package com.caldanor.czzgh3.bean.workplan;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 周工作计划
 *
 */
public class WorkPlanBean implements Serializable {
    private String plan_name = "";
    private String submitPeopleId = "";// 提编人
    private String monday = "";
    private String sunday = "";

    /**
     * Unlike the String fields, this has no initializer and stays null until setPlan_children
     * runs, so callers must check it before iterating.
     */
    private ArrayList<WorkPlanItemBean> plan_children;


    public String getPlan_name() {
        return plan_name;
    }

    public void setPlan_name(String plan_name) {
        this.plan_name = plan_name;
    }

    public String getSubmitPeopleId() {
        return submitPeopleId;
    }

    public void setSubmitPeopleId(String submitPeopleId) {
        this.submitPeopleId = submitPeopleId;
    }

    public String getMonday() {
        return monday;
    }

    public void setMonday(String monday) {
        this.monday = monday;
    }

    public String getSunday() {
        return sunday;
    }

    public void setSunday(String sunday) {
        this.sunday = sunday;
    }

    public ArrayList<WorkPlanItemBean> getPlan_children() {
        return plan_children;
    }

    /**
     * Keeps the caller's list reference.
     */
    public void setPlan_children(ArrayList<WorkPlanItemBean> plan_children) {
        this.plan_children = plan_children;
    }

}
