/*
 * Wraps a list of cell records in data, alongside whatever BaseModel carries. Each CellVO holds a
 * numeric RID plus string block, community, cell number, name and creation time. Both levels only
 * store and return values.
 */
package com.qualetro.iot.vo;

import java.util.List;

/**
 * 单元信息
 *
 */

public class ReCellVO extends BaseModel {

    /**
     * Null until setData runs. The list passed in is kept by reference, not copied.
     */
    private List<CellVO> data;

    public List<CellVO> getData() {
        return data;
    }

    public void setData(List<CellVO> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so a CellVO can only be created with an enclosing ReCellVO instance,
     * for example outer.new CellVO().
     */
    public class CellVO {
        /**
         * RID is an int and reads 0 when never set, while the other ids here are strings and stay
         * null.
         */
        private int RID;
        /**
         * 单元ID
         */
        private String BLOCKID;
        /**
         * 小区ID
         */
        private String COMMUNITYID;
        /**
         * 单元房号
         */
        private String CELLNO;
        private String CELLNAME;
        private String CRETIME;

        public String getCOMMUNITYID() {
            return COMMUNITYID;
        }

        public void setCOMMUNITYID(String COMMUNITYID) {
            this.COMMUNITYID = COMMUNITYID;
        }

        public String getBLOCKID() {
            return BLOCKID;
        }

        public void setBLOCKID(String BLOCKID) {
            this.BLOCKID = BLOCKID;
        }

        public String getCELLNO() {
            return CELLNO;
        }

        public void setCELLNO(String CELLNO) {
            this.CELLNO = CELLNO;
        }

        public String getCELLNAME() {
            return CELLNAME;
        }

        public void setCELLNAME(String CELLNAME) {
            this.CELLNAME = CELLNAME;
        }

        public String getCRETIME() {
            return CRETIME;
        }

        public void setCRETIME(String CRETIME) {
            this.CRETIME = CRETIME;
        }

        public int getRID() {
            return RID;
        }

        public void setRID(int RID) {
            this.RID = RID;
        }
    }
}
