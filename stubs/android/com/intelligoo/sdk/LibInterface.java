/*
 * Stand-in for the Bluetooth door SDK (com.intelligoo.sdk, "DoorMaster"), which no registry serves:
 * the callback through which the locks answer.
 */
package com.intelligoo.sdk;

import android.os.Bundle;

public class LibInterface {

	public interface ManagerCallback {
		void setResult(int result, Bundle bundle);
	}
}
