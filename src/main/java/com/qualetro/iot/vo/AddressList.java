package com.qualetro.iot.vo;

import java.io.Serializable;

/**
 * 收货地址 (字段名即接口返回的 JSON 键)
 */
public class AddressList implements Serializable {

	private int RID;// 地址编号
	private String NAME;// 收货人
	private String MOBILE;// 联系电话
	private String PROVINCE;// 省份
	private String CITY;// 城市
	private String DISTRICT;// 区县
	private String ADDRESS;// 详细地址
	private String ISDEFAULT;// 是否默认 T/F

	public int getRID() {
		return RID;
	}

	public String getNAME() {
		return NAME;
	}

	public String getMOBILE() {
		return MOBILE;
	}

	public String getPROVINCE() {
		return PROVINCE;
	}

	public String getCITY() {
		return CITY;
	}

	public String getDISTRICT() {
		return DISTRICT;
	}

	public String getADDRESS() {
		return ADDRESS;
	}

	public String getISDEFAULT() {
		return ISDEFAULT;
	}

	public void setISDEFAULT(String iSDEFAULT) {
		ISDEFAULT = iSDEFAULT;
	}
}
