/*
 * Wraps a list of lock-key records, each with lock type, gap, MAC, name and id values plus an int
 * state, behind plain getters and setters.
 */
package com.qualetro.iot.vo;

import java.io.Serializable;
import java.util.List;

public class RsUsersKeysListResultVO extends BaseModel implements Serializable {
	
	/**
	 * Null until setData is called; getData returns that same reference.
	 */
	private List<UsersKeys> data;

	public List<UsersKeys> getData() {
		return data;
	}

	public void setData(List<UsersKeys> data) {
		this.data = data;
	}

	public static class UsersKeys implements Serializable {
		
		private String LOCKTYPE;
		public String getLOCKTYPE() {
			return LOCKTYPE;
		}
		public void setLOCKTYPE(String LOCKTYPE) {
			this.LOCKTYPE = LOCKTYPE;
		}
		private String  GAP;
		public String getGAP() {
			return GAP;
		}
		public void setGAP(String gAP) {
			GAP = gAP;
		}
		/**
		 * The only lower-case field, so its accessors are getState and setState and its bean
		 * property is state. As an int it reads 0 when unset.
		 */
		private int  state;
		public int getState() {
			return state;
		}
		public void setState(int state) {
			this.state = state;
		}

		private String  LOCKMAC;
	
		public String getLOCKMAC() {
			return LOCKMAC;
		}
		public void setLOCKMAC(String lOCKMAC) {
			LOCKMAC = lOCKMAC;
		}
		private String  LOCKNAME;
		public String getLOCKNAME() {
			return LOCKNAME;
		}
		public void setLOCKNAME(String lOCKNAME) {
			LOCKNAME = lOCKNAME;
		}
		/**
		 * RID defaults to 0, while the String fields such as LOCKMAC default to null.
		 */
		private int  RID;
		public int getRID() {
			return RID;
		}
		public void setRID(int rID) {
			RID = rID;
		}
	}
	
}
