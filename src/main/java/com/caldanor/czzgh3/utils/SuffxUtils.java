/*
 * Maps a file to a MIME type from its extension through the platform MimeTypeMap, with a wildcard
 * fallback.
 */
package com.caldanor.czzgh3.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class SuffxUtils {
	/**
	 * The MIME type of a file by its extension, or the wildcard type when the extension is unknown.
	 */
	public static String getMIMEType(File file) {
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				Utils.getFileSuffx(file.getName()).toLowerCase(Locale.US));
		return type == null ? "*/*" : type;
	}
}
