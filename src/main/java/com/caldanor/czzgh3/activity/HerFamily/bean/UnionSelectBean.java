/*
 * Holds an int_id and dept_name pair as Strings with plain accessors. The doc comment's sample
 * int_id has 23 digits, more than the 19 a long holds, so it stays as text.
 */
package com.caldanor.czzgh3.activity.HerFamily.bean;

import java.io.Serializable;

public class UnionSelectBean implements Serializable{

    /**
     * int_id : 20190820145010188000004
     * dept_name : 市级工会
     */

    private String int_id;
    private String dept_name;

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getInt_id() {
        return int_id;
    }

    public void setInt_id(String int_id) {
        this.int_id = int_id;
    }
}
