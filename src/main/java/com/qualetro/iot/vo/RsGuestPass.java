/*
 * Holds a list of guest password entries on top of BaseModel and adds only that list, read through
 * getData and replaced through setData. Each entry is a GuestPass with plain fields and accessors,
 * and none of them validates its input.
 */
package com.qualetro.iot.vo;

import java.util.List;

public class RsGuestPass extends BaseModel{

	
	/**
	 * This stays null until setData is called, and getData returns this same list reference, so
	 * any change made to it is seen through the object.
	 */
	private List<GuestPass> data;

	

	/**
	 * GuestPass is a non-static inner class, so creating one needs an enclosing RsGuestPass
	 * instance, for example outer.new GuestPass().
	 */
	public class GuestPass  {
		
     
     
		private int COMMUNITYID ;//  小区编号
		private String CREDATE ;//  密码生成时间
		private String ENDDATE;// 密码结束时间
		private String PASSWORD ;//密码
		private String PASSTYPE ;//密码类型
		private String PHONE ;//密码持有者手机
		private int RID ;//  访客密码标识
		private String STATUE;// 密码状态
		private int UNITID ;//  住户编号
		private int USERID;// 业主编号
		
		
		
		public String getPASSTYPE() {
			return PASSTYPE;
		}
		public void setPASSTYPE(String pASSTYPE) {
			PASSTYPE = pASSTYPE;
		}
		public void setCOMMUNITYID(int cOMMUNITYID) {
			COMMUNITYID = cOMMUNITYID;
		}
		public long getCOMMUNITYID() {
			return COMMUNITYID;
		}
		public void setCREDATE(String cREDATE) {
			CREDATE = cREDATE;
		}
		public String getCREDATE() {
			return CREDATE;
		}
		public void setENDDATE(String eNDDATE) {
			ENDDATE = eNDDATE;
		}
		public String getENDDATE() {
			return ENDDATE;
		}
		public void setPASSWORD(String pASSWORD) {
			PASSWORD = pASSWORD;
		}
		public String getPASSWORD() {
			return PASSWORD;
		}
		public void setPHONE(String pHONE) {
			PHONE = pHONE;
		}
		public String getPHONE() {
			return PHONE;
		}
		public void setRID(int rID) {
			RID = rID;
		}
		public int getRID() {
			return RID;
		}
		public void setSTATUE(String sTATUE) {
			STATUE = sTATUE;
		}
		public String getSTATUE() {
			return STATUE;
		}
		public void setUNITID(int uNITID) {
			UNITID = uNITID;
		}
		public int getUNITID() {
			return UNITID;
		}
		public void setUSERID(int uSERID) {
			USERID = uSERID;
		}
		public int getUSERID() {
			return USERID;
		}


		

	}
	
	
	
		
	public List<GuestPass> getData() {
		return data;
	}

	/**
	 * Stores the given list exactly as passed, null included, without making a copy.
	 */
	public void setData(List<GuestPass> data) {
		this.data = data;
	}

	
}
