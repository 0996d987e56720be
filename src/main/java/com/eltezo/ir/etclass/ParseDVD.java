/*
 * Builds a 10-byte frame from a hex command string and a DVD key code in 0x6001–0x6025. search
 * returns null for any other key; otherwise searchCode decodes the string and fills the frame. The
 * frame holds 0x30, a zero byte, the first command byte, a two-byte key code picked by getKeyCode,
 * the last four command bytes and a one-byte additive checksum. All methods are static and share
 * no state.
 */
package com.eltezo.ir.etclass;

public class ParseDVD {

    /**
     * 按键代码范围：0x6001~0x6025, 匹配度：0xff00
     */
    public static byte[] search(int codeIndex, String cmd, int key) throws Exception {
        // The mask test alone would also pass 0x6000 and 0x6026–0x60FF; the bounds exclude those,
        // so only 0x6001–0x6025 reach searchCode.
        if ((key & 0xff00) == 0x6000 && key >= 0X6001 && key <= 0x6025)
            return searchCode(codeIndex, cmd, key);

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
        // 1 are read below; a shorter array throws ArrayIndexOutOfBoundsException.
        final int length = cmd.length;

        _data[0] = 0x30;
        // chkSum is a byte, so each += keeps only the low 8 bits: 0x30 plus 0xF0 leaves 0x20.
        chkSum += _data[0];

        // keys(index)
        _data[1] = (byte) 0x00;
        chkSum += _data[1];

        // fill01
        _data[2] = cmd[0];
        chkSum += _data[2];

        // byte[3] byte[4] key code        
        byte[] temp = getKeyCode(cmd, _key);
        // When the key offset runs past the array, both bytes are 0 and add nothing to the sum.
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
    private static byte[] getKeyCode(byte[] cmd, int key) {
        byte[] keyCode = new byte[2];

        // For odd keys the offset is the key minus 0x6000. 0x6001, every even key and any unlisted
        // value keep the default 1. For 0x6005, n is 5, so cmd needs at least 7 bytes to yield
        // cmd[5] and cmd[6].
        int n = 1;
        switch (key) {
            case 0x6003:
                n = 3;
                break;
            case 0x6005:
                n = 5;
                break;
            case 0x6007:
                n = 7;
                break;
            case 0x6009:
                n = 9;
                break;
            case 0x600B:
                n = 11;
                break;
            case 0x600D:
                n = 13;
                break;
            case 0x600F:
                n = 15;
                break;
            case 0x6011:
                n = 17;
                break;
            case 0x6013:
                n = 19;
                break;
            case 0x6015:
                n = 21;
                break;
            case 0x6017:
                n = 23;
                break;
            case 0x6019:
                n = 25;
                break;
            case 0x601B:
                n = 27;
                break;
            case 0x601D:
                n = 29;
                break;
            case 0x601F:
                n = 31;
                break;
            case 0x6021:
                n = 33;
                break;
            case 0x6023:
                n = 35;
                break;
            case 0x6025:
                n = 37;
                break;
            default:
                break;
        }

        if ((n + 1) < cmd.length) {
            keyCode[0] = cmd[n];
            keyCode[1] = cmd[n+1];
        }

        return keyCode;
    }
}
