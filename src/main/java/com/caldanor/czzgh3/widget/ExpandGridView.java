/*
 * Adds only the two constructors, so all measuring and layout come from MyGridView.
 */
package com.caldanor.czzgh3.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Full-height grid for the emoji pages; measures like MyGridView.
 */
public class ExpandGridView extends MyGridView {

	public ExpandGridView(Context context) {
		super(context);
	}

	public ExpandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
