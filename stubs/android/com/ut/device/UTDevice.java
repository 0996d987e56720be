/*
 * Stand-in for Alibaba's UT device-id SDK (com.ut.device.UTDevice), which no registry serves:
 * the hot-fix code only names the class.
 */
package com.ut.device;

public class UTDevice {
}
