package com.caldanor.czzgh3.activity.HerFamily.bean;

/**
 * 独立建会申请列表条目: a row of the lists carries the keys of the detail, so it is read into the
 * same fields.
 */
public class IndependentBean extends IndependentDetailBean {
}
