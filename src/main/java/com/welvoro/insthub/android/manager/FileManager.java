/*
 * getDownLoadDir returns an empty string as the download directory path.
 */
package com.welvoro.insthub.android.manager;

public class FileManager {
	public static String getDownLoadDir() {
		return "";
	}
}
