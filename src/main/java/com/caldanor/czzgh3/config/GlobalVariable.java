/*
 * Process-wide flags and a user-agent prefix. Only is_Release is final, and isAllowWriteLogFile
 * starts false.
 */
package com.caldanor.czzgh3.config;

public class GlobalVariable {
    public static boolean VERSION_302= true;
    public static boolean isAllowWriteLogFile;
    public static final boolean is_Release = true;

    public static String USER_AGENT = "android/";
    
}
