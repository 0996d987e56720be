/*
 * Shared static state and constants for the infrared device screens. It holds device type codes
 * with their icons, the currently selected page, group and device, the light remote key codes, and
 * the sizes used when learned signal data is split into packets. All members are static, so any
 * caller reads and writes the same values.
 */
package com.qualetro.util.smss;

import com.qualetro.iot.R;
import com.qualetro.iot.vo.ETDevice;
import com.qualetro.iot.vo.ETGroup;
import com.qualetro.iot.vo.ETPage;

/**
 * The class is final and has only static members, so it serves as a holder and is never
 * subclassed.
 */
public final class ETGlobal {
    public static String mMatchCompanyName;
    /**
     * The order must match mDeviceImages: both arrays have nine entries, paired by index, so index
     * 3 (0x2000004, WSTB) uses ic_stb, like index 5 (STB).
     */
    public static int[] mDeviceTypes = new int[]{0x2000001, 0x2000002, 0x2000003, 0x2000004, 0x2000005, 0x2000006, 0x2000007, 0x2000008, 0x200FF00};
    /**
     * These selection fields start as null or zero and change only when some caller assigns them,
     * so readers should expect null before a selection is made.
     */
    public static ETPage mPage = null;
    public static int mCurrentGroupIndex = 0;
    public static ETDevice mCurrentDevice = null;
    public static ETGroup mCurrentGroup = null;

    public final static int ETGROUP_TYPE = 0x1000000;

    /**
     * 0x2 << 24 is 0x2000000, so each device code below is this base plus a small offset, and the
     * custom type puts 0xFF00 on it.
     */
    public final static int ETDEVICE_TYPE = 0x2 << 24;
    public final static int ETDEVICE_TYPE_AIR = 0x2000001;
    public final static int ETDEVICE_TYPE_DVD = 0x2000002;
    public final static int ETDEVICE_TYPE_FAN = 0x2000003;
    public final static int ETDEVICE_TYPE_WSTB = 0x2000004;
    public final static int ETDEVICE_TYPE_PJT = 0x2000005;

    public final static int ETDEVICE_TYPE_STB = 0x2000006;
    public final static int ETDEVICE_TYPE_TV = 0x2000007;
    public final static int ETDEVICE_TYPE_LIGHT = 0x2000008;
    public final static int ETDEVICE_TYPE_CUSTOM = 0x200FF00;

    public static int[] mDeviceImages = new int[]{R.drawable.ic_air, R.drawable.ic_dvd, R.drawable.ic_fans, R.drawable.ic_stb, R.drawable.ic_pjt, R.drawable.ic_stb, R.drawable.ic_tv, R.drawable.ic_grid_light, R.drawable.ic_custom};
    //light
    public static final int StudyShowTimeOut = 0x00004e20;

    /**
     * 每条学习数据总长度，分两包发送
     */
    public static final int KET_STUDY_DATA_LENGTH = 112;
    /**
     * 第一包数据长度
     */
    public static final int KET_STUDY_DATA_PACKAGE_LENGTH_FIRST = 64;
    /**
     * The two packet lengths add up to the full record: 64 + 48 = 112.
     */
    public static final int KET_STUDY_DATA_PACKAGE_LENGTH_SECOND = 48;
    public static final int LIGHTValue = 0xe000;
    //light Ir keys
    public static final int KEY_LIGHT_POWERALLON = LIGHTValue + 0x1;
    public static final int KEY_LIGHT_POWERALLOFF = LIGHTValue + 0x2;
    /**
     * The codes do not follow declaration order: LIGHT is offset 5, while POWERON and POWEROFF
     * below are 3 and 4.
     */
    public static final int KEY_LIGHT_LIGHT = LIGHTValue + 0x5;
    public static final int KEY_LIGHT_POWERON = LIGHTValue + 0x3;
    public static final int KEY_LIGHT_POWEROFF = LIGHTValue + 0x4;
    public static final int KEY_LIGHT_DARK = LIGHTValue + 0x6;
    public static final int KEY_LIGHT_LOST = LIGHTValue + 0x7;
    public static final int KEY_LIGHT_KEY1 = LIGHTValue + 0x8;
    public static final int KEY_LIGHT_KEY2 = LIGHTValue + 0x9;
    public static final int KEY_LIGHT_KEY3 = LIGHTValue + 0xA;
    public static final int KEY_LIGHT_KEY4 = LIGHTValue + 0xB;
    public static final int KEY_LIGHT_KEY5 = LIGHTValue + 0xC;
    public static final int KEY_LIGHT_KEY6 = LIGHTValue + 0xD;
    public static final int KEY_LIGHT_KEYA = LIGHTValue + 0xE;
    public static final int KEY_LIGHT_KEYB = LIGHTValue + 0xF;
    public static final int KEY_LIGHT_KEYC = LIGHTValue + 0x10;
    public static final int KEY_LIGHT_KEYD = LIGHTValue + 0x11;
    public static final int KEY_LIGHT_SETTING = LIGHTValue + 0x12;
    public static final int KEY_LIGHT_STUDY = LIGHTValue + 0x13;
    public static final int KEY_LIGHT_TIMER1 = LIGHTValue + 0x14;
    public static final int KEY_LIGHT_TIMER2 = LIGHTValue + 0x15;
    public static final int KEY_LIGHT_TIMER3 = LIGHTValue + 0x16;
    /**
     * Offset 0x17 is 23, which matches LIGHT_KEY_COUNT.
     */
    public static final int KEY_LIGHT_TIMER4 = LIGHTValue + 0x17;
    /**
     * 灯控的Key总数目，23个按键
     */
    public static final int LIGHT_KEY_COUNT = 23;
    /**
     * 每次学习返回状态时间间隔
     */
    public static final int	StudyIntervalTime = 1000;
}
