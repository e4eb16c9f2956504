/*
 * Sorts SignInCountResultBean items by allTotal, parsed as an int, highest first. For left 12 and
 * right 5 it returns 5 - 12 = -7, so 12 comes first.
 */
package com.caldanor.czzgh3.utils;

import com.caldanor.czzgh3.bean.signIn.SignInCountResultBean;

import java.util.Comparator;

/**
 * 降序
 */
public class SortComparator implements Comparator<Object>{

	@Override
	public int compare(Object left, Object right) {
		SignInCountResultBean left2=(SignInCountResultBean)left;
		SignInCountResultBean right2=(SignInCountResultBean)right;
		return Integer.parseInt(right2.getAllTotal()) - Integer.parseInt(left2.getAllTotal());
		 
	}


}
