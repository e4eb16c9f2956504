/*
 * Adds nothing to IconTreeItemHolder. Rows for union nodes look exactly like IconTreeItemHolder
 * rows.
 */
package com.caldanor.czzgh3.activity.HerFamily.admission.holder;

import android.content.Context;

/**
 * Holder set on each union node of the selection tree; it shows the node like
 * IconTreeItemHolder.
 */
public class SelectableHeaderHolder extends IconTreeItemHolder {

	public SelectableHeaderHolder(Context context) {
		super(context);
	}
}
