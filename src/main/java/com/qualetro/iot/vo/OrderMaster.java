/*
 * Carries one order's customer, shop, payment, totals, address, creation time and state as plain
 * fields, with a getter and setter for each. It implements Serializable so instances can go
 * through Java serialization. Nothing is validated or derived: TOTALNUM and TOTALVAL are kept as
 * given and are not computed from line items.
 */
package com.qualetro.iot.vo;

import java.io.Serializable;

public class OrderMaster implements Serializable {
    /**
     * CUSTOMID and SHOPID are ints, so an id that was never set reads as 0 rather than null. Code
     * that treats 0 as a real id cannot tell it apart from a missing one.
     */
    private int CUSTOMID;
    private String CUSTOMNAME;
    private String CUSTOMPHONE;
    private String ORDERNUM;
    private String PAYTYPE;
    private String REMARKS;
    private int SHOPID;
    private String SHOPNAME;
    private String SHOPIMAGE;
    private int TOTALNUM;
    /**
     * TOTALVAL is a double, so sums such as 0.1 + 0.2 give 0.30000000000000004. Round or convert
     * it before showing or comparing money values.
     */
    private double TOTALVAL;
    private String ADDRESS;
    /**
     * CRETIME and STATE are free strings, not date or enum types, so sorting or parsing them
     * depends on the format the caller stores.
     */
    private String CRETIME;
    private String STATE;

    public String getSTATE() {
        return STATE;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }

    public void setADDRESS(String ADDRESS){
        this.ADDRESS=ADDRESS;
    }

    public String getSHOPNAME() {
        return SHOPNAME;
    }

    public void setSHOPNAME(String SHOPNAME) {
        this.SHOPNAME = SHOPNAME;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public String getCRETIME() {
        return CRETIME;
    }

    public String getSHOPIMAGE() {
        return SHOPIMAGE;
    }

    public void setSHOPIMAGE(String SHOPIMAGE) {
        this.SHOPIMAGE = SHOPIMAGE;
    }

    public void setCRETIME(String CRETIME) {
        this.CRETIME = CRETIME;
    }

    public void setCUSTOMID(int CUSTOMID) {
         this.CUSTOMID = CUSTOMID;
     }
     public int getCUSTOMID() {
         return CUSTOMID;
     }

    public void setCUSTOMNAME(String CUSTOMNAME) {
         this.CUSTOMNAME = CUSTOMNAME;
     }
     public String getCUSTOMNAME() {
         return CUSTOMNAME;
     }

    public void setCUSTOMPHONE(String CUSTOMPHONE) {
         this.CUSTOMPHONE = CUSTOMPHONE;
     }
     public String getCUSTOMPHONE() {
         return CUSTOMPHONE;
     }

    public void setORDERNUM(String ORDERNUM) {
         this.ORDERNUM = ORDERNUM;
     }
     public String getORDERNUM() {
         return ORDERNUM;
     }

    public void setPAYTYPE(String PAYTYPE) {
         this.PAYTYPE = PAYTYPE;
     }
     public String getPAYTYPE() {
         return PAYTYPE;
     }

    public void setREMARKS(String REMARKS) {
         this.REMARKS = REMARKS;
     }
     public String getREMARKS() {
         return REMARKS;
     }

    public void setSHOPID(int SHOPID) {
         this.SHOPID = SHOPID;
     }
     public int getSHOPID() {
         return SHOPID;
     }

    public void setTOTALNUM(int TOTALNUM) {
         this.TOTALNUM = TOTALNUM;
     }
     public int getTOTALNUM() {
         return TOTALNUM;
     }

    public void setTOTALVAL(double TOTALVAL) {
         this.TOTALVAL = TOTALVAL;
     }
     public double getTOTALVAL() {
         return TOTALVAL;
     }

}
