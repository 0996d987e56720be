package com.eltezo.ir.etclass;

public class Tool {

    /**
     * 十六进制字符串转字节数组，如 "30a1" -> {0x30, (byte) 0xa1}
     */
    public static byte[] HexStringToBytes(String hex) throws Exception {
        if (hex.length() % 2 != 0)
            throw new Exception("hex length is odd: " + hex);

        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0)
                throw new Exception("not a hex string: " + hex);
            data[i] = (byte) ((hi << 4) | lo);
        }
        return data;
    }
}
