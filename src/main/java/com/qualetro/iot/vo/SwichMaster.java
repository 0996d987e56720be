/*
 * Holds the header of a switch entry with a name, UID, device id and type, all Strings.
 * SencesSwichMaster pairs it with its SwichDetail rows.
 */
package com.qualetro.iot.vo;

public class SwichMaster {
	private String NAME;

	private String UID;
	private String DEVICEID;
	private String TYPE;

	/**
	 * The order is NAME, UID, DEVICEID, TYPE, and any swap among these Strings goes unnoticed by
	 * the compiler.
	 */
	public SwichMaster(String nAME, String uID, String dEVICEID, String tYPE) {
		super();
		NAME = nAME;
		UID = uID;
		DEVICEID = dEVICEID;
		TYPE = tYPE;
	}

    public String getDEVICEID() {
        return DEVICEID;
    }

    public void setDEVICEID(String DEVICEID) {
        this.DEVICEID = DEVICEID;
    }

    /**
     * Leaves all four fields null for callers that fill it through setters.
     */
    public SwichMaster() {
		super();
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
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
