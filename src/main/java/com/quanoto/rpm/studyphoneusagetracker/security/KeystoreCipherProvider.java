package com.quanoto.rpm.studyphoneusagetracker.security;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Holds one AES key per alias in the keystore, creating it on first use.
 */
public class KeystoreCipherProvider {
  private final KeyStore keyStore;
  private boolean loaded;

  public KeystoreCipherProvider(KeyStore keyStore) {
    this.keyStore = keyStore;
  }

  synchronized SecretKey getOrCreateKey(String alias) throws KeyStoreException, NoSuchAlgorithmException,
      NoSuchProviderException, InvalidAlgorithmParameterException, UnrecoverableEntryException {
    if (!loaded) {
      try {
        keyStore.load(null);
      } catch (IOException | CertificateException e) {
        throw new KeyStoreException(e);
      }
      loaded = true;
    }
    if (keyStore.containsAlias(alias)) {
      return ((KeyStore.SecretKeyEntry) keyStore.getEntry(alias, null)).getSecretKey();
    }
    KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, keyStore.getProvider().getName());
    keyGenerator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
        .build());
    return keyGenerator.generateKey();
  }
}
