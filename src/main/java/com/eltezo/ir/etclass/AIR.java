package com.eltezo.ir.etclass;

/**
 * 空调当前状态：温度、风量、风向、自动风向、模式、电源，以及设备状态
 */
public class AIR {
    private byte mTemp = 25;        // 温度（摄氏度）
    private byte mWindRate = 0x01;  // 风量：1 自动
    private byte mWindDir = 0x01;   // 风向
    private byte mAutoWindDir = 0x01; // 自动风向：1 开
    private byte mMode = 0x01;      // 模式：1 自动
    private byte mPower = 0x00;     // 电源：0 关，1 开
    private byte mState = 0x00;     // 状态

    public byte getTemp() {
        return mTemp;
    }

    public byte getWindRate() {
        return mWindRate;
    }

    public byte getWindDir() {
        return mWindDir;
    }

    public byte getAutoWindDir() {
        return mAutoWindDir;
    }

    public byte getMode() {
        return mMode;
    }

    public byte getPower() {
        return mPower;
    }

    public void setState(int state) {
        mState = (byte) state;
    }

    public byte getState() {
        return mState;
    }
}
