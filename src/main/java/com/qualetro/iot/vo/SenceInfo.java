package com.qualetro.iot.vo;

/**
 * 可被联动执行的情景
 */
public class SenceInfo {
	private short senceId;
	private String senceName;

	public void setSenceId(short senceId) {
		this.senceId = senceId;
	}

	public String getSenceName() {
		return senceName;
	}

	public void setSenceName(String senceName) {
		this.senceName = senceName;
	}
}
