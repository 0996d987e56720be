/*
 * Holds the header of one IR device entry as a serializable bean with seven String fields.
 * INDOORUNITID is a String here, although SceneMaster, SmartControl and SmartQuyuMaster all keep
 * it as an int. Code that moves values between these types must therefore convert it, and a
 * non-numeric value would fail that parse.
 */
package com.qualetro.iot.vo;

import java.io.Serializable;

public class SmartIRMaster implements Serializable {
	/**
	 * Unset fields read as null, including INDOORUNITID, which has no numeric default here.
	 */
	private String INDOORUNITID;
	private String UID;
	private String TYPE;
	private String NAME;
	private String STATE;
	private String ICON;
	private String CELLID;

    public String getCELLID() {
        return CELLID;
    }

    public void setCELLID(String CELLID) {
        this.CELLID = CELLID;
    }

    public String getICON() {
        return ICON;
    }

    public void setICON(String ICON) {
        this.ICON = ICON;
    }

    public String getINDOORUNITID() {
		return INDOORUNITID;
	}
	public void setINDOORUNITID(String iNDOORUNITID) {
		INDOORUNITID = iNDOORUNITID;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getSTATE() {
		return STATE;
	}
	public void setSTATE(String sTATE) {
		STATE = sTATE;
	}
	
	public String getUID() {
		return UID;
	}
	public void setUID(String uID) {
		UID = uID;
	}
	public String getTYPE() {
		return TYPE;
	}
	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}

}
