/*
 * Holds the header fields of one scene as a serializable bean. The two numeric fields are ints, so
 * an unset RID or INDOORUNITID reads as 0, while every String field reads as null until it is set.
 * Each field is read or written through one getter and setter pair, and the class itself does no
 * checks or conversion.
 */
package com.qualetro.iot.vo;

import java.io.Serializable;

public class SceneMaster implements Serializable {
	private int RID;
	private String SCENEID;
	private String SCENENAME;
	private String ICONURL;
	private String POSITION;
	private String ISUSED;
	private String STATE;

	/**
	 * getState and setState read and write STATE, but their property name is in mixed case, unlike
	 * the upper-case names of the other accessors.
	 */
	public String getState() {
		return STATE;
	}

	public void setState(String state) {
		STATE = state;
	}

	public String getICONURL() {
		return ICONURL;
	}

	public void setICONURL(String iCONURL) {
		ICONURL = iCONURL;
	}

	public String getPOSITION() {
		return POSITION;
	}

	public void setPOSITION(String pOSITION) {
		POSITION = pOSITION;
	}

    public void setISUSED(String ISUSED) {
        this.ISUSED = ISUSED;
    }

    public String getSCENEID() {
		return SCENEID;
	}

	public void setSCENEID(String sCENEID) {
		SCENEID = sCENEID;
	}

    public String getISUSED() {
        return ISUSED;
    }

    public void setRID(int RID) {
        this.RID = RID;
    }
    public int getRID() {
        return RID;
    }
    /**
     * CREDATE is declared here among the methods but is an ordinary instance field like the ones
     * above.
     */
    private String CREDATE;

    public String getCREDATE() {
        return CREDATE;
    }

    public void setCREDATE(String cREDATE) {
        CREDATE = cREDATE;
    }

    public void setSCENENAME(String SCENENAME) {
        this.SCENENAME = SCENENAME;
    }
    public String getSCENENAME() {
        return SCENENAME;
    }
    /**
     * INDOORUNITID is an int here, while SmartIRMaster keeps the same name as a String, so copying
     * between the two needs a conversion.
     */
    private int INDOORUNITID;
    public void setINDOORUNITID(int INDOORUNITID) {
        this.INDOORUNITID = INDOORUNITID;
    }public int getINDOORUNITID() {
        return INDOORUNITID;
    }
}
