package com.eltezo.ir.etclass;

public class ParsePJT {

    /**
     * 按键代码范围：0xA001~0xA02B, 匹配度：0xff00
     */
    public static byte[] search(int _codeIndex, String _cmd, int _key) throws Exception {
        // Only keys 0xA001..0xA02B are handled. Anything else returns null and leaves cmd
        // unparsed.
        if ((_key & 0xff00) == 0xA000 && _key >= 0XA001 && _key <= 0xA02B)
            return searchCode(_codeIndex, _cmd, _key);

        return null;
    }

    /**
     * 搜索红外学习编码
     */
    private static byte[] searchCode(int _codeIndex, String _cmd, int _key) throws Exception {
        byte chkSum = 0;
        // The frame layout is 0x30, 0x00, cmd[0], two key-code bytes, the last four cmd bytes, and
        // the checksum.
        byte[] _data = new byte[10]; 
        
        byte[] cmd = Tool.HexStringToBytes(_cmd);
        // cmd must hold at least 4 bytes. Otherwise length - 4 is negative and the indexing
        // throws.
        final int length = cmd.length;

        _data[0] = 0x30;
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

        // The checksum is computed in one expression. The & 0xff and the cast keep the low 8 bits,
        // which gives the same value as adding byte by byte. For example, chkSum 0xF0 plus 0x20
        // gives 0x110, stored as 0x10.
        _data[8] = cmd[length - 1];       
        _data[9]= (byte)((chkSum + _data[8]) & 0xff)   ;
         

        return _data;
    }

    /*
     * 0xA000 Control Keys 
     * 0xA001 ON
     * 0xA003 OFF
     * 0xA005 Keystone
     * 0xA007 Auto Adj
     * 0xA009 Signal Sources
     * 0xA00B Three Dimensidnal
     * 0xA00D AUTO
     * 0xA00F Zoom
     * 0xA011 MENU
     * 0xA013 UP
     * 0xA015 Down
     * 0xA017 Left
     * 0xA019 Right
     * 0xA01B Enter
     * 0xA01D P-mod
     * 0xA01F Screen
     * 0xA021 Source
     * 0xA023 Freeze 
     * 0xA025 High Adj
     */
    private static byte[] getKeyCode(byte[] cmd, int Key) {
        byte[] keyCode = new byte[2];
        
        // The explicit 0xA001 case sets the same offset as the default, which even keys in range
        // also get. Offsets follow key - 0xA000 for odd keys. Keys 0xA027..0xA02B are absent from
        // the list above but map to offsets 39..43.
        int n = 1;
        switch (Key) {
            case 0xA001:
                n = 1; // ON
                break;
            case 0xA003:
                n = 3; // OFF
                break;
            case 0xA005:
                n = 5; // Keystone

                break;
            case 0xA007:
                n = 7; // Auto Adj
                break;
            case 0xA009:
                n = 9; // Signal Sources
                break;
            case 0xA00B:
                n = 11; // Three Dimensidnal
                break;
            case 0xA00D:
                n = 13; // AUTO
                break;
            case 0xA00F:
                n = 15; // Zoom
                break;
            case 0xA011:
                n = 17; // MENU
                break;
            case 0xA013:
                n = 19; // UP
                break;
            case 0xA015:
                n = 21; // Down
                break;
            case 0xA017:
                n = 23; // Left
                break;
            case 0xA019:
                n = 25; // Right
                break;
            case 0xA01B:
                n = 27; // Enter
                break;

            case 0xA01D:
                n = 29; // P-mod
                break;
            case 0xA01F:
                n = 31; // Screen
                break;
            case 0xA021:
                n = 33; // Source
                break;
            case 0xA023:
                n = 35; // Freeze 
                break;
            case 0xA025:
                n = 37; // High Adj                
                break;
            case 0xA027:
                n = 39;
                break;
            case 0xA029:
                n = 41;
                break;
            case 0xA02B:
                n = 43;
                break;

            default:
                break;
        }

         // The largest offset, 43, needs a 45-byte cmd. For a shorter cmd the key code is left as
         // 0x00 0x00 and the frame is still built.
         if ((n + 1) < cmd.length) {
            keyCode[0] = cmd[n];
            keyCode[1] = cmd[n+1];
        }

        return keyCode;
    }
}
