/*
 * Describes one scene by name, id, use flag, type, icon URL and ISBF, all as strings, and extends
 * no base class.
 */
package com.qualetro.iot.vo;

public class QijngjingMaster {
	
	private String SCENENAME;
	private String ISUSED;
	private String SCENEID;
	private String TYPE;
	
	private String ICONURL;

	public String getICONURL() {
		return ICONURL;
	}

	public void setICONURL(String iCONURL) {
		ICONURL = iCONURL;
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}

	public String getISBF() {
		return ISBF;
	}

	public void setISBF(String iSBF) {
		ISBF = iSBF;
	}

	private String ISBF;
	
	public QijngjingMaster(){}

	public String getSCENENAME() {
		return SCENENAME;
	}

	public void setSCENENAME(String sCENENAME) {
		SCENENAME = sCENENAME;
	}

	public String getISUSED() {
		return ISUSED;
	}

	public void setISUSED(String iSUSED) {
		ISUSED = iSUSED;
	}
	
	public String getSCENEID() {
		return SCENEID;
	}

	public void setSCENEID(String sCENEID) {
		SCENEID = sCENEID;
	}

	/**
	 * Sets only the name, use flag and id. TYPE, ICONURL and ISBF stay null until their setters
	 * run, as every field does after the no-argument constructor.
	 */
	public QijngjingMaster(String sCENENAME, String iSUSED, String sCENEID) {
		SCENENAME = sCENENAME;
		ISUSED = iSUSED;
		SCENEID = sCENEID;
	}
}
