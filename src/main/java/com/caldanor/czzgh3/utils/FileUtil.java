/*
 * Names files for the caches and picture folders. Url-based names come from the MD5 key of
 * hashKeyForDisk, and fresh names from a random UUID. ensureAppPath creates a folder tree before
 * anything is written into it.
 */
package com.caldanor.czzgh3.utils;

import java.io.File;
import java.util.UUID;

/**
 * File-name helpers for the caches and the picture folders.
 */
public class FileUtil {

	/**
	 * The cache name of a url: its disk key plus the given suffix, e.g. ".jpg".
	 */
	public static String convertUrlToFileName(String url, String suffix) {
		return hashKeyForDisk(url) + suffix;
	}

	public static void ensureAppPath(String dir) {
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * A new name on every call, e.g. getUniqueName(".jpg", "icon") gives "icon_" + 32 hex digits + ".jpg".
	 */
	public static String getUniqueName(String suffix, String prefix) {
		return prefix + "_" + UUID.randomUUID().toString().replace("-", "") + suffix;
	}

	/**
	 * MD5 of the key as 32 lower-case hex digits, safe as a file name.
	 */
	public static String hashKeyForDisk(String key) {
		try {
			return MD5Util.Md5(key);
		} catch (Exception e) {
			// If MD5 is unavailable, the key's hashCode is used instead; it can be negative and is
			// not 32 digits long.
			return String.valueOf(key.hashCode());
		}
	}
}
