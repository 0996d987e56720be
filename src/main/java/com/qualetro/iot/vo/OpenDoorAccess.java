/*
 * Holds a list of door-opening records in data, alongside whatever BaseModel carries. Each record
 * is an Access object with string fields for the lock, community, unit, user and card. Both levels
 * only store and return values, with no checks or conversions.
 */
package com.qualetro.iot.vo;

import java.util.List;

/**
 * 获取开锁记录的封装类
 *
 */

public class OpenDoorAccess extends BaseModel {

	/**
	 * Null until setData is called. The list is stored by reference, not copied, so changes made
	 * to it elsewhere show through getData.
	 */
	private List<Access> data;

	public List<Access> getData() {
		return data;
	}

	public void setData(List<Access> data) {
		this.data = data;
	}

	/**
	 * Access is a non-static inner class, so creating one directly needs an enclosing
	 * OpenDoorAccess instance, as in outer.new Access().
	 */
	public class Access {
		/***
		 * 锁id
		 */
		private String LOCKID;
		/**
		 * 锁名字
		 */
		private String LOCKNAME;
		/**
		 * 开门时间
		 */
		private String CREDATE;
		/**
		 * 小区id
		 */
		private String COMMUNITYID;
		/**
		 * 选项 1未激活 2正常 4过期
		 */
		private String TYPE;
		/**
		 * 主键
		 */
		private String TEMPKEYID;
		/**
		 * 家庭成员表ID
		 */
		private String USERID;
		/**
		 * 用户id
		 */
		private String RID;
		/**
		 * 单元id
		 */
		private String UNITID;
		/**
		 * 卡号（IC)
		 */
		private String CARDNO;

		public String getUNITID() {
			return UNITID;
		}

		public void setUNITID(String UNITID) {
			this.UNITID = UNITID;
		}

		public String getCOMMUNITYID() {
			return COMMUNITYID;
		}

		public void setCOMMUNITYID(String COMMUNITYID) {
			this.COMMUNITYID = COMMUNITYID;
		}

		public String getUSERID() {
			return USERID;
		}

		public void setUSERID(String USERID) {
			this.USERID = USERID;
		}

		public String getLOCKNAME() {
			return LOCKNAME;
		}

		public void setLOCKNAME(String LOCKNAME) {
			this.LOCKNAME = LOCKNAME;
		}

		public String getTEMPKEYID() {
			return TEMPKEYID;
		}

		public void setTEMPKEYID(String TEMPKEYID) {
			this.TEMPKEYID = TEMPKEYID;
		}

		public String getRID() {
			return RID;
		}

		public void setRID(String RID) {
			this.RID = RID;
		}

		public String getTYPE() {
			return TYPE;
		}

		public void setTYPE(String TYPE) {
			this.TYPE = TYPE;
		}

		public String getLOCKID() {
			return LOCKID;
		}

		public void setLOCKID(String LOCKID) {
			this.LOCKID = LOCKID;
		}

		public String getCREDATE() {
			return CREDATE;
		}

		public void setCREDATE(String CREDATE) {
			this.CREDATE = CREDATE;
		}

		public String getCARDNO() {
			return CARDNO;
		}

		public void setCARDNO(String CARDNO) {
			this.CARDNO = CARDNO;
		}

	}
}
