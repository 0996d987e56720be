/*
 * Stand-in for the UCS TCP SDK's login listener (com.yzxtcp.listener.ILoginListener), which no registry serves.
 */
package com.yzxtcp.listener;

import com.yzxtcp.data.UcsReason;

public interface ILoginListener {
	void onLogin(UcsReason reason);
}
