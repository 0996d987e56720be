/*
 * Holds the flat record for one controllable device as a serializable bean. It carries naming,
 * area, state and status fields, sensor-style readings such as TEP, HUMIDITY, BATTERY and TAMPER,
 * plus UID, CELLID, TYPE and DELAYTIME. SceneList and SmartQuyu both use it as their detail row
 * type. Every value except INDOORUNITID is kept as a raw String, with no parsing or validation, so
 * any unit or format rules belong to the code that fills it.
 */
package com.qualetro.iot.vo;

import java.io.Serializable;

public class SmartControl implements Serializable {
	private String AREANAME;
	private String DEVICENAME;
	private String REMARKS;
	private String DEVICEID;
	private String NAME;
	private String ICON;
	/**
	 * STATE, DEVICESTATE and DEVICESTATUS are three separate fields, and setting one never changes
	 * the others.
	 */
	private String STATE;
	private String DEVICESTATE;
	private String DEVICESTATUS;
	/**
	 * The only non-String field, so it reads as 0 rather than null when it has never been set.
	 */
	private int INDOORUNITID;
	private String IP;
    /**
     * These readings are stored exactly as given, so a numeric value has to be parsed by the
     * caller before any arithmetic.
     */
    private String TEP;
    private String HUMIDITY;
    private String BATTERY;
    private String CREDATE;
    private String TAMPER;
    private String UID;
	private String CELLID;
	private String TYPE;
	private String DELAYTIME;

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

    public String getDELAYTIME() {
        return DELAYTIME;
    }

    public void setDELAYTIME(String DELAYTIME) {
        this.DELAYTIME = DELAYTIME;
    }

    public String getSTATE() {
        return STATE;
    }

    /**
     * getIcon and setIcon read and write the same ICON field as getICON and setICON, so a value
     * set through either pair is seen by both.
     */
    public String getIcon() {
        return ICON;
    }

    public void setIcon(String icon) {
        this.ICON = icon;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }

	public String getAREANAME() {
		return AREANAME;
	}
	public void setAREANAME(String aREANAME) {
		AREANAME = aREANAME;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getTEP() {
		return TEP;
	}
	public void setTEP(String tEP) {
		TEP = tEP;
	}
	public String getHUMIDITY() {
		return HUMIDITY;
	}
	public void setHUMIDITY(String hUMIDITY) {
		HUMIDITY = hUMIDITY;
	}
	public String getBATTERY() {
		return BATTERY;
	}
	public void setBATTERY(String bATTERY) {
		BATTERY = bATTERY;
	}
	public String getTAMPER() {
		return TAMPER;
	}
	public void setTAMPER(String tAMPER) {
		TAMPER = tAMPER;
	}

    public void setCREDATE(String CREDATE) {
        this.CREDATE = CREDATE;
    }
    public String getCREDATE() {
        return CREDATE;
    }
    public String getREMARKS() {
        return REMARKS;
    }
    public void setREMARKS(String REMARKS) {
        this.REMARKS = REMARKS;
    }
    public void setDEVICEID(String DEVICEID) {
        this.DEVICEID = DEVICEID;
    }
    public String getDEVICEID() {
        return DEVICEID;
    }
    public void setDEVICENAME(String DEVICENAME) {
        this.DEVICENAME = DEVICENAME;
    }
    public String getDEVICENAME() {
        return DEVICENAME;
    }
    public void setDEVICESTATE(String DEVICESTATE) {
        this.DEVICESTATE = DEVICESTATE;
    }
    public String getDEVICESTATE() {
        return DEVICESTATE;
    }
    public void setDEVICESTATUS(String DEVICESTATUS) {
        this.DEVICESTATUS = DEVICESTATUS;
    }
    public String getDEVICESTATUS() {
        return DEVICESTATUS;
    }
    public void setINDOORUNITID(int INDOORUNITID) {
        this.INDOORUNITID = INDOORUNITID;
    }
    public int getINDOORUNITID() {
        return INDOORUNITID;
    }
    public void setIP(String IP) {
        this.IP = IP;
    }
    public String getIP() {
        return IP;
    }
    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }
    public String getTYPE() {
        return TYPE;
    }
    public void setUID(String UID) {
        this.UID = UID;
    }
    public String getUID() {
        return UID;
    }
}
