/*
 * Holds the path field of the server's reply after a file upload.
 */
package com.welvoro.insthub.android.model;

/**
 * 文件上传后的返回类型
 */
public class UploadResult {
	
	public String path;
	
}
