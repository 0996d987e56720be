/*
 * Holds record entries as an ArrayList of RecordVo. Each RecordVo is a plain holder with accessors
 * and does no checking.
 */
package com.qualetro.iot.vo;

import java.util.ArrayList;

public class RsRecord extends BaseModel{

	
	/**
	 * The field is declared as ArrayList, not List, so setData accepts only that concrete type. It
	 * stays null until setData is called.
	 */
	private ArrayList<RecordVo> data;

	

	/**
	 * RecordVo is a non-static inner class, so each instance needs an enclosing RsRecord object to
	 * be created.
	 */
	public class RecordVo  {
		
     
     
		private String ADDTIME ;//  插入记录时间
		private String CELLID ;//  小区ID
		private String CONTENT;// 记录描述
		private String DEVICENAME ;//  设备名称
		 private int INDOORUNITID ;//  住宅主键
		 private int RID;//  主键
		 
		
		
		public String getADDTIME() {
			return ADDTIME;
		}
		public void setADDTIME(String aDDTIME) {
			ADDTIME = aDDTIME;
		}
		public String getCELLID() {
			return CELLID;
		}
		public void setCELLID(String cELLID) {
			CELLID = cELLID;
		}
		public String getCONTENT() {
			return CONTENT;
		}
		public void setCONTENT(String cONTENT) {
			CONTENT = cONTENT;
		}
		public String getDEVICENAME() {
			return DEVICENAME;
		}
		public void setDEVICENAME(String dEVICENAME) {
			DEVICENAME = dEVICENAME;
		}
		public int getINDOORUNITID() {
			return INDOORUNITID;
		}
		public void setINDOORUNITID(int iNDOORUNITID) {
			INDOORUNITID = iNDOORUNITID;
		}
		public int getRID() {
			return RID;
		}
		public void setRID(int rID) {
			RID = rID;
		}
		


	}
	
	
	
		
	public ArrayList<RecordVo> getData() {
		return data;
	}

	/**
	 * Keeps the caller's list reference without copying it.
	 */
	public void setData(ArrayList<RecordVo> data) {
		this.data = data;
	}

	
}
