/*
 * Describes one switch action row with a type, scene name, executing UID, target state and delay,
 * all kept as Strings. DELAYTIME is stored as text, so any timing math needs a parse first. It
 * does not implement Serializable.
 */
package com.qualetro.iot.vo;

public class SwichDetail {
	private String TYPE;

	private String SCENENAME;

	private String EXEUID;

	private String STATE;

	private String DELAYTIME;

	/**
	 * The order is TYPE, SCENENAME, EXEUID, STATE, DELAYTIME, and because all five are Strings, a
	 * mixed-up call still compiles.
	 */
	public SwichDetail(String tYPE, String sCENENAME, String eXEUID,
			String sTATE, String dELAYTIME) {
		super();
		TYPE = tYPE;
		SCENENAME = sCENENAME;
		EXEUID = eXEUID;
		STATE = sTATE;
		DELAYTIME = dELAYTIME;
	}

	public SwichDetail() {
		super();
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}

	public String getSCENENAME() {
		return SCENENAME;
	}

	public void setSCENENAME(String sCENENAME) {
		SCENENAME = sCENENAME;
	}

	public String getEXEUID() {
		return EXEUID;
	}

	public void setEXEUID(String eXEUID) {
		EXEUID = eXEUID;
	}

	public String getSTATE() {
		return STATE;
	}

	public void setSTATE(String sTATE) {
		STATE = sTATE;
	}

	public String getDELAYTIME() {
		return DELAYTIME;
	}

	public void setDELAYTIME(String dELAYTIME) {
		DELAYTIME = dELAYTIME;
	}

}
