/*
 * Holds five uppercase String fields, each with a plain getter and setter and no logic. Every
 * field starts null until its setter runs.
 */
package com.caldanor.czzgh3.activity.HerFamily.bean;

import java.io.Serializable;

public class recordBean implements Serializable {
    /**
     * TIME_ : 2019-08-23 15:38:50
     * DEPT_NAME : 工会
     * MESSAGE_ : 同意
     */

    private String TASK_NAME_;
    private String TIME_;
    private String DEPT_NAME;
    private String MESSAGE_;
    private String USERNAME;

    /**
     * The name after get starts with two capitals, so java.beans introspection leaves it unchanged
     * and the property is TASK_NAME_. The other four accessors follow the same rule, giving TIME_,
     * DEPT_NAME, MESSAGE_ and USERNAME.
     */
    public String getTASK_NAME_() {
        return TASK_NAME_;
    }

    public void setTASK_NAME_(String TASK_NAME_) {
        this.TASK_NAME_ = TASK_NAME_;
    }

    public String getTIME_() {
        return TIME_;
    }

    public void setTIME_(String TIME_) {
        this.TIME_ = TIME_;
    }

    public String getDEPT_NAME() {
        return DEPT_NAME;
    }

    public void setDEPT_NAME(String DEPT_NAME) {
        this.DEPT_NAME = DEPT_NAME;
    }

    public String getMESSAGE_() {
        return MESSAGE_;
    }

    public void setMESSAGE_(String MESSAGE_) {
        this.MESSAGE_ = MESSAGE_;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }
}
