/*
 * Carries a version name, description and download URL as public strings.
 */
package com.welvoro.insthub.android.model;

public class VersionResult {
	
	/**
	 * 版本号
	 */
	public String versionName;
	
	/**
	 * 描述
	 */
	public String description;
	
	/**
	 * 下载路径
	 */
	public String url;

}
