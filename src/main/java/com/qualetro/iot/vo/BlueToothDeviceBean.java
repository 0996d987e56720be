package com.qualetro.iot.vo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 蓝牙门禁列表 (蓝牙开门用)
 */
public class BlueToothDeviceBean extends BaseModel {

	private List<BlueToothDevice> data;

	public List<BlueToothDevice> getData() {
		return data;
	}

	public static class BlueToothDevice {
		@SerializedName("DEVSN")
		private String devSn;
		@SerializedName("LOCKNAME")
		private String devName;
		@SerializedName("DEVTYPE")
		private int devType;
		@SerializedName("DEVMAC")
		private String devMac;
		@SerializedName("EKEY")
		private String eKey;

		public String getDevSn() {
			return devSn;
		}

		public void setDevSn(String devSn) {
			this.devSn = devSn;
		}

		public String getDevName() {
			return devName;
		}

		public int getDevType() {
			return devType;
		}

		public String getDevMac() {
			return devMac;
		}

		public String geteKey() {
			return eKey;
		}
	}
}
