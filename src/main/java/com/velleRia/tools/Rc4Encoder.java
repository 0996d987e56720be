/*
 * Runs the input string's bytes through a stream cipher with the well-known RC4 layout: a
 * 256-entry key schedule, then a keystream XORed with each byte. It returns the result as
 * lowercase hex, two digits per input byte. A null input returns null.
 */
package com.velleRia.tools;

public final class Rc4Encoder
{
  public static String encrypt(String strKey)
  {
    String strEnKey = null;
    if (strKey != null) {
      strEnKey = strKey;
    }
    if (strEnKey != null) {
      byte[] bs = "".getBytes();
      // getBytes uses the platform default charset, so non-ASCII input may produce different bytes
      // on different devices.
      byte[] bto_en = strKey.getBytes();
      byte[] sbox = new byte[256];
      // Starts the state table as the identity permutation; the key loop below then shuffles it.
      for (int i = 0; i < 256; i++) {
        sbox[i] = ((byte)i);
      }
      if ((bs != null) && (bs.length != 0)) {
        int j = 0;
        int keyIndex = 0;
        for (int i = 0; i < 256; i++) {
          j = j + (bs[keyIndex] & 0xFF) + (sbox[i] & 0xFF) & 0xFF;
          byte temp = sbox[i];
          sbox[i] = sbox[j];
          sbox[j] = temp;
          keyIndex++;
          keyIndex %= bs.length;
        }
      }
      else {
        sbox = null;
      }
      bs = new byte[bto_en.length];
      int j = 0;
      int temp1 = 0;
      // Each byte advances the two indices, swaps their entries, and XORs the data byte with the
      // entry at (s[i]+s[j]) mod 256.
      for (int n = 0; n < bto_en.length; n++) {
        temp1++;
        temp1 &= 255;
        j = j + (sbox[temp1] & 0xFF) & 0xFF;
        byte t = sbox[temp1];
        sbox[temp1] = sbox[j];
        sbox[j] = t;
        int h = (sbox[temp1] & 0xFF) + (sbox[j] & 0xFF) & 0xFF;

        int k = sbox[h];
        byte ch = bto_en[n];
        byte b = (byte)(k ^ ch);
        bs[n] = b;
      }
      StringBuffer enKeybuff = new StringBuffer(bs.length);
      for (int i = 0; i < bs.length; i++) {
        int da = bs[i];
        enKeybuff.append((char)da);
      }
      strEnKey = enKeybuff.toString();
      strEnKey = toHex(strEnKey);
    }
    return strEnKey;
  }

  private static String toHex(String buf)
  {
    String result = "";
    for (int i = 0; i < buf.length(); i++) {
      String b = Integer.toHexString(buf.charAt(i) & 0xFF);
      // Pads single-digit values so every byte takes two characters: 0x0a gives "0a", not "a".
      result = result + (b.length() == 1 ? new StringBuilder("0").append(b).toString() : b);
    }
    return result;
  }
}
