/*
 * Splits a byte array into records of one length byte, one tag byte and length minus one value
 * bytes, and returns them keyed by tag. Parsing stops quietly at the first zero length, zero tag
 * or record running past the end, and keeps what was read so far.
 */
package com.lib.tlv.util;

import android.util.SparseArray;

import com.lib.tlv.model.data.TlvEntry;

import java.util.Arrays;

public class TlvParser {

    /**
     * 解析tlv数据
     *
     * @param data tlv格式的数据
     * @return {@link android.util.SparseArray}     键值对：key=tag value=({@link com.lib.tlv.model.data.TlvEntry})
     */
    public static SparseArray<TlvEntry> parseTlv(byte[] data) {
        int offset = 0, tag = 0, length = 0;
        SparseArray<TlvEntry> tlvDict = new SparseArray<TlvEntry>();

        while (offset < data.length) {
            length = ByteUtils.toUnsigned(data[offset++]);
            if (length <= 0)
                break;
            if (offset >= data.length)
                break;
            tag = ByteUtils.toUnsigned(data[offset++]);
            if (tag == 0)
                break;
            // The length byte counts the tag byte, so 03 01 41 42 gives tag 1 with value 41 42 and
            // moves offset to 4.
            if (length - 1 > data.length - offset)
                break;
            byte[] value = Arrays.copyOfRange(data, offset, offset + length - 1);
            offset += value.length;
            // A repeated tag replaces the earlier entry.
            tlvDict.put(tag, new TlvEntry(length, tag, value));
        }
        return tlvDict;
    }

    /**
     * 值转字符串
     *
     * @param entry {@link com.lib.tlv.model.data.TlvEntry}
     * @return 字符串原型
     */
    public static String valueToString(TlvEntry entry) {
        if (entry == null) return "";
        // Bytes are decoded with the platform default charset.
        return new String(entry.getValue());
    }

}
