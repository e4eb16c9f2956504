/*
 * Empty common supertype extended by several beans; it adds no fields or behavior.
 */
package com.caldanor.czzgh3.bean;

public class BaseBean {
}
