/*
 * Persists a page of device groups together with an ETInfo selection. save writes the six ETInfo
 * fields to the FBRSInfo shared preferences, then calls ETXML.save with the path and this page.
 * load reads those fields back, using empty strings and -1 when absent, then calls ETXML.load the
 * same way. AddGroup inserts at the front, so groups are kept newest first.
 */
package com.qualetro.iot.vo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class ETPage implements ISave {
    private SharedPreferences mSave;
    private ETInfo mInfo;
    private String mPath;
    private List<ETGroup> mGroupList = null;

    private ETXML mXml;

    public ETPage(Activity activity, ETInfo info, String path) {
        // Fields start null before the constructor body runs, so both the list and the ETXML are
        // always created here.
        if (mGroupList == null)
            mGroupList = new ArrayList<ETGroup>();

        mSave = activity.getSharedPreferences("FBRSInfo", Context.MODE_PRIVATE);
        mInfo = info;
        mPath = path;
        if (mXml == null)
            mXml = new ETXML();
    }

    public ETInfo getInfo() {
        return mInfo;
    }

    @Override
    public void save() {
        // Each key is committed on its own, so a failure partway leaves the earlier keys written.
        mSave.edit().putString("dir", mInfo.getDir()).commit();
        mSave.edit().putString("item", mInfo.getItem()).commit();
        mSave.edit().putString("com", mInfo.getCom()).commit();
        mSave.edit().putString("addr", mInfo.getAddress()).commit();
        mSave.edit().putInt("group", mInfo.GetGroupIndex()).commit();
        mSave.edit().putInt("device", mInfo.GetDeviceIndex()).commit();

        // Errors from the XML write are only printed. save returns normally, and the preferences
        // are already committed.
        try {
        	mXml.save(mPath, this);	
        }catch(Exception e) {
        	e.printStackTrace();
        }
    }

    @Override
    public void load() {
        mInfo.setDir(mSave.getString("dir", ""));
        mInfo.setItem(mSave.getString("item", ""));
        mInfo.setCom(mSave.getString("com", ""));
        mInfo.setAddress(mSave.getString("addr", ""));
        mInfo.SetGroupIndex(mSave.getInt("group", -1));
        mInfo.SetDeviceIndex(mSave.getInt("device", -1));
        try {
        	// Preferences are restored first, so ETInfo holds the stored values even when this
        	// call throws.
        	mXml.load(mPath, this);
        }
        catch(Exception e) {
        	e.printStackTrace();
        }
    }

    public void AddGroup(ETGroup group) {
        // Inserting at index 0 makes GetGroup(0) the latest group; adding A then B gives [B, A].
        mGroupList.add(0, group);
    }

    public void RemoveGroup(ETGroup group) {
        mGroupList.remove(group);
    }

    public ETGroup GetGroup(int index) {
        return mGroupList.get(index);
    }

    public int GetGroupCount() {
        return mGroupList.size();
    }

    public List<ETGroup> GetGroupList() {
        return mGroupList;
    }
}
