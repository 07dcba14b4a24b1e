/*
 * Round-trips a string through StringEncryptor with keys from the Android keystore and checks that
 * each key is bound to its alias.
 */
package com.quanoto.rpm.studyphoneusagetracker.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.KeyStore;

import javax.crypto.AEADBadTagException;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringEncryptorTest {

  @Test
  public void roundTripUnderOneAliasOnly() throws Exception {
    StringEncryptor encryptor = new StringEncryptor(
        new KeystoreCipherProvider(KeyStore.getInstance("AndroidKeyStore")), new EncryptedDataCodec());
    String cipherText = encryptor.encrypt("storage jwt", "storageToken");
    // The ciphertext must not carry the plaintext in readable form.
    assertFalse(cipherText.contains("storage jwt"));
    assertEquals("storage jwt", encryptor.decrypt(cipherText, "storageToken"));
    // Decrypting under another alias uses a different key, so authentication of the ciphertext
    // fails with AEADBadTagException instead of yielding wrong text.
    try {
      encryptor.decrypt(cipherText, "cipher_sas_token");
      fail("decrypted under another alias's key");
    } catch (AEADBadTagException expected) {
    }
  }
}
