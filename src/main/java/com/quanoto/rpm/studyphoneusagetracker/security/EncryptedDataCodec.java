package com.quanoto.rpm.studyphoneusagetracker.security;

import android.util.Base64;

/**
 * Packs the IV and the cipher text into one Base64 string: "iv:cipherText".
 */
public class EncryptedDataCodec {
  private static final String SEPARATOR = ":";

  String encode(byte[] iv, byte[] cipherText) {
    return Base64.encodeToString(iv, Base64.NO_WRAP) + SEPARATOR + Base64.encodeToString(cipherText, Base64.NO_WRAP);
  }

  byte[] decodeIv(String encoded) {
    return Base64.decode(encoded.substring(0, encoded.indexOf(SEPARATOR)), Base64.NO_WRAP);
  }

  byte[] decodeCipherText(String encoded) {
    return Base64.decode(encoded.substring(encoded.indexOf(SEPARATOR) + 1), Base64.NO_WRAP);
  }
}
