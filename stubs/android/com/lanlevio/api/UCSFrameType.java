/*
 * Stand-in for the call SDK's video frame type (com.lanlevio.api.UCSFrameType), which no registry serves.
 */
package com.lanlevio.api;

public enum UCSFrameType {
	FRAME
}
