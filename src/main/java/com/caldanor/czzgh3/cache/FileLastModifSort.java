/*
 * Comparator that returns only the sign of the long modification-time difference, because casting
 * a large gap to int could overflow.
 */
package com.caldanor.czzgh3.cache;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files oldest first by last-modified time.
 */
public class FileLastModifSort implements Comparator<File> {
	@Override
	public int compare(File a, File b) {
		long diff = a.lastModified() - b.lastModified();
		return diff > 0 ? 1 : diff < 0 ? -1 : 0;
	}
}
