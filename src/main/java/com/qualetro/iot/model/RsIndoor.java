/*
 * Holds a list of records, each carrying a creation date, MAC, state and user id as strings and a
 * numeric unit id that stays 0 when absent.
 */
package com.qualetro.iot.model;

import com.qualetro.iot.vo.BaseModel;

import java.util.List;

public class RsIndoor extends BaseModel {

	private List<Indoor> data;

	public List<Indoor> getData() {
		return data;
	}

	public void setData(List<Indoor> data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so code outside RsIndoor can create one only through an RsIndoor
	 * instance, as in outer.new Indoor().
	 */
	public class Indoor {
		private String CREDATE;
		private int INDOORUNITID;
		private String MAC;
		private String STATE;
		private String USERID;

		public String getCREDATE() {
			return CREDATE;
		}

		public void setCREDATE(String cREDATE) {
			CREDATE = cREDATE;
		}

		public int getINDOORUNITID() {
			return INDOORUNITID;
		}

		public void setINDOORUNITID(int iNDOORUNITID) {
			INDOORUNITID = iNDOORUNITID;
		}

		public String getMAC() {
			return MAC;
		}

		public void setMAC(String mAC) {
			MAC = mAC;
		}

		public String getSTATE() {
			return STATE;
		}

		public void setSTATE(String sTATE) {
			STATE = sTATE;
		}

		public String getUSERID() {
			return USERID;
		}

		public void setUSERID(String uSERID) {
			USERID = uSERID;
		}

	}

}
