/*
 * Stand-in for the UCS TCP SDK's result (com.yzxtcp.data.UcsReason), which no registry serves: 0 = done.
 */
package com.yzxtcp.data;

public class UcsReason {

	private final int reason;

	public UcsReason(int reason) {
		this.reason = reason;
	}

	public int getReason() {
		return reason;
	}
}
