/*
 * Holds a header record with the same core fields as SceneMaster (RID, SCENEID, SCENENAME,
 * ICONURL, ISUSED, CREDATE, INDOORUNITID). It adds NAME and lacks POSITION and STATE. Fields and
 * accessors are declared interleaved, but each field has exactly one getter and one setter.
 */
package com.qualetro.iot.vo;

import java.io.Serializable;

public class SmartQuyuMaster implements Serializable {
	/**
	 * RID and INDOORUNITID are ints and default to 0 when they have never been set.
	 */
	private int RID;
	private String NAME;
	private String SCENENAME;
	public String getICONURL() {
		return ICONURL;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public void setICONURL(String iCONURL) {
		ICONURL = iCONURL;
	}
	/**
	 * ICONURL, SCENEID, CREDATE and INDOORUNITID are declared after some of their accessors, which
	 * Java allows for instance fields.
	 */
	private String ICONURL;
	private String SCENEID;
	private String CREDATE;
	private int INDOORUNITID;
	public void setISUSED(String ISUSED) {
		this.ISUSED = ISUSED;
	}
	public String getISUSED() {
		return ISUSED;
	}
	private String ISUSED;
	public void setRID(int RID) {
		this.RID = RID;
	}
	public int getRID() {
		return RID;
	}
	public void setCREDATE(String CREDATE) {
		this.CREDATE = CREDATE;
	}
	public String getCREDATE() {
		return CREDATE;
	}
	public void setSCENENAME(String SCENENAME) {
		this.SCENENAME = SCENENAME;
	}
	public String getSCENENAME() {
		return SCENENAME;
	}
	public void setINDOORUNITID(int INDOORUNITID) {
		this.INDOORUNITID = INDOORUNITID;
	}
	public int getINDOORUNITID() {
		return INDOORUNITID;
	}
	public void setSCENEID(String SCENEID) {
		this.SCENEID = SCENEID;
	}
	public String getSCENEID() {
		return SCENEID;
	}
	
	
	
}
