package com.quanoto.rpm.studyphoneusagetracker.security;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts short strings with AES-GCM under a keystore key named by the alias.
 */
public class StringEncryptor {
  private static final String TRANSFORMATION = "AES/GCM/NoPadding";
  private final KeystoreCipherProvider keystoreCipherProvider;
  private final EncryptedDataCodec codec;

  public StringEncryptor(KeystoreCipherProvider keystoreCipherProvider, EncryptedDataCodec codec) {
    this.keystoreCipherProvider = keystoreCipherProvider;
    this.codec = codec;
  }

  public String encrypt(String value, String alias) throws InvalidAlgorithmParameterException, InvalidKeyException,
      KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException,
      BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    cipher.init(Cipher.ENCRYPT_MODE, keystoreCipherProvider.getOrCreateKey(alias));
    return codec.encode(cipher.getIV(), cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
  }

  public String decrypt(String encrypted, String alias) throws InvalidAlgorithmParameterException, InvalidKeyException,
      KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException,
      BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    cipher.init(Cipher.DECRYPT_MODE, keystoreCipherProvider.getOrCreateKey(alias),
        new GCMParameterSpec(128, codec.decodeIv(encrypted)));
    return new String(cipher.doFinal(codec.decodeCipherText(encrypted)), StandardCharsets.UTF_8);
  }
}
