/*
 * Carries a list of housing records, each a flat bean of building, cell, unit and community
 * identifiers plus user-type, token, state and group strings. These are reached only through
 * getters and setters that hold no logic. The outer class adds just this list on top of BaseModel.
 * The nested Housing type is also reused by RsSUserVO, so changing its fields changes both shapes.
 */
package com.qualetro.iot.vo;

import java.io.Serializable;
import java.util.List;

public class RsHousing extends BaseModel{

	
	/**
	 * Null until setData is called; getData hands back this same reference, not a copy, so callers
	 * share the list and any change made through it.
	 */
	private List<Housing> data;

	

	/**
	 * Static nested, so a Housing needs no enclosing RsHousing instance; it is Serializable and
	 * every field is a primitive or a String.
	 */
	public static class Housing implements Serializable {
		 
     
     
		 /**
		  * The int ids BLOCKID, COMMUNITYID, RID and UNITID read as 0 when never set, while the
		  * String fields read as null, so an id of 0 cannot be told apart from a missing one.
		  */
		 private int BLOCKID ;//  楼栋
		 private String BLOCKNAME ;//  楼栋
		 private String BLOCKNO;// 楼栋首个门牌号
		 private int COMMUNITYID ;//  小区Id
		 private String COMMUNITYNAME;// 小区名
		private String CELLNAME ;//  楼栋
		private String CELLID;//  楼栋ID
		private String CELLNO;//  楼栋
		private int RID ;//  唯一ID
		 private int UNITID ;//  门牌编号ID
		 private String UNITAREA;//  门牌楼层
		 private String UNITNO;// 房间号
		// 户主  业主 家属 租户 NULL OWNER HOUSEHOLDER FAMILY TENANT
		 private String USERTYPE ;
		 private String LOGINTOKEN;
		 private String STATE;
		 private String USERDATA;
		private String GROUPID;
		private String GROUPIDMM;

		public String getGROUPIDMM() {
			return GROUPIDMM;
		}

		public void setGROUPIDMM(String GROUPIDMM) {
			this.GROUPIDMM = GROUPIDMM;
		}

		public String getGROUPID() {
			return GROUPID;
		}

		public void setGROUPID(String GROUPID) {
			this.GROUPID = GROUPID;
		}

		public String getUSERDATA() {
			return USERDATA;
		}

		public void setUSERDATA(String USERDATA) {
			this.USERDATA = USERDATA;
		}

		public String getSTATE() {
			return STATE;
		}

		public void setSTATE(String STATE) {
			this.STATE = STATE;
		}

		public String getLOGINTOKEN() {
			return LOGINTOKEN;
		}

		public void setLOGINTOKEN(String LOGINTOKEN) {
			this.LOGINTOKEN = LOGINTOKEN;
		}

		public String getCELLNAME() {
			return CELLNAME;
		}

		public void setCELLNAME(String CELLNAME) {
			this.CELLNAME = CELLNAME;
		}

		public String getCELLNO() {
			return CELLNO;
		}

		public void setCELLNO(String CELLNO) {
			this.CELLNO = CELLNO;
		}

		public String getCELLID() {
			return CELLID;
		}

		public void setCELLID(String CELLID) {
			this.CELLID = CELLID;
		}

		/**
		 * A second accessor pair, spelled CEll, that reads and writes the same CELLNAME field as
		 * getCELLNAME and setCELLNAME, so a write through either pair shows up in both. Under bean
		 * naming the two pairs expose different property names, CEllNAME and CELLNAME.
		 */
		public String getCEllNAME() {
			return CELLNAME;
		}
		public void setCEllNAME(String CEllNAME) {
			this.CELLNAME = CEllNAME;
		}

		/**
		 * Declared among the accessors rather than with the other fields; the position changes
		 * nothing, and like the other Strings it starts as null.
		 */
		private String OPERID;//物业ID

		public int getCOMMUNITYID() {
			return COMMUNITYID;
		}

		public String getOPERID() {
			return OPERID;
		}

		public void setOPERID(String oPERID) {
			OPERID = oPERID;
		}

		public String getBLOCKNO() {
			return BLOCKNO;
		}

		public String getUNITAREA() {
			return UNITAREA;
		}
		public void setUNITAREA(String uNITAREA) {
			UNITAREA = uNITAREA;
		}
		public void setBLOCKNO(String bLOCKNO) {
			BLOCKNO = bLOCKNO;
		}
		
		public void setCOMMUNITYID(int cOMMUNITYID) {
			COMMUNITYID = cOMMUNITYID;
		}
		public String getCOMMUNITYNAME() {
			return COMMUNITYNAME;
		}
		public void setCOMMUNITYNAME(String cOMMUNITYNAME) {
			COMMUNITYNAME = cOMMUNITYNAME;
		}
		public String getBLOCKNAME() {
			return BLOCKNAME;
		}
		public int getBLOCKID() {
			return BLOCKID;
		}
		public void setBLOCKID(int bLOCKID) {
			BLOCKID = bLOCKID;
		}
		public void setBLOCKNAME(String bLOCKNAME) {
			BLOCKNAME = bLOCKNAME;
		}
		

		
		public String getUNITNO() {
			return UNITNO;
		}
		public void setUNITNO(String uNITNO) {
			UNITNO = uNITNO;
		}
		public String getUSERTYPE() {
			return USERTYPE;
		}
		public void setUSERTYPE(String uSERTYPE) {
			USERTYPE = uSERTYPE;
		}
		public int getRID() {
			return RID;
		}
		public void setRID(int rID) {
			RID = rID;
		}
		public int getUNITID() {
			return UNITID;
		}
		public void setUNITID(int uNITID) {
			UNITID = uNITID;
		}



	}
	
	
	
		
	/**
	 * Returns the stored list as is, which is null when setData was never called.
	 */
	public List<Housing> getData() {
		return data;
	}

	public void setData(List<Housing> data) {
		this.data = data;
	}

	
}
