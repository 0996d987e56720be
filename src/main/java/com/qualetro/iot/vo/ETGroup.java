/*
 * Groups devices under a name, type, resource id, uid and location id, keeping them in an ordered
 * list. Adding a device stamps it with a uid from the current time before appending it. Removal,
 * indexed access and the count all work on that same list. The list is also reachable directly as
 * a public field and through GetDeviceList.
 */
package com.qualetro.iot.vo;

import java.util.ArrayList;
import java.util.List;

public class ETGroup {
    private int mUid;
    private String mName;
    private int mResId;
    private int mType;
    private int mLocationId;
    public List<ETDevice> mDeviceList = new ArrayList<ETDevice>();

    public ETGroup() {
    }

    public void SetGroupName(String name) {
        mName = name;
    }

    public String GetGroupName() {
        return mName;
    }

    public void SetGroupType(int type) {
        mType = type;
    }

    public int GetGroupType() {
        return mType;
    }

    public void SetGroupRes(int resId) {
        mResId = resId;
    }

    public int GetGroupRes() {
        return mResId;
    }

    public void SetUid(int uid) {
        mUid = uid;
    }

    public int GetUid() {
        return mUid;
    }

    public void SetLocationId(int locationId) {
        mLocationId = locationId;
    }

    public int GetLocationId() {
        return mLocationId;
    }

    public void AddDevice(ETDevice device) {
    	// The uid is the millisecond clock as a decimal string, so a clock of 1234 gives "1234".
    	// Two devices added within the same millisecond get equal uids.
    	device.setUid(""+System.currentTimeMillis());
        mDeviceList.add(device);
    }

    public void RemoveDevice(ETDevice devie) {
        // List.remove matches by equals and drops the first equal element; an absent device leaves
        // the list unchanged.
        mDeviceList.remove(devie);
    }

    public ETDevice GetDevice(int index) {
        // An index outside 0 to GetDeviceCount()-1 throws IndexOutOfBoundsException.
        return mDeviceList.get(index);
    }

    public int GetDeviceCount() {
        return mDeviceList.size();
    }

    public List<ETDevice> GetDeviceList() {
        return mDeviceList;
    }
}
