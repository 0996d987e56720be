/*
 * Stand-in for the call SDK's camera choice (com.lanlevio.api.UCSCameraType), which no registry serves.
 */
package com.lanlevio.api;

public enum UCSCameraType {
	REMOTECAMERA
}
