/*
 * Wraps a list of Bluetooth lock entries. Each BlueToothList holds a device key, MAC, serial and
 * type, an EKEY, and the lock's name, position and serial. Both levels only store and return
 * values, with no checks.
 */
package com.qualetro.iot.vo;

import java.util.List;

public class RsBlueToothVO extends BaseModel {

    /**
     * Null until setData runs. The list is kept by reference, not copied.
     */
    private List<BlueToothList> data;

    public List<BlueToothList> getData() {
        return data;
    }

    public void setData(List<BlueToothList> data) {
        this.data = data;
    }

    /**
     * Despite its name, BlueToothList is a single entry, and the list is the outer data field.
     * Because it is static, it can be created without an RsBlueToothVO instance.
     */
    public static class BlueToothList {
        private String DEVKEY;
        private String DEVMAC;
        private String DEVSN;
        /**
         * DEVTYPE is the only int field, so a type that was never set reads as 0 rather than null.
         */
        private int DEVTYPE;
        private String EKEY;
        private String LOCKNAME;
        private String LOCKPOSITION;
        private String LOCKSN;

        public String getDEVKEY() {
            return DEVKEY;
        }

        public void setDEVKEY(String DEVKEY) {
            this.DEVKEY = DEVKEY;
        }

        public String getDEVMAC() {
            return DEVMAC;
        }

        public void setDEVMAC(String DEVMAC) {
            this.DEVMAC = DEVMAC;
        }

        public int getDEVTYPE() {
            return DEVTYPE;
        }

        public void setDEVTYPE(int DEVTYPE) {
            this.DEVTYPE = DEVTYPE;
        }

        public String getLOCKNAME() {
            return LOCKNAME;
        }

        public void setLOCKNAME(String LOCKNAME) {
            this.LOCKNAME = LOCKNAME;
        }

        public String getLOCKPOSITION() {
            return LOCKPOSITION;
        }

        public void setLOCKPOSITION(String LOCKPOSITION) {
            this.LOCKPOSITION = LOCKPOSITION;
        }

        public String getEKEY() {
            return EKEY;
        }

        public void setEKEY(String EKEY) {
            this.EKEY = EKEY;
        }

        public String getDEVSN() {
            return DEVSN;
        }

        public void setDEVSN(String DEVSN) {
            this.DEVSN = DEVSN;
        }

        public String getLOCKSN() {
            return LOCKSN;
        }

        public void setLOCKSN(String LOCKSN) {
            this.LOCKSN = LOCKSN;
        }
    }
}
