package com.qualetro.iot.vo;

/**
 * 接口返回的公共部分: code ("101" 为成功) 和 msg
 */
public class BaseModel {

	private String code;
	private String msg;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
