/*
 * Callback for contact-row buttons, giving the row view, the tapped view and the row's position.
 */
package com.caldanor.czzgh3.activity.contact;

import android.view.View;

/**
 * Call and message buttons of a contact row: id is the clicked button's view id.
 */
public interface IContactCallMsgHelper {
	void onClick(View itemView, View clickedView, int position, int id);
}
