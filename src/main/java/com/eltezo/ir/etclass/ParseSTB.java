/*
 * Builds a 10-byte frame from a hex command string and a set-top-box key code in 0x4001–0x402D.
 * search returns null for other keys and passes the rest to searchCode. searchCode places 0x30, a
 * zero byte, the first command byte, two key-code bytes from getKeyCode and the last four command
 * bytes. The checksum is finished by adding the final byte in int arithmetic and masking to 8
 * bits. Every method is static, with no shared state.
 */
package com.eltezo.ir.etclass;

public class ParseSTB {

    /**
     * 按键代码范围：0x4001~0x402D, 匹配度(MASK)：0xff00
     */
    public static byte[] search(int _codeIndex, String _cmd, int _key) throws Exception {

        // Only keys 0x4001 to 0x402D pass; the bounds reject 0x4000 and 0x402E–0x40FF, which the
        // mask alone would accept, and those return null.
        if ((_key & 0xff00) == 0x4000 && _key >= 0X4001 && _key <= 0x402D)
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
        // The decoded array must hold at least four bytes, because indexes length - 4 to length -
        // 1 are read below; otherwise ArrayIndexOutOfBoundsException is thrown.
        int length = cmd.length;

        _data[0] = 0x30;
        // Each += on the byte chkSum drops everything above the low 8 bits.
        chkSum += _data[0];

        // keys(index)
        _data[1] = (byte) 0x00;
        chkSum += _data[1];

        // fill01
        _data[2] = cmd[0];
        chkSum += _data[2];

        // byte[3] byte[4] key code
        byte[] temp = getKeyCode(cmd, _key);

        // If getKeyCode found the offset out of range, these two bytes are 0 and leave the sum
        // unchanged.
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
        // Summing in int and masking with 0xff yields the same low 8 bits as byte addition. For
        // chkSum 0x30 and _data[8] 0xE0 (-32), 48 - 32 = 16, so the stored sum is 0x10.
        _data[9] = (byte) ((chkSum + _data[8]) & 0xff);


        return _data;

    }

    /**
     * 取按键对应的两字节键码，偏移超出 cmd 长度时返回全 0
     */
    private static byte[] getKeyCode(byte[] cmd, int Key) {
        byte[] keyCode = new byte[2];

        // Odd keys map to key minus 0x4000, up to 45 for 0x402D. 0x4001, every even key and any
        // unlisted value fall back to 1.
        int n = 1;
        switch (Key) {
            case 0x4003:
                n = 3; //1
                break;
            case 0x4005:
                n = 5; // 2

                break;
            case 0x4007:
                n = 7; // 3
                break;
            case 0x4009:
                n = 9; // 4
                break;
            case 0x400B:
                n = 11; // 5
                break;
            case 0x400D:
                n = 13; //  6
                break;
            case 0x400F:
                n = 15; // 7
                break;
            case 0x4011:
                n = 17; // 8
                break;
            case 0x4013:
                n = 19; // 9
                break;
            case 0x4015:
                n = 21; // 0
                break;
            case 0x4017:
                n = 23; // Menu

                break;
            case 0x4019:
                n = 25; // Back
                break;

            case 0x401B:
                n = 27; // TV/AV
                break;
            case 0x401D:
                n = 29; // Info
                break;
            case 0x401F:
                n = 31; // P.Page
                break;

            case 0x4021:
                n = 33; // N. pg
                break;
            case 0x4023:
                n = 35; // A
                break;
            case 0x4025:
                n = 37; // B                
                break;
            case 0x4027:
                n = 39; // C                
                break;
            case 0x4029:
                n = 41; // D                
                break;

            case 0x402B:
                n = 43; // Mute                
                break;
            case 0x402D:
                n = 45; // Pause                  
                break;

            default:
                break;
        }

        // For n = 45 the array needs at least 47 bytes; with fewer, both returned bytes remain 0.
        if ((n + 1) < cmd.length) {
            keyCode[0] = cmd[n];
            keyCode[1] = cmd[n+1];
        }

        return keyCode;
    }
}
