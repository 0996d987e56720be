/*
 * Holds one device's name, uid, type, resource id, state, brand fields, code group index, command
 * string and an ordered list of ETKey objects. Keys are found by a linear scan, by key id or by
 * key value, and the first match wins; the id lookup also backs removal. State starts at the none
 * value set in the constructor and changes only through SetDeviceState.
 */
package com.qualetro.iot.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ETDevice implements Serializable {
    private String mName;
	private String uid;
    /**
     * State values share this high tag and differ in the low byte, so NONE is 0x030000ff and
     * STUDYING, STUDY and KNOWN are 0x03000001 to 0x03000003.
     */
    public static final int ETDEVICE_STATE = 0x03000000;
    public static final int ETDEVICE_STATE_NONE = ETDEVICE_STATE | 0x00ff;
    public static final int ETDEVICE_STATE_STUDYING = ETDEVICE_STATE | 0x01;
    public static final int ETDEVICE_STATE_STUDY = ETDEVICE_STATE | 0x02;
    public static final int ETDEVICE_STATE_KNOWN = ETDEVICE_STATE | 0x03;
    private int mType;
    private int mResId;
    private int mState;
    private int mBrandIndex;
    private int mBrandPos;
    /**
     * getKeyList returns this same list, so callers who change it change what the lookups search.
     */
    private List<ETKey> mKeyList = new ArrayList<ETKey>();
    private int mCodeGroupIndex = 0;
    private String mCmdData;

    public ETDevice() {
        mState = ETDEVICE_STATE_NONE;
    }

    public void SetDeviceName(String name) {
        mName = name;
    }

    public String GetDeviceName() {
        return mName;
    }

    
    public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
    
    public void SetDeviceType(int type) {
        mType = type;
    }

    public int GetDeviceType() {
        return mType;
    }

    public void SetDeviceRes(int resId) {
        mResId = resId;
    }

    public int GetDeviceRes() {
        return mResId;
    }

    public void SetDeviceState(int state) {
        mState = state;
    }

    public int GetDeviceState() {
        return mState;
    }

    public void AddKey(ETKey key) {
        mKeyList.add(key);
    }

    public void AddKey(int index, ETKey key) {
    	// Inserts at the given position and shifts later keys; index must be from 0 to the current
    	// count, or the list throws.
    	mKeyList.add(index, key);
    }
    
    public void RemoveKey(ETKey key) {
    	mKeyList.remove(key);	
    }

    /**
     * Returns the first key whose id equals id, or null if none matches or the list is empty.
     */
    public ETKey FoundById(long id) {
        ETKey _key = null;
        int n = getKeyList().size();
        for (int i = 0; i < n; ++i) {
            ETKey key = getKeyList().get(i);
            if (key.GetKeyId() == id) {
                _key = key;
                break;
            }
        }
        return _key;
    }

    /**
     * Removes only the first key with this id and does nothing when none matches.
     */
    public void RemoveKeyById(long id) {
        ETKey _key = FoundById(id);
        if (_key != null) RemoveKey(_key);
    }

    public int GetKeyCount() {
        return mKeyList.size();
    }

    public void SetBrandIndex(int brandIndex) {
        mBrandIndex = brandIndex;
    }

    public void SetBrandPos(int brandPos) {
        mBrandPos = brandPos;
    }

    public int GetBrandIndex() {
        return mBrandIndex;
    }

    public int GetBrandPos() {
        return mBrandPos;
    }

    public List<ETKey> getKeyList() {
        return mKeyList;
    }

    /**
     * Same scan as FoundById, but compares GetKey() with key.
     */
    public ETKey Found(int key) {
        ETKey _key = null;
        int n = getKeyList().size();
        for (int i = 0; i < n; ++i) {
            ETKey etKey = getKeyList().get(i);
            if (etKey.GetKey() == key) {
                _key = etKey;
                break;
            }
        }

        return _key;
    }

    public void SetCodeGroupIndex(int index) {
        mCodeGroupIndex = index;
    }

    public int GetCodeGroupIndex() {
        return mCodeGroupIndex;
    }

    public void SetCmdData(String cmd) {
        mCmdData = cmd;
    }

    public String GetCmdData() {
        return mCmdData;
    }
}
