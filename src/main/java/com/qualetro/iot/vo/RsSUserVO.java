/*
 * Pairs a list of RsHousing.Housing records with a single WXMap profile object and a separate int
 * rid, all reached through plain accessors. WXMap gathers user profile, login credential and
 * contact-number strings. The housing list reuses RsHousing's nested type, so this shape follows
 * any change to Housing. The outer class, WXMap and the Housing elements are all Serializable.
 */
package com.qualetro.iot.vo;

import java.io.Serializable;
import java.util.List;

public class RsSUserVO extends BaseModel implements Serializable {

	/**
	 * Shares its element type with RsHousing's data list; null until setData is called.
	 */
	private List<RsHousing.Housing> data;

	/**
	 * Null until setMap runs; all profile fields live in this one nested object rather than in
	 * fields of the outer class.
	 */
	private WXMap map;
	/**
	 * An int kept apart from WXMap.RID, which is a String; nothing here copies one into the other,
	 * so each must be set on its own and the two can differ.
	 */
	private int rid;
	public WXMap getMap() {
		return map;
	}

	public void setMap(WXMap map) {
		this.map = map;
	}

	public List<RsHousing.Housing> getData() {
		return data;
	}

	public int getRid() {
		return rid;
	}

	public void setRid(int rid) {
		this.rid = rid;
	}

	public void setData(List<RsHousing.Housing> data) {
		this.data = data;
	}

	/**
	 * Every field is a String, including RID and BIRTHDATE, so no number or date parsing happens
	 * here and any field not set reads as null.
	 */
	public static class WXMap implements Serializable {
		 private String ABOUT;//用户关于我信息
		 private String COMPANYNAME ;
		 private String COPYRIGHT;//版权拥有单位
		 private String TELPHONE ;//投诉电话
		 private String SERVICEPHONE;//服务电话
		 private String PTNADDUP;
		 private String USERNAME ;//用户名
		 private String SEX;//	用户性别
		 private String EDUCATION;//	用户学历
		 private String SIGNATURE ;//个性签名
		 private String BIRTHDATE ;//	出生日期
		 private String JOB;//	工作
		 private String REALNAME ;//真实名称
		 private String OPENID;//	小程序授权ID
		 private String LOGINTOKEN ;//	用户凭证
		 private String HEADIMGURL ;//	头像
		 private String RID ;//	用户ID
		 private String MOBILE ;//	用户注册手机号码

		/**
		 * Accessors keep the field names verbatim, so under bean naming the properties come out as
		 * ABOUT, COMPANYNAME and so on, not camel case.
		 */
		public String getABOUT() {
			return ABOUT;
		}

		public void setABOUT(String ABOUT) {
			this.ABOUT = ABOUT;
		}

		public String getCOMPANYNAME() {
			return COMPANYNAME;
		}

		public void setCOMPANYNAME(String COMPANYNAME) {
			this.COMPANYNAME = COMPANYNAME;
		}

		public String getCOPYRIGHT() {
			return COPYRIGHT;
		}

		public void setCOPYRIGHT(String COPYRIGHT) {
			this.COPYRIGHT = COPYRIGHT;
		}

		public String getTELPHONE() {
			return TELPHONE;
		}

		public void setTELPHONE(String TELPHONE) {
			this.TELPHONE = TELPHONE;
		}

		public String getSERVICEPHONE() {
			return SERVICEPHONE;
		}

		public void setSERVICEPHONE(String SERVICEPHONE) {
			this.SERVICEPHONE = SERVICEPHONE;
		}

		public String getPTNADDUP() {
			return PTNADDUP;
		}

		public void setPTNADDUP(String PTNADDUP) {
			this.PTNADDUP = PTNADDUP;
		}

		public String getUSERNAME() {
			return USERNAME;
		}

		public void setUSERNAME(String USERNAME) {
			this.USERNAME = USERNAME;
		}

		public String getSEX() {
			return SEX;
		}

		public void setSEX(String SEX) {
			this.SEX = SEX;
		}

		public String getEDUCATION() {
			return EDUCATION;
		}

		public void setEDUCATION(String EDUCATION) {
			this.EDUCATION = EDUCATION;
		}

		public String getSIGNATURE() {
			return SIGNATURE;
		}

		public void setSIGNATURE(String SIGNATURE) {
			this.SIGNATURE = SIGNATURE;
		}

		public String getBIRTHDATE() {
			return BIRTHDATE;
		}

		public void setBIRTHDATE(String BIRTHDATE) {
			this.BIRTHDATE = BIRTHDATE;
		}

		public String getJOB() {
			return JOB;
		}

		public void setJOB(String JOB) {
			this.JOB = JOB;
		}

		public String getREALNAME() {
			return REALNAME;
		}

		public void setREALNAME(String REALNAME) {
			this.REALNAME = REALNAME;
		}

		public String getOPENID() {
			return OPENID;
		}

		public void setOPENID(String OPENID) {
			this.OPENID = OPENID;
		}

		public String getLOGINTOKEN() {
			return LOGINTOKEN;
		}

		public void setLOGINTOKEN(String LOGINTOKEN) {
			this.LOGINTOKEN = LOGINTOKEN;
		}

		public String getHEADIMGURL() {
			return HEADIMGURL;
		}

		public void setHEADIMGURL(String HEADIMGURL) {
			this.HEADIMGURL = HEADIMGURL;
		}

		public String getRID() {
			return RID;
		}

		public void setRID(String RID) {
			this.RID = RID;
		}

		public String getMOBILE() {
			return MOBILE;
		}

		public void setMOBILE(String MOBILE) {
			this.MOBILE = MOBILE;
		}
	}
	
	
	
		

	
}
