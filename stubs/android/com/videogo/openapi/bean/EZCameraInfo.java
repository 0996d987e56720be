/*
 * Stand-in for the EZVIZ SDK's camera (com.videogo.openapi.bean.EZCameraInfo), which no registry serves:
 * its number on the device and the video level chosen for it.
 */
package com.videogo.openapi.bean;

public class EZCameraInfo {

	private int cameraNo;
	private int videoLevel;

	public int getCameraNo() {
		return cameraNo;
	}

	public void setVideoLevel(int videoLevel) {
		this.videoLevel = videoLevel;
	}
}
