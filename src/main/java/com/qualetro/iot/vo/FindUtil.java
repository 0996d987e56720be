/*
 * Gson model for a response whose "data" object holds one unit's record. Its uppercase JSON keys
 * are bound to camel-case fields through @SerializedName, and each getter and setter simply reads
 * or writes one field.
 */
package com.qualetro.iot.vo;

import com.google.gson.annotations.SerializedName;

public class FindUtil extends BaseModel {
    /**
     * Gson fills this field from the JSON key "data", not from the field name, so renaming the
     * field leaves parsing unchanged. It stays null when the key is absent.
     */
    @SerializedName("data")
    private Unit unit;

    public Unit getUnit() {
        return unit;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    /**
     * Unit is a non-static inner class, so building one in code needs an enclosing instance, for
     * example findUtil.new Unit().
     */
    public class Unit {
        /**
         * Every value is typed as String, so numeric-looking JSON values arrive as text and
         * callers must parse them themselves.
         */
        @SerializedName("CALLORDERMOBILE")
        private String callOrderMobile;
        @SerializedName("CALLORDERSTR")
        private String callOrderStr;
        @SerializedName("CALLORDERSTRSTATE")
        private String callOrderStrState;
        @SerializedName("RID")
        private String rid;
        @SerializedName("UNITNO")
        private String unitNo;

        public String getCallOrderMobile() {
            return callOrderMobile;
        }

        public void setCallOrderMobile(String callOrderMobile) {
            this.callOrderMobile = callOrderMobile;
        }

        public String getCallOrderStr() {
            return callOrderStr;
        }

        public void setCallOrderStr(String callOrderStr) {
            this.callOrderStr = callOrderStr;
        }

        public String getCallOrderStrState() {
            return callOrderStrState;
        }

        public void setCallOrderStrState(String callOrderStrState) {
            this.callOrderStrState = callOrderStrState;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getUnitNo() {
            return unitNo;
        }

        public void setUnitNo(String unitNo) {
            this.unitNo = unitNo;
        }
    }
}
