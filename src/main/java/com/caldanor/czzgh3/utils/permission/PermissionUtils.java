/*
 * Only a holder for the permission-granted callback interface below.
 */
package com.caldanor.czzgh3.utils.permission;

public class PermissionUtils {
	/**
	 * Told the request code of a runtime permission once it is granted.
	 */
	public interface PermissionGrant {
		void onPermissionGranted(int requestCode);
	}
}
