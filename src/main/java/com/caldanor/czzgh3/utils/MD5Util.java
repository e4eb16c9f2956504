/*
 * Hashes the UTF-8 bytes of the text with MD5 and writes each digest byte as two lower-case hex
 * digits, giving 32 characters.
 */
package com.caldanor.czzgh3.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Passwords go to the server as the MD5 of their UTF-8 bytes, in 32 lower-case hex digits.
 */
public class MD5Util {
	public static String Md5(String text) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// b & 0xff turns the signed byte into 0–255, so -1 prints as "ff" and 10 as "0a".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
