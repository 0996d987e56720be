package com.lib.tlv.model.data;

/**
 * 一条 tlv 数据：长度（含 tag 一字节）、tag、值
 */
public class TlvEntry {
    private int length;
    private int tag;
    private byte[] value;

    public TlvEntry(int length, int tag, byte[] value) {
        this.length = length;
        this.tag = tag;
        this.value = value;
    }

    public byte[] getValue() {
        return value;
    }
}
