/*
 * Wraps an AIR object from the IR library as a device. Each getter and the state setter forward
 * straight to that wrapped object.
 */
package com.qualetro.iot.vo;

import com.eltezo.ir.etclass.AIR;

public class ETAirDevice extends ETDevice {
    private AIR mAir;
    /**
     * The AIR is stored as given. A null argument makes every forwarding method throw a
     * NullPointerException.
     */
    public ETAirDevice(AIR air) {
        mAir = air;
    }

    public AIR GetAir() {
        return mAir;
    }

    public byte GetTemp() {
        return mAir.getTemp();
    }

    public byte GetWindRate() {
        return mAir.getWindRate();
    }

    public byte GetWindDir() {
        return mAir.getWindDir();
    }

    public byte GetAutoWindDir() {
        return mAir.getAutoWindDir();
    }

    public byte GetMode() {
        return mAir.getMode();
    }

    public byte GetPower() {
        return mAir.getPower();
    }

    public void SetState(int state) {
        mAir.setState(state);
    }

    public byte GetState() {
        return mAir.getState();
    }
}
