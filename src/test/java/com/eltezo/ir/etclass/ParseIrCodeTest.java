package com.eltezo.ir.etclass;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** The five remote-code parsers turn a learned code (hex) and a key into the 10-byte frame sent to the blaster. */
public class ParseIrCodeTest {

    interface Parser {
        byte[] search(int codeIndex, String cmd, int key) throws Exception;
    }

    /**
     * Each parser is a static search method, so the tests can loop over all five alike.
     */
    private static final Parser TV = ParseTV::search, DVD = ParseDVD::search, FAN = ParseFAN::search,
            PJT = ParsePJT::search, STB = ParseSTB::search;

    /** A 52-byte code whose byte i is 0xa0 + i, so each byte tells where it came from and the sum overflows. */
    private static byte[] code(int n) {
        byte[] cmd = new byte[n];
        // For n = 52 the bytes run from 0xa0 to 0xd3. All of them are negative as signed Java
        // bytes, which exercises unsigned handling.
        for (int i = 0; i < n; i++) cmd[i] = (byte) (0xa0 + i);
        return cmd;
    }

    private static String hex(byte[] cmd) {
        StringBuilder sb = new StringBuilder();
        // %02X on a negative Byte prints its unsigned two-digit form, so (byte) 0xa0 gives "A0",
        // not a sign-extended value.
        for (byte b : cmd) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    /** 0x30, 0, cmd[0], the key's two bytes at offset n (0 0 past the end), the last four bytes, and the low byte of the sum. */
    private static byte[] frame(byte[] cmd, int n) {
        int len = cmd.length;
        // Both key bytes must lie inside the code (n + 1 < len). Otherwise both are 0; with len 8,
        // n = 5 reads cmd[5] and cmd[6], and n = 49 gives 0, 0.
        byte k0 = n + 1 < len ? cmd[n] : 0, k1 = n + 1 < len ? cmd[n + 1] : 0;
        byte[] f = {0x30, 0, cmd[0], k0, k1, cmd[len - 4], cmd[len - 3], cmd[len - 2], cmd[len - 1], 0};
        // The byte sum wraps, so f[9] keeps only the low 8 bits of the total of f[0] to f[8].
        for (int i = 0; i < 9; i++) f[9] += f[i];
        return f;
    }

    @Test
    public void eachParserBuildsTheFrameOfItsKeyFromTheLearnedCode() throws Exception {
        byte[] cmd = code(52);
        String hex = hex(cmd);
        // The key's low byte is the offset, for example 0x2031 reads cmd[49] and cmd[50]. The high
        // byte chooses the device: 0x20 TV, 0x60 DVD, 0x80 FAN, 0xA0 PJT, 0x40 STB.
        assertArrayEquals(frame(cmd, 49), TV.search(0, hex, 0x2031));   // MENU
        assertArrayEquals(frame(cmd, 37), DVD.search(0, hex, 0x6025));
        assertArrayEquals(frame(cmd, 43), FAN.search(0, hex, 0x802B));  // tilt
        assertArrayEquals(frame(cmd, 43), PJT.search(0, hex, 0xA02B));
        assertArrayEquals(frame(cmd, 45), STB.search(0, hex, 0x402D));  // Pause
        // the first key of each range reads the bytes right after cmd[0]
        assertArrayEquals(frame(cmd, 1), TV.search(0, hex, 0x2001));
        assertArrayEquals(frame(cmd, 1), PJT.search(0, hex, 0xA001));
        assertArrayEquals(frame(cmd, 3), DVD.search(0, hex, 0x6003));
        assertArrayEquals(frame(cmd, 1), STB.search(0, hex.toLowerCase(), 0x4001)); // either case of hex
    }

    @Test
    public void keysOutsideTheParsersRangeGiveNoFrame() throws Exception {
        String hex = hex(code(52));
        Parser[] parsers = {TV, DVD, FAN, PJT, STB};
        int[][] ranges = {{0x2001, 0x2031}, {0x6001, 0x6025}, {0x8001, 0x802B}, {0xA001, 0xA02B}, {0x4001, 0x402D}};
        for (int i = 0; i < parsers.length; i++) {
            // One below the first key and one above the last key must both give null.
            assertNull(parsers[i].search(0, hex, ranges[i][0] - 1));
            assertNull(parsers[i].search(0, hex, ranges[i][1] + 1));
        }
        assertNull(TV.search(0, hex, 0x6005)); // another device's key
    }

    @Test
    public void aKeyPastTheEndOfAShortCodeSendsZeroKeyBytes() throws Exception {
        byte[] cmd = code(8);
        // Offset 49 is past an 8-byte code, so both key bytes are 0. Offset 5 still reads cmd[5]
        // and cmd[6].
        assertArrayEquals(frame(cmd, 49), TV.search(0, hex(cmd), 0x2031));
        assertArrayEquals(frame(cmd, 5), TV.search(0, hex(cmd), 0x2005));
    }

    @Test
    public void aCodeThatIsNotHexIsRejected() {
        // "30A" has an odd number of digits, and "ZZ" is not hex. Both must throw rather than give
        // a frame.
        for (String bad : new String[] {"30A", "30ZZ11223344"}) {
            try {
                TV.search(0, bad, 0x2001);
                fail(bad);
            } catch (Exception expected) {
            }
        }
    }
}
