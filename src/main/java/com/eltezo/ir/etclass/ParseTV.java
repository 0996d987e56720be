/*
 * Builds a 10-byte frame from a hex command string and a TV key code in 0x2001–0x2031. search
 * returns null for keys outside that range and otherwise calls searchCode. searchCode places 0x30,
 * a zero byte, the first command byte, two key-code bytes chosen by getKeyCode and the last four
 * command bytes. It closes the frame with a byte-wrapped sum of the preceding nine bytes. All
 * methods are static and hold no shared state.
 */
package com.eltezo.ir.etclass;

public class ParseTV {

    /**
     * 按键代码范围：0x2001~0x2031, 匹配度：0xff00
     */
    public static byte[] search(int _codeIndex, String _cmd, int _key) throws Exception {
        // The mask would also admit 0x2000 and 0x2032–0x20FF; the bounds turn those away, so they
        // return null.
        if ((_key & 0xff00) == 0x2000 && _key >= 0X2001 && _key <= 0x2031)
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
        // Fewer than four decoded bytes make the length - 4 index below negative and throw
        // ArrayIndexOutOfBoundsException.
        int length = cmd.length;

        _data[0] = 0x30;
        // chkSum is a byte, so every addition wraps modulo 256; for example 0x30 plus 0xF0 gives
        // 0x20.
        chkSum += _data[0];

        // keys(index)
        _data[1] = (byte) 0x00;
        chkSum += _data[1];

        // fill01
        _data[2] = cmd[0];
        chkSum += _data[2];
        
        // byte[3] byte[4] key code
        byte[] temp = getKeyCode(cmd, _key);
        // These bytes are 0 when the key offset exceeds the array, and they are summed either way.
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

       // Odd keys map to key minus 0x2000, so 0x2031 gives 49. 0x2001, even keys and unlisted
       // values keep the default 1.
       int n = 1;
        switch (Key) {
            case 0x2003:
                n = 3; // OFF
                break;
            case 0x2005:
                 n = 5; // 1
                break;
            case 0x2007:
                 n = 7; // 2
                break;
            case 0x2009:
                 n = 9; // 3
                break;
            case 0x200B:
                n = 11; // 4
                break;
            case 0x200D:
                n = 13; // 5
                break;
            case 0x200F:
                n = 15; // 6
                break;
            case 0x2011:
                n = 17; // 7
                break;
            case 0x2013:
                n = 19; //  8
                break;
            case 0x2015:
                n = 21; // 9
                break;
            case 0x2017:
                n = 23; // 0    
                break;
            case 0x2019:
                n = 25; // + 

                break;
            case 0x201B:
                n = 27; // -  

                break;

            case 0x201D:
                n = 29; // D
                break;
            case 0x201F:
                 n = 31; // P-
                 break;
            case 0x2021:
                 n = 33; // P+ 
                 break;
            case 0x2023:
                 n = 35; // Source
                 break;
            case 0x2025:
                 n = 37; // V- 
                 break;
            case 0x2027:
                  n = 39; // V+ 

                 break;
            case 0x2029:
                 n = 41; // TV/AV
                 break;
            case 0x202B:
                 n = 43; // INFO
                 break;
            case 0x202D:
                 n = 45; // Return
                 break;
            case 0x202F:
                 n = 47; // Exit
                 break;
            case 0x2031:
                 n = 49; // MENU                 
                 break;

            default:
                 break;
        }

         // n + 1 must be a valid index. For 0x2031 the array needs at least 51 bytes, or both key
         // bytes stay 0.
         if ((n + 1) < cmd.length) {
            keyCode[0] = cmd[n];
            keyCode[1] = cmd[n+1];
        } 

        return keyCode;
    }
}
