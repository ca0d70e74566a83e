package com.welvoro.insthub.android.ui.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * Lower-case hex of the MD5 digest; callers upper-case it for the server.
	 */
	public static String getMessageDigest(byte[] buffer) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(buffer)) {
				// The & 0xff makes the byte unsigned, so -1 prints as "ff" and not "ffffffff".
				// Every byte gives exactly two digits, 32 in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// The MD5 digest is present on every Java platform.
			throw new IllegalStateException(e);
		}
	}
}
