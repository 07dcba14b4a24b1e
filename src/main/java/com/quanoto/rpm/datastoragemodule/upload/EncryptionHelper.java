/*
 * Turns a Base64 RSA public key into an encrypting cipher, then uses that cipher to encrypt a
 * short string as Base64 text. UploadService builds one cipher per intent and reuses it for each
 * file's MD5. That works because doFinal returns the cipher to its initialized state.
 */
package com.quanoto.rpm.datastoragemodule.upload;

import android.util.Base64;

import timber.log.Timber;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/**
 * Helper class to encrypt the md5 checksum with a public key.
 */
class EncryptionHelper {

    private static final String TAG = EncryptionHelper.class.getSimpleName();

    public static Cipher createPublicKeyCipher(final String publicKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        try {
            byte[] decode = Base64.decode(publicKey, Base64.NO_WRAP);
            // The decoded bytes must be an X.509 SubjectPublicKeyInfo encoding; anything else
            // raises InvalidKeySpecException, which is logged and rethrown.
            RSAPublicKey publicKey1 = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decode));
            Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey1);
            return cipher;
        } catch (GeneralSecurityException exception) {
            Timber.tag(TAG).d(exception, "EncryptionHelper: unable to create Cipher");
            throw exception;
        }
    }

    public static String encrypt(String valueToEncrypt, Cipher cipher) {
        try {
            // PKCS#1 padding allows at most the key length in bytes minus 11, e.g. 245 bytes for a
            // 2048-bit key, so a 24-character MD5 string fits.
            byte[] bytes = cipher.doFinal(valueToEncrypt.getBytes());

            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IllegalStateException | GeneralSecurityException exception) {
            Timber.tag(TAG).d(exception, "EncryptionHelper: unable to encrypt messaage");
            // Failure yields null instead of an exception.
            return null;
        }
    }
}
