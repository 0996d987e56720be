/*
 * Wraps a list of balance records. Each Record holds a user id, an added amount, a balance, a long
 * creation value and two untyped fields, and values are only stored and returned.
 */
package com.qualetro.iot.vo;

import java.util.List;

public class RecordVo extends BaseModel {

    private List<Record> data;

    public void setData(List<Record> data) {
        this.data = data;
    }

    public List<Record> getData() {
        return data;
    }

    /**
     * Static nested class, so a Record can be created without a RecordVo instance, unlike the
     * inner classes of most other wrappers here.
     */
    public static class Record {

        private int USERID;
        private double ADDBALANCE;
        /**
         * WALLETID and REDUCE are typed Object, so they can hold any value. Check the runtime type
         * with instanceof before casting.
         */
        private Object WALLETID;
        private Object REDUCE;
        private double BALANCE;
        private long CREDATE;

        public void setUSERID(int USERID) {
            this.USERID = USERID;
        }

        public void setADDBALANCE(double ADDBALANCE) {
            this.ADDBALANCE = ADDBALANCE;
        }

        public void setWALLETID(Object WALLETID) {
            this.WALLETID = WALLETID;
        }

        public void setREDUCE(Object REDUCE) {
            this.REDUCE = REDUCE;
        }

        public void setBALANCE(double BALANCE) {
            this.BALANCE = BALANCE;
        }

        public void setCREDATE(long CREDATE) {
            this.CREDATE = CREDATE;
        }

        public int getUSERID() {
            return USERID;
        }

        public double getADDBALANCE() {
            return ADDBALANCE;
        }

        public Object getWALLETID() {
            return WALLETID;
        }

        public Object getREDUCE() {
            return REDUCE;
        }

        public double getBALANCE() {
            return BALANCE;
        }

        public long getCREDATE() {
            return CREDATE;
        }
    }
}
