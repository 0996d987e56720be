/*
 * Describes one key of a layout: an id, a key code, a text name or an image resource, size, x/y
 * position, grid column and row, a byte-array value, a used flag, and table row and button ids. It
 * implements Serializable, so all these fields, including the byte array, are written out when the
 * object is serialized.
 */
package com.qualetro.iot.vo;

import java.io.Serializable;

public class ETKey implements Serializable {
    private long mID;
    private int mKey;
    private int mResId;
    private String mName;
    private int mWidth;
    private int mHeight;
    private byte[] mKeyValue;
    private float mX;
    private float mY;
    /**
     * Column and row stay 0 until set.
     */
    private int mCol = 0;
    private int mRow = 0;
    //是否是图片
    private boolean mIsImage = false;
    /**
     * Starts false and changes only through SetUse and SetNotUse.
     */
    private boolean mIsUsed = false;
    private int mTableRowId;
    private int mButtonId;
    
    public ETKey() {

    }

    public boolean isImage() {
        return mIsImage;
    }

    public boolean isUsed() {
        return mIsUsed;
    }

    public void SetUse() {
        mIsUsed = true;
    }

    public void SetNotUse() {
        mIsUsed = false;
    }

    public void SetKeyId(long id) {
        mID = id;
    }

    public long GetKeyId() {
        return mID;
    }

    /**
     * Setting a name switches the key to text mode. Whichever of SetKeyName or SetKeyRes runs last
     * decides isImage, while the other field keeps its old value.
     */
    public void SetKeyName(String name) {
        mName = name;
        mIsImage = false;
    }

    public String GetKeyName() {
        return mName;
    }

    public void SetKeyRes(int resId) {
        mResId = resId;
        mIsImage = true;
    }

    public int GetKeyRes() {
        return mResId;
    }

    public void SetX(float x) {
        mX = x;
    }

    public void SetY(float y) {
        mY = y;
    }

    /**
     * Same effect as SetX followed by SetY.
     */
    public void SetPos(float x, float y) {
        mX = x;
        mY = y;
    }

    public float GetX() {
        return mX;
    }

    public float GetY() {
        return mY;
    }

    public void SetKey(int key) {
        mKey = key;
    }

    public int GetKey() {
        return mKey;
    }

    /**
     * The array is stored by reference, not copied, so later changes by the caller show through
     * GetKeyValue.
     */
    public void SetKeyValue(byte[] keyValue) {
        mKeyValue = keyValue;
    }

    public byte[] GetKeyValue() {
        return mKeyValue;
    }

    public void SetCol(int col) {
        mCol = col;
    }

    public void SetRow(int row) {
        mRow = row;
    }

    public int GetCol() {
        return mCol;
    }

    public int GetRow() {
        return mRow;
    }

    public void SetWidth(int width) {
        mWidth = width;
    }

    public void SetHeight(int height) {
        mHeight = height;
    }

    public int GetWidth() {
        return mWidth;
    }

    public int GetHeight() {
        return mHeight;
    }

	public int getButtonId() {
		return mButtonId;
	}

	public void setButtonId(int mButtonId) {
		this.mButtonId = mButtonId;
	}

	public int getTableRowId() {
		return mTableRowId;
	}

	public void setTableRowId(int mTableRowId) {
		this.mTableRowId = mTableRowId;
	}
}
