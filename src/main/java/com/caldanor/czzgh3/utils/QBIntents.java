/*
 * Non-instantiable holder for string keys: Share groups Intent extra names and action names, each
 * prefixed with the app package so they stay distinct from other packages' keys.
 */
package com.caldanor.czzgh3.utils;

public final class QBIntents {

	private QBIntents() {
	}

	public static final class Share {
		// 指定 Intent 中“任务”的名称和内容
		public static final String EXTRA_TEXT_TYPE = "com.caldanor.czzgh3.extra.TEXT_TYPE";
		public static final String EXTRA_TEXT = "com.caldanor.czzgh3.extra.TEXT";
		public static final String EXTRA_TEXT_TASK = "com.caldanor.czzgh3.extra.TEXT_TASK";
		public static final String EXTRA_TEXT_COMMODITY = "com.caldanor.czzgh3.extra.TEXT_COMMODITY";		
		public static final String EXTRA_TEXT_LINK = "com.caldanor.czzgh3.extra.TEXT_LINK";
		public static final String ACTION = "com.caldanor.czzgh3.SHARE";
		public static final String ACTION_PICK = "com.caldanor.czzgh3.picture.ACTION_PICK";
		public static final String ACTION_MULTIPLE_PICK = "com.caldanor.czzgh3.picture.ACTION_MULTIPLE_PICK";

		private Share() {
		}
	}

}
