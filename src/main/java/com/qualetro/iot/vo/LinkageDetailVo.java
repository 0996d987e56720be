/*
 * Serializable bean for one linkage detail row, with every value held as a String. It holds a
 * source cell (id, name, state), an executing cell (id, name, state), and type, time, EXETYPE and
 * the WENDU pair.
 */
package com.qualetro.iot.vo;

import java.io.Serializable;

public class LinkageDetailVo implements Serializable {

    /**
     * No field carries an annotation, so a name-based JSON mapper uses each uppercase field name
     * exactly as the key. Renaming a field changes the key it binds to.
     */
    private String SRCCELLNAME;
    private String EXECELLNAME;
    private String TYPE;
    private String SRCCELLID;
    /**
     * States are plain strings rather than enums, so any value received is kept as given, with no
     * check against allowed values.
     */
    private String SRCSTATE;
    private String EXECELLID;
    private String EXESTATE;
    /**
     * Time is kept as raw text, so no parsing happens here and a malformed value is stored
     * unchanged.
     */
    private String TIME;
    private String EXETYPE;
    private String WENDU;
    private String WENDUTYPE;

    /**
     * The WENDU pair follows the same plain get/set pattern as the other fields, only listed
     * first.
     */
    public String getWENDU() {
        return WENDU;
    }

    public String getWENDUTYPE() {
        return WENDUTYPE;
    }

    public void setWENDUTYPE(String WENDUTYPE) {
        this.WENDUTYPE = WENDUTYPE;
    }

    public void setWENDU(String WENDU) {
        this.WENDU = WENDU;
    }

    public String getSRCCELLNAME() {
        return SRCCELLNAME;
    }

    public void setSRCCELLNAME(String SRCCELLNAME) {
        this.SRCCELLNAME = SRCCELLNAME;
    }

    public String getEXECELLNAME() {
        return EXECELLNAME;
    }

    public void setEXECELLNAME(String EXECELLNAME) {
        this.EXECELLNAME = EXECELLNAME;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getSRCCELLID() {
        return SRCCELLID;
    }

    public void setSRCCELLID(String SRCCELLID) {
        this.SRCCELLID = SRCCELLID;
    }

    public String getSRCSTATE() {
        return SRCSTATE;
    }

    public void setSRCSTATE(String SRCSTATE) {
        this.SRCSTATE = SRCSTATE;
    }

    public String getEXECELLID() {
        return EXECELLID;
    }

    public void setEXECELLID(String EXECELLID) {
        this.EXECELLID = EXECELLID;
    }

    public String getEXESTATE() {
        return EXESTATE;
    }

    public void setEXESTATE(String EXESTATE) {
        this.EXESTATE = EXESTATE;
    }

    public String getTIME() {
        return TIME;
    }

    public void setTIME(String TIME) {
        this.TIME = TIME;
    }

    public String getEXETYPE() {
        return EXETYPE;
    }

    public void setEXETYPE(String EXETYPE) {
        this.EXETYPE = EXETYPE;
    }
}
