package com.qualetro.iot.vo;

import java.io.Serializable;

//租房信息
public class HouseLease implements Serializable {
	private String TITLE;
	private String CONTENT;
	private String CREDATE;

	public String getTITLE() {
		return TITLE;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public String getCREDATE() {
		return CREDATE;
	}
}
