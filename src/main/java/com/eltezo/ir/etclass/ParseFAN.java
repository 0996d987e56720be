/*
 * Builds a 10-byte frame from a hex command string and a fan key code in 0x8001–0x802B. search
 * returns null for other keys and otherwise calls searchCode. searchCode places 0x30, a zero byte,
 * the first command byte, two key-code bytes from getKeyCode and the last four command bytes. It
 * then appends their wrapping byte sum. All methods are static and keep no state between calls.
 */
package com.eltezo.ir.etclass;

public class ParseFAN {

    /**
     * 按键代码范围：0x8001~0x802B, 匹配度：0xff00
     */
    public static byte[] search(int _codeIndex, String _cmd, int _key) throws Exception {
        // The mask alone would accept 0x8000 and 0x802C–0x80FF; the range bounds reject them, so
        // they return null.
        if ((_key & 0xff00) == 0x8000 && _key >= 0X8001 && _key <= 0x802B)
            return searchCode(_codeIndex, _cmd, _key);

        return null;
    }

    /**
     * 搜索红外学习编码
     */
    private static byte[] searchCode(int _codeIndex, String _cmd, int _key) throws Exception {
        byte chkSum = 0;
        byte[] _data = new byte[10]; 
        
        byte[] cmd = Tool.HexStringToBytes(_cmd);
        // At least four decoded bytes are needed, since the last four are indexed directly; fewer
        // throws ArrayIndexOutOfBoundsException.
        final int length = cmd.length;

        _data[0] = 0x30;
        // Byte addition wraps modulo 256, so the final value is the low 8 bits of the sum of
        // _data[0] to _data[8].
        chkSum += _data[0];

        // keys(index)
        _data[1] = (byte) 0x00;
        chkSum += _data[1];

        // fill01
        _data[2] = cmd[0];
        chkSum += _data[2];

        // byte[3] byte[4] key code
        byte[] temp = getKeyCode(cmd, _key);
        _data[3] = temp[0];
        chkSum += _data[3];
        _data[4] = temp[1];
        chkSum += _data[4];

        // fill_ff       
        _data[5] = cmd[length - 4];
        chkSum += _data[5];

        // fill_1b
        _data[6] = cmd[length - 3];
        chkSum += _data[6];

        // cmd
        _data[7] = cmd[length - 2];
        chkSum += _data[7];

        _data[8] = cmd[length - 1];
        chkSum += _data[8];

        // sum
        _data[9] = chkSum;

        return _data;
    }

    /**
     * 取按键对应的两字节键码，偏移超出 cmd 长度时返回全 0
     */
    private static byte[] getKeyCode(byte[] cmd, int Key) {
        byte[] keyCode = new byte[2];

        // Odd keys map to key minus 0x8000, and 0x8001, even keys and other values keep 1. For
        // 0x802B, n is 43, so cmd needs 45 or more bytes to supply cmd[43] and cmd[44].
        int n = 1;  
        switch (Key) {
            case 0x8003:
                n = 3; // 8
                break;
            case 0x8005:
                n = 5; // 1
                break;
            case 0x8007:
                n = 7; // 4
                break;
            case 0x8009:
                n = 9; // 7
                break;
            case 0x800B:
                n = 11; // 0
                break;
            case 0x800D:
                n = 13; // 2
                break;
            case 0x800F:
                n = 15; // 5

                break;
            case 0x8011:
                n = 17; // 9
                break;
            case 0x8013:
                n = 19;
                break;
            case 0x8015:
                n = 21;
                break;
            case 0x8017:
                n = 23; // auto
                break;
            case 0x8019:
                n = 25; // 6
                break;
            case 0x801B:
                n = 27; // force
                break;
            case 0x801D:
                n = 29; // timer
                break;
            case 0x801F:
                n = 31; // Power
                break;
            case 0x8021:
                n = 33; // Up
                break;
            case 0x8023:
                n = 35; // Down
                break;
            case 0x8025:
                n = 37; // rev
                break;

            case 0x8027:
                n = 39; // fwd
                break;
            case 0x8029:
                n = 41; // move
                break;
            case 0x802B:
                n = 43; // tilt
                break;

            default:
                break;
        }

        // The strict test guarantees index n + 1 exists. With a 44-byte array and n = 43, 44 < 44
        // fails and both key bytes stay 0.
        if ((n + 1) < cmd.length) {
            keyCode[0] = cmd[n];
            keyCode[1] = cmd[n+1];
        }

        return keyCode;
    }
}
