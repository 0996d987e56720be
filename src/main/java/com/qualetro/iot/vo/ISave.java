/*
 * Two-method contract with no arguments or results; implementers keep their own state.
 */
package com.qualetro.iot.vo;

public interface ISave {
    public void load();
    public void save();
}
