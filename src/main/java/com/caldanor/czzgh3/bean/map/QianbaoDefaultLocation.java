package com.caldanor.czzgh3.bean.map;

/**
 * 钱包模块的默认地址类
 */
public class QianbaoDefaultLocation extends QianbaoLocation {

	/**
	 * Fixed fallback position. The argument order is latitude, longitude, then address.
	 */
	public QianbaoDefaultLocation() {
		super(32.168792724609375, 118.70343017578125, "示例省示例市示例区示例路1号");
	}
	
	
}
