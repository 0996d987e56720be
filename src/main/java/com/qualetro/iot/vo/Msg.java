/*
 * Holds one announcement record in five String fields, the publisher id and name, title, date and
 * content, each read and written by a plain getter and setter; it is Serializable so instances can
 * go through Java object streams.
 */
package com.qualetro.iot.vo;

import java.io.Serializable;

/**
 * 公告实体
 *
 */

public class Msg implements Serializable {

	/**
	 * 发布人id
	 */
	private String CREBY;
	/**
	 * 发布人名字
	 */
	private String CREBYNAME;
	/**
	 * 公告标题
	 */
	private String NOTICETITLE;
	/**
	 * 发布日期
	 */
	private String CREDATE;
	/**
	 * 公告内容
	 */
	private String REMARK;

	public String getCREBY() {
		return CREBY;
	}

	/**
	 * Parameter names differ from the fields only in first-letter case, so a bare field name
	 * assigns the field.
	 */
	public void setCREBY(String cREBY) {
		CREBY = cREBY;
	}

	public String getCREBYNAME() {
		return CREBYNAME;
	}

	public void setCREBYNAME(String cREBYNAME) {
		CREBYNAME = cREBYNAME;
	}

	public String getNOTICETITLE() {
		return NOTICETITLE;
	}

	public void setNOTICETITLE(String nOTICETITLE) {
		NOTICETITLE = nOTICETITLE;
	}

	public String getCREDATE() {
		return CREDATE;
	}

	/**
	 * The date is kept as given, with no parsing or format check.
	 */
	public void setCREDATE(String cREDATE) {
		CREDATE = cREDATE;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}
}
