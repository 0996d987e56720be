/*
 * Holds one record of four public strings, set together by the constructor and mutable afterward.
 */
package com.qualetro.iot.model;

public class KeyModelDetail {
    public String ETKEY;
    public String NAME;
    public String UID;
    public String STATE;
    public KeyModelDetail(String ETKEY, String NAME, String UID, String STATE) {
        this.ETKEY = ETKEY;
        this.NAME = NAME;
        this.UID = UID;
        this.STATE = STATE;
    }
}
