/*
 * Wraps a list of units in data, alongside whatever BaseModel carries. Each UnitVO holds int ids,
 * a state string, a double area, a unit number and a type. All values are stored and returned
 * without checks.
 */
package com.qualetro.iot.vo;

import java.util.List;

public class ReUnitVO extends BaseModel {

    private List<UnitVO> data;

    public List<UnitVO> getData() {
        return data;
    }

    public void setData(List<UnitVO> data) {
        this.data = data;
    }

    public class UnitVO {
        private int RID;
        /**
         * COMMUNITYID is an int here but a String in ReCellVO.CellVO and OpenDoorAccess.Access, so
         * matching units to those records needs a conversion.
         */
        private int COMMUNITYID;
        /**
         * 状态(1:开启,空为关闭)
         */
        private String STATE;
        /**
         * 单元面积
         */
        private double UNITAREA;
        /**
         * 单元号
         */
        private String UNITNO;
        /**
         * 单元类型
         */
        private String UNITTYPE;

        /**
         * Returns the raw string. An open check compares it with "1", and callers have to treat
         * both null and an empty string as closed.
         */
        public String getSTATE() {
            return STATE;
        }

        public int getCOMMUNITYID() {
            return COMMUNITYID;
        }

        public void setCOMMUNITYID(int COMMUNITYID) {
            this.COMMUNITYID = COMMUNITYID;
        }

        public void setSTATE(String STATE) {
            this.STATE = STATE;
        }

        public double getUNITAREA() {
            return UNITAREA;
        }

        public void setUNITAREA(double UNITAREA) {
            this.UNITAREA = UNITAREA;
        }

        public String getUNITNO() {
            return UNITNO;
        }

        public void setUNITNO(String UNITNO) {
            this.UNITNO = UNITNO;
        }

        public String getUNITTYPE() {
            return UNITTYPE;
        }

        public void setUNITTYPE(String UNITTYPE) {
            this.UNITTYPE = UNITTYPE;
        }

        public int getRID() {
            return RID;
        }

        public void setRID(int RID) {
            this.RID = RID;
        }
    }
}
