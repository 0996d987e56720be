/*
 * Holds a list of payment records, each a bean of bill date, bill state, amount, community, unit,
 * record id and UUID. The values sit behind plain getters and setters with no validation or
 * conversion.
 */
package com.qualetro.iot.vo;

import java.io.Serializable;
import java.util.List;

public class RsPayment extends BaseModel{

	
	/**
	 * Null until setData runs; getData returns the same list reference that was stored.
	 */
	private List<Payment> data;

	

	public static class Payment implements Serializable {
		 
		
     
     
		 /**
		  * Bill date and state are kept as raw strings with no parsing, so whatever format the
		  * caller supplies is stored and returned unchanged.
		  */
		 private String BILLDATE ;
		 private String BILLSTATE ;
		 private double BILLTOTAL;// 缴费金额
		 /**
		  * COMMUNITYID, RID and UNITID read as 0 when unset, just as BILLTOTAL reads as 0.0.
		  */
		 private int COMMUNITYID ;
		 private int RID;//  收费ID
		 private int UNITID ;
		 private String UUID;
	
		 
		public void setBILLDATE(String bILLDATE) {
			BILLDATE = bILLDATE;
		}
		public String getBILLDATE() {
			return BILLDATE;
		}
		public void setBILLSTATE(String bILLSTATE) {
			BILLSTATE = bILLSTATE;
		}
		public String getBILLSTATE() {
			return BILLSTATE;
		}
		public void setBILLTOTAL(double bILLTOTAL) {
			BILLTOTAL = bILLTOTAL;
		}
		public double getBILLTOTAL() {
			return BILLTOTAL;
		}
		public void setCOMMUNITYID(int cOMMUNITYID) {
			COMMUNITYID = cOMMUNITYID;
		}
		
		public int getCOMMUNITYID() {
			return COMMUNITYID;
		}
		public void setRID(int rID) {
			RID = rID;
		}
		public int getRID() {
			return RID;
		}
		public void setUNITID(int uNITID) {
			UNITID = uNITID;
		}
		public int getUNITID() {
			return UNITID;
		}
		public void setUUID(String uUID) {
			UUID = uUID;
		}
		public String getUUID() {
			return UUID;
		}
		
	}
	
	
	
		
	public List<Payment> getData() {
		return data;
	}

	public void setData(List<Payment> data) {
		this.data = data;
	}

	
}
