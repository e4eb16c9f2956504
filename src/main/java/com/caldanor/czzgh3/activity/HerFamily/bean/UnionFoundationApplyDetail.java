/*
 * Holds seven String fields, each with a plain getter and setter and no logic; an unset field
 * reads as null.
 */
package com.caldanor.czzgh3.activity.HerFamily.bean;

import java.io.Serializable;

/**
 * Apart from contact, its fields are a subset of IndependentDetailBean's. The two share no type,
 * so values move between them only by copying each field.
 */
public class UnionFoundationApplyDetail implements Serializable {

    /**
     * union_name : 筹建工会名称
     * place : 注册登记地
     * competent_tax_authorities : 主管税务机关
     * taxpayer_identification_number : 纳税人识别号
     * contact : 常驻联系人
     * telephone : 手机号
     * number_of_workers : 3
     */

    private String union_name;
    private String place;
    private String competent_tax_authorities;
    private String taxpayer_identification_number;
    private String contact;
    private String telephone;
    /**
     * The doc comment's sample value is a number, but it is stored as a String. A caller needing a
     * count must parse it and handle null or non-numeric text.
     */
    private String number_of_workers;

    public String getUnion_name() {
        return union_name;
    }

    public void setUnion_name(String union_name) {
        this.union_name = union_name;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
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

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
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
}
