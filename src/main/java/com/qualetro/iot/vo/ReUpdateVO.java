/*
 * Holds a single update description in data, not a list. It is one UpdateVO with the creator id
 * and name, version number, id, type, URL, memo, creation date, auto-upgrade flag and package
 * size, all as strings. The outer class and UpdateVO only store and return values.
 */
package com.qualetro.iot.vo;

public class ReUpdateVO extends BaseModel {

    /**
     * Null until setData runs, so a chained call such as getData().getURL() throws
     * NullPointerException unless data is checked first.
     */
    private UpdateVO data;

    public UpdateVO getData() {
        return data;
    }

    public void setData(UpdateVO data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so an UpdateVO needs an enclosing ReUpdateVO instance to be created,
     * as in outer.new UpdateVO().
     */
    public class UpdateVO {
        private String CREBY;
        private String CREBYNAME;
        /**
         * VERSIONNUMBER is a string, so compareTo orders it lexically and "10" sorts before "9".
         * Parse it before putting versions in order.
         */
        private String VERSIONNUMBER;
        private String RID;
        private String TYPE;
        private String URL;
        private String MEMO;
        private String CREDATE;
        /**
         * 自动 升级
         */
        private String AUTOJPUSH;
        /**
         * 安装包大小
         */
        private String SIZE;

        public String getAUTOJPUSH() {
            return AUTOJPUSH;
        }

        public void setAUTOJPUSH(String AUTOJPUSH) {
            this.AUTOJPUSH = AUTOJPUSH;
        }

        public String getSIZE() {
            return SIZE;
        }

        public void setSIZE(String SIZE) {
            this.SIZE = SIZE;
        }

        public String getVERSIONNUMBER() {
            return VERSIONNUMBER;
        }

        public void setVERSIONNUMBER(String VERSIONNUMBER) {
            this.VERSIONNUMBER = VERSIONNUMBER;
        }

        public String getCREBYNAME() {
            return CREBYNAME;
        }

        public void setCREBYNAME(String CREBYNAME) {
            this.CREBYNAME = CREBYNAME;
        }

        public String getCREBY() {
            return CREBY;
        }

        public void setCREBY(String CREBY) {
            this.CREBY = CREBY;
        }

        public String getRID() {
            return RID;
        }

        public void setRID(String RID) {
            this.RID = RID;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public String getURL() {
            return URL;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }

        public String getMEMO() {
            return MEMO;
        }

        public void setMEMO(String MEMO) {
            this.MEMO = MEMO;
        }

        public String getCREDATE() {
            return CREDATE;
        }

        public void setCREDATE(String CREDATE) {
            this.CREDATE = CREDATE;
        }
    }
}
