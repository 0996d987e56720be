/*
 * Stand-in for the EZVIZ SDK's device (com.videogo.openapi.bean.EZDeviceInfo), which no registry serves:
 * a camera device with its serial, name and cameras.
 */
package com.videogo.openapi.bean;

import java.util.List;

public class EZDeviceInfo {

	private String deviceSerial;
	private String deviceName;
	private List<EZCameraInfo> cameraInfoList;

	public String getDeviceSerial() {
		return deviceSerial;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public List<EZCameraInfo> getCameraInfoList() {
		return cameraInfoList;
	}
}
