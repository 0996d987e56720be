/*
 * Serializable holder for a result code, a message and a list of order records, where each record
 * carries customer, shop, total, state and type fields. Every field has a plain getter and setter
 * with no checks, so values stay at the Java defaults (null, 0, 0.0) until they are set.
 */
package com.qualetro.iot.vo;

import java.io.Serializable;
import java.util.List;

public class GETOrderNum implements Serializable {

    private String code;
    private String msg;
    /**
     * Stays null until setData is called. The getter returns the same list instance that was set,
     * so later changes to that list are visible through this object.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so a record can be created and serialized without an enclosing GETOrderNum.
     * Its fields keep their upper-case names, and the accessors mirror them.
     */
    public static class DataBean implements Serializable {

        private String ORDERNUM;
        private String CUSTOMNAME;
        private String ADDRESS;
        private String CUSTOMPHONE;
        private String STATE;
        private String REMARKS;
        /**
         * Ids, counts and codes are primitives, so an unset value reads as 0 and cannot be told
         * apart from a real 0.
         */
        private int CUSTOMID;
        private int SHOPID;
        private int TOTALNUM;
        /**
         * The total is a double, so adding 0.1 and 0.2 gives 0.30000000000000004 rather than an
         * exact decimal.
         */
        private double TOTALVAL;
        private int OPERTYPE;
        private int PLATFORM;

        public int getOPERTYPE() {
            return OPERTYPE;
        }

        public void setOPERTYPE(int OPERTYPE) {
            this.OPERTYPE = OPERTYPE;
        }

        public int getPLATFORM() {
            return PLATFORM;
        }

        public void setPLATFORM(int PLATFORM) {
            this.PLATFORM = PLATFORM;
        }

        public double getTOTALVAL() {
            return TOTALVAL;
        }

        public void setTOTALVAL(double TOTALVAL) {
            this.TOTALVAL = TOTALVAL;
        }

        public String getORDERNUM() {
            return ORDERNUM;
        }

        public void setORDERNUM(String ORDERNUM) {
            this.ORDERNUM = ORDERNUM;
        }

        public String getCUSTOMNAME() {
            return CUSTOMNAME;
        }

        public void setCUSTOMNAME(String CUSTOMNAME) {
            this.CUSTOMNAME = CUSTOMNAME;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }

        public String getCUSTOMPHONE() {
            return CUSTOMPHONE;
        }

        public void setCUSTOMPHONE(String CUSTOMPHONE) {
            this.CUSTOMPHONE = CUSTOMPHONE;
        }

        public String getSTATE() {
            return STATE;
        }

        public void setSTATE(String STATE) {
            this.STATE = STATE;
        }

        public String getREMARKS() {
            return REMARKS;
        }

        public void setREMARKS(String REMARKS) {
            this.REMARKS = REMARKS;
        }

        public int getCUSTOMID() {
            return CUSTOMID;
        }

        public void setCUSTOMID(int CUSTOMID) {
            this.CUSTOMID = CUSTOMID;
        }

        public int getSHOPID() {
            return SHOPID;
        }

        public void setSHOPID(int SHOPID) {
            this.SHOPID = SHOPID;
        }

        public int getTOTALNUM() {
            return TOTALNUM;
        }

        public void setTOTALNUM(int TOTALNUM) {
            this.TOTALNUM = TOTALNUM;
        }
    }
}
