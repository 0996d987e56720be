/*
 * Carries dir, item, com and address strings plus a group index and a device index. ETPage saves
 * them to shared preferences and restores them from there. The strings start empty and the indices
 * start at -1, the same defaults ETPage.load applies when nothing is stored.
 */
package com.qualetro.iot.vo;

public class ETInfo {
    private String mDir = "";
    private String mItem = "";
    private String mCom = "";
    private String mAddr = "";
    /**
     * No list position is negative, so -1 can never be mistaken for a real group or device index.
     */
    private int mGroupIndex = -1;
    private int mDeviceIndex = -1;

    public void SetGroupIndex(int index) {
        mGroupIndex = index;
    }

    public void SetDeviceIndex(int index) {
        mDeviceIndex = index;
    }

    public int GetGroupIndex() {
        return mGroupIndex;
    }

    public int GetDeviceIndex() {
        return mDeviceIndex;
    }

    public String getAddress() {
        return mAddr;
    }

    public void setAddress(String addr) {
        mAddr = addr;
    }

    public String getDir() {
        return mDir;
    }

    public void setDir(String dir) {
        mDir = dir;
    }

    public String getItem() {
        return mItem;
    }

    public void setItem(String item) {
        mItem = item;
    }

    public String getCom() {
        return mCom;
    }

    public void setCom(String com) {
        mCom = com;
    }
}
