package com.lib.tlv.util;

import android.util.SparseArray;

import com.lib.tlv.model.data.TlvEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Entries are [length = 1 + value length][tag][value]. */
@RunWith(RobolectricTestRunner.class)
public class TlvParserTest {

    @Test
    public void parsesEntriesAndANestedTlvValue() {
        // 4 gives tag 0x10 plus "abc". 8 gives tag 0x20 plus 7 nested bytes. Inside those, 3 gives
        // tag 0x01 plus "ok", and 2 gives tag 0xC8 (200) plus the byte 7.
        byte[] data = {4, 0x10, 'a', 'b', 'c', 8, 0x20, /* nested: */ 3, 0x01, 'o', 'k', 2, (byte) 0xC8, 7};
        SparseArray<TlvEntry> tlv = TlvParser.parseTlv(data);
        assertEquals(2, tlv.size());
        assertEquals("abc", TlvParser.valueToString(tlv.get(0x10)));
        SparseArray<TlvEntry> nested = TlvParser.parseTlv(tlv.get(0x20).getValue());
        assertEquals("ok", TlvParser.valueToString(nested.get(0x01)));
        assertArrayEquals(new byte[] {7}, nested.get(200).getValue()); // tags are unsigned
        // (byte) 130 is read as length 130: tag 0x30 plus 129 value bytes, filling indexes 0 to
        // 130. The next entry starts at 131.
        byte[] big = Arrays.copyOf(new byte[] {(byte) 130, 0x30}, 134); // and so are lengths: 129 value bytes
        big[131] = 2;
        big[132] = 0x31;
        big[133] = 'z';
        tlv = TlvParser.parseTlv(big);
        assertEquals(129, tlv.get(0x30).getValue().length);
        assertEquals("z", TlvParser.valueToString(tlv.get(0x31)));
    }

    @Test
    public void stopsAtMalformedInputKeepingWhatCameBefore() {
        // Each case starts with the valid entry 0x10 = "x", and only that entry may survive the
        // bad one that follows.
        byte[][] inputs = {
                {2, 0x10, 'x', 0, 0x11, 'y', 2, 0x12, 'z'},            // zero length
                {2, 0x10, 'x', (byte) 0x80, 0x11, 'y', 2, 0x12, 'z'},  // length 128, longer than what is left
                {2, 0x10, 'x', 2, 0x00, 'y', 2, 0x12, 'z'},            // tag 0
                {2, 0x10, 'x', 5, 0x11, 'y'},                          // value longer than what is left
                {2, 0x10, 'x', 2},                                     // length without a tag
        };
        for (byte[] data : inputs) {
            SparseArray<TlvEntry> tlv = TlvParser.parseTlv(data);
            assertEquals(1, tlv.size());
            assertEquals("x", TlvParser.valueToString(tlv.get(0x10)));
        }
        // A null entry reads as "", not as an exception.
        assertEquals("", TlvParser.valueToString(null));
    }

    @Test
    public void lengthOneIsAnEmptyValueAndARepeatedTagKeepsTheLast() {
        // Length 1 covers only the tag, so tag 0x05 has an empty value. The second 0x06 entry
        // replaces the first.
        SparseArray<TlvEntry> tlv = TlvParser.parseTlv(new byte[] {1, 0x05, 2, 0x06, 'a', 2, 0x06, 'b'});
        assertEquals(0, tlv.get(0x05).getValue().length);
        assertEquals("b", TlvParser.valueToString(tlv.get(0x06)));
        assertNull(tlv.get(0x07));
    }
}
