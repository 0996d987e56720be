/*
 * Maps a JSON response onto nested plain objects with Gson: a top-level list of entries, each
 * pairing one master record with a list of detail records and a list of like records. The static
 * objectFromData methods parse a JSON string into the matching level, so a caller can parse the
 * whole response or any single fragment. Gson fills the private fields directly by name, so the
 * getters and setters play no part in parsing. JSON keys must match field names exactly, including
 * case.
 */
package com.qualetro.iot.model;

import com.qualetro.iot.vo.BaseModel;
import com.google.gson.Gson;

import java.util.List;

public class Neighborhood extends BaseModel {

    /**
     * Stays null when the JSON has no data key, so callers that iterate it must check for null
     * first.
     */
    private List<DataBean> data;

    /**
     * Builds a new Gson on each call; malformed JSON, or a value that cannot fit a field's type,
     * makes Gson throw JsonSyntaxException, and a null string yields null.
     */
    public static Neighborhood objectFromData(String str) {

        return new Gson().fromJson(str, Neighborhood.class);
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry of the list: a master record plus the detail and likeDetail lists, each left null
     * when its key is absent from the JSON.
     */
    public static class DataBean {

        private MasterBean master;
        private List<Detail> detail;
        private List<LikeDetail> likeDetail;

        /**
         * Parses a single entry object rather than the whole response, with the same Gson behavior
         * as the outer parser.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public MasterBean getMaster() {
            return master;
        }

        public void setMaster(MasterBean master) {
            this.master = master;
        }

        public List<Detail> getDetail() {
            return detail;
        }

        public void setDetail(List<Detail> detail) {
            this.detail = detail;
        }

        public List<LikeDetail> getLikeDetail() {
            return likeDetail;
        }

        public void setLikeDetail(List<LikeDetail> likeDetail) {
            this.likeDetail = likeDetail;
        }

        public static class MasterBean {
            /**
             * Starts as an empty string rather than null because Gson builds MasterBean through
             * its implicit no-argument constructor, so the initializer runs and the value survives
             * when the JSON omits the key; an explicit JSON null still overwrites it.
             */
            private String AGREE = "";//点赞

            public String getAGREE() {
                return AGREE;
            }

            public void setAGREE(String AGREE) {
                this.AGREE = AGREE;
            }

            /**
             * A primitive int, so an absent key leaves 0, and a JSON null is skipped, which also
             * keeps 0.
             */
            private int COMMENTCOUNT;

            public static MasterBean objectFromData(String str) {

                return new Gson().fromJson(str, MasterBean.class);
            }

            public int getCOMMENTCOUNT() {
                return COMMENTCOUNT;
            }

            public void setCOMMENTCOUNT(int COMMENTCOUNT) {
                this.COMMENTCOUNT = COMMENTCOUNT;
            }

            /**
             * Kept as strings exactly as received; no date or URL parsing happens in this class.
             */
            private String RESPATH;
            private String HEADIMGURL;
            private String ADDDATE;
            private String CONTENTINFO;

            public String getRESPATH() {
                return RESPATH;
            }

            public void setRESPATH(String RESPATH) {
                this.RESPATH = RESPATH;
            }

            public String getHEADIMGURL() {
                return HEADIMGURL;
            }

            public void setHEADIMGURL(String HEADIMGURL) {
                this.HEADIMGURL = HEADIMGURL;
            }

            /**
             * Absent numeric keys leave these ints at 0, so a stored 0 cannot be told apart from a
             * missing value.
             */
            private int USERID;
            private int LIKECOUNT;
            private String USERNAME;
            private int OPERAUTH;
            /**
             * ID is a String here but an int in Detail and LikeDetail; Gson accepts a JSON number
             * for this String field.
             */
            private String ID;
            private int TYPE;
            /**
             * Filled from the JSON key STATAUS, spelled exactly as the field is.
             */
            private int STATAUS;

            public String getADDDATE() {
                return ADDDATE;
            }

            public void setADDDATE(String ADDDATE) {
                this.ADDDATE = ADDDATE;
            }

            /**
             * The accessor pair is named USERSID but reads and writes the USERID field; because
             * Gson binds by field name, the JSON key USERID is what fills it.
             */
            public int getUSERSID() {
                return USERID;
            }

            public void setUSERSID(int USERSID) {
                this.USERID = USERSID;
            }

            public int getLIKECOUNT() {
                return LIKECOUNT;
            }

            public void setLIKECOUNT(int LIKECOUNT) {
                this.LIKECOUNT = LIKECOUNT;
            }

            public String getUSERNAME() {
                return USERNAME;
            }

            public void setUSERNAME(String USERNAME) {
                this.USERNAME = USERNAME;
            }

            public int getOPERAUTH() {
                return OPERAUTH;
            }

            public void setOPERAUTH(int OPERAUTH) {
                this.OPERAUTH = OPERAUTH;
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getCONTENTINFO() {
                return CONTENTINFO;
            }

            public void setCONTENTINFO(String CONTENTINFO) {
                this.CONTENTINFO = CONTENTINFO;
            }

            public int getSTATAUS() {
                return STATAUS;
            }

            public void setSTATAUS(int STATAUS) {
                this.STATAUS = STATAUS;
            }

            public int getTYPE() {
                return TYPE;
            }

            public void setTYPE(int TYPE) {
                this.TYPE = TYPE;
            }
        }

        /**
         * A detail record that can name a second user through TOREPLYUSERID and TOREPLYUSERNAME,
         * which stay 0 and null when the JSON omits them.
         */
        public static class Detail {

            private String ADDDATE;
            private int TOREPLYUSERID;
            private int USERID;
            private String USERNAME;
            /**
             * An int, unlike MasterBean's String ID, so a JSON string here that is not numeric
             * makes the whole parse fail.
             */
            private int ID;
            private int TAG;
            private String CONTENTINFO;
            private String TOREPLYUSERNAME;

            public String getADDDATE() {
                return ADDDATE;
            }

            public void setADDDATE(String ADDDATE) {
                this.ADDDATE = ADDDATE;
            }

            public int getTOREPLYUSERID() {
                return TOREPLYUSERID;
            }

            public void setTOREPLYUSERID(int TOREPLYUSERID) {
                this.TOREPLYUSERID = TOREPLYUSERID;
            }

            public int getUSERID() {
                return USERID;
            }

            public void setUSERID(int USERID) {
                this.USERID = USERID;
            }

            public String getUSERNAME() {
                return USERNAME;
            }

            public void setUSERNAME(String USERNAME) {
                this.USERNAME = USERNAME;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public int getTAG() {
                return TAG;
            }

            public void setTAG(int TAG) {
                this.TAG = TAG;
            }

            public String getCONTENTINFO() {
                return CONTENTINFO;
            }

            public void setCONTENTINFO(String CONTENTINFO) {
                this.CONTENTINFO = CONTENTINFO;
            }

            public String getTOREPLYUSERNAME() {
                return TOREPLYUSERNAME;
            }

            public void setTOREPLYUSERNAME(String TOREPLYUSERNAME) {
                this.TOREPLYUSERNAME = TOREPLYUSERNAME;
            }

            public String getFRIENDDATASID() {
                return FRIENDDATASID;
            }

            public void setFRIENDDATASID(String FRIENDDATASID) {
                this.FRIENDDATASID = FRIENDDATASID;
            }

            /**
             * Declared after its accessors; field order has no effect on Gson mapping.
             */
            private String FRIENDDATASID;
        }

        /**
         * A like record with the same user, date and FRIENDDATASID fields as Detail, but with no
         * reply target, content or tag.
         */
        public static class LikeDetail {

            private String ADDDATE;
            private int USERID;
            private String USERNAME;
            private int ID;

            public String getADDDATE() {
                return ADDDATE;
            }

            public void setADDDATE(String ADDDATE) {
                this.ADDDATE = ADDDATE;
            }

            public int getUSERID() {
                return USERID;
            }

            public void setUSERID(int USERID) {
                this.USERID = USERID;
            }

            public String getUSERNAME() {
                return USERNAME;
            }

            public void setUSERNAME(String USERNAME) {
                this.USERNAME = USERNAME;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getFRIENDDATASID() {
                return FRIENDDATASID;
            }

            public void setFRIENDDATASID(String FRIENDDATASID) {
                this.FRIENDDATASID = FRIENDDATASID;
            }

            private String FRIENDDATASID;
        }
    }

}
