/*
 * Carries the fields of a start-work reply as four strings with getter and setter pairs; none is
 * parsed or checked here, so rltFlag and the other values arrive as raw text.
 */
package com.welvoro.insthub.android.model;

/**
 * 工作返回值(开始工作)
 */
public class WorkResult {

	private String rltFlag;
	private String failMemo;
	private String thisRead;
	private String bmsVin;

	public String getRltFlag() {
		return rltFlag;
	}

	public void setRltFlag(String rltFlag) {
		this.rltFlag = rltFlag;
	}

	public String getFailMemo() {
		return failMemo;
	}

	public void setFailMemo(String failMemo) {
		this.failMemo = failMemo;
	}

	public String getThisRead() {
		return thisRead;
	}

	public void setThisRead(String thisRead) {
		this.thisRead = thisRead;
	}

	public String getBmsVin() {
		return bmsVin;
	}

	public void setBmsVin(String bmsVin) {
		this.bmsVin = bmsVin;
	}
}
