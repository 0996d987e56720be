package com.welvetec;

/**
 * 错误代码
 * 
 */
public class ErrorCode {
	private int reason;
	private String msg;
	public ErrorCode(final int reason) {
		super();
		this.reason = reason;
	}
	public String getMsg() {
		if (msg != null && msg.length() > 0) return msg;
		return "";
	}
	public int getReason() {
		return reason;
	}
	public ErrorCode setMsg(final String msg) {
		this.msg = msg;
		return this;
	}
	public ErrorCode setReason(final int reason) {
		this.reason = reason;
		return this;
	}
	
}
