/*
 * Carries one detail row to add to a scene: a scene name, a UID, a state, a delay time and a
 * device id, all as Strings. It can be built empty and filled through setters, or filled in one
 * step by the five-argument constructor. It does not implement Serializable.
 */
package com.qualetro.iot.vo;

public class SenceDetailAdd {
	private String SCENENAME;
	private String UID;
	private String STATE;
	private String DELAYTIME;
	private String DEVICEID;
	public String getSCENENAME() {
		return SCENENAME;
	}
	public void setSCENENAME(String sCENENAME) {
		SCENENAME = sCENENAME;
	}
	public String getUID() {
		return UID;
	}
	public void setUID(String uID) {
		UID = uID;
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
	public String getDEVICEID() {
		return DEVICEID;
	}
	public void setDEVICEID(String dEVICEID) {
		DEVICEID = dEVICEID;
	}
	
	
	/**
	 * The arguments are assigned in declaration order, and all five are Strings, so swapped
	 * arguments still compile and end up silently in the wrong fields.
	 */
	public SenceDetailAdd(String sCENENAME, String uID, String sTATE,
			String dELAYTIME, String dEVICEID) {
		super();
		SCENENAME = sCENENAME;
		UID = uID;
		STATE = sTATE;
		DELAYTIME = dELAYTIME;
		DEVICEID = dEVICEID;
	}
	/**
	 * Leaves every field null until a setter is called.
	 */
	public SenceDetailAdd() {
		super();
	}

	
	
	
	
}
