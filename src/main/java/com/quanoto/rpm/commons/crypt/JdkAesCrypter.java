package com.quanoto.rpm.commons.crypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Enumeration;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * AES based crypter: AES/CBC encryption of the contents, authenticated with HMAC-SHA256.
 */
public class JdkAesCrypter extends AbstractFileCrypt<String> {

    public static final int VERSION_1 = 1;
    public static final int VERSION_2 = 2;

    private static final String JCE_EXCEPTION_MESSAGE = "Please make sure \"Java Cryptography Extension (JCE) Unlimited Strength Jurisdiction Policy Files\" (http://java.sun.com/javase/downloads/index.jsp) is installed on your JRE.";

    private static final String RANDOM_ALG = "SHA1PRNG";
    private static final String DIGEST_ALG = "SHA-256";
    private static final String CRYPT_ALG  = "AES";
    private static final String CRYPT_TRANS = "AES/CBC/NoPadding";
    private static final String HMAC_ALG = "HmacSHA256";

    private static final int SHA_SIZE = 32;
    private static final int BLOCK_SIZE = 16;
    private static final int KEY_SIZE = 32;
    private static final byte[] DEFAULT_MAC = { 0x1, 0x23, 0x45, 0x67, (byte)0x89, (byte)0xab, (byte)0xcd, (byte)0xef };

    private final SecureRandom random;
    private final MessageDigest digest;
    private final Cipher cipher;
    private final Mac hmac;
    private final int version;

    private byte[] key;

    public JdkAesCrypter(String key, int version){
        internalSetKey(key);
        if (version < VERSION_1 || version > VERSION_2){
            throw new IllegalArgumentException("Invalid AES version number: " + version + ". Must be wither 1 or 2");
        }
        this.version = version;

        try {
            random = SecureRandom.getInstance(RANDOM_ALG);
            digest = MessageDigest.getInstance(DIGEST_ALG);
            cipher = Cipher.getInstance(CRYPT_TRANS);
            hmac = Mac.getInstance(HMAC_ALG);
        }
        catch(GeneralSecurityException ex) {
            throw new IllegalStateException(JCE_EXCEPTION_MESSAGE, ex);
        }
    }

    @Override
    public void encrypt(InputStream inputStream, OutputStream outputStream) throws IOException, GeneralSecurityException {
        try{
            byte[] tmpBuffer, backIv;
            SecretKeySpec key1, key2;
            IvParameterSpec keyIv, iv;
            int n, lastRead;

            keyIv = new IvParameterSpec(generateIv1());
            key1 = new SecretKeySpec(generateAESKey1(keyIv.getIV(),key), CRYPT_ALG);
            iv = new IvParameterSpec(generateIV2());
            key2 = new SecretKeySpec(generateAESKey2(), CRYPT_ALG);
            // AES alg
            outputStream.write(CRYPT_ALG.getBytes("UTF-8"));
            // key version
            outputStream.write(version);
            // reserved byte
            outputStream.write(0x00);

            // empty extension container
            if (version == VERSION_2) {
                outputStream.write(0x00);
                outputStream.write(0x00);
            }

            // IV for the file contents, stored encrypted in the key data block
            backIv = iv.getIV();

            outputStream.write(keyIv.getIV());

            // the key data block is 48 bytes, a 16 bytes back iv key + 32 bytes AES key
            tmpBuffer = new byte[48];

            // initialize encryption cipher
            cipher.init(Cipher.ENCRYPT_MODE, key1, keyIv);

            // encrypt the back iv and the file key into tmpBuffer
            cipher.update(backIv, 0, BLOCK_SIZE, tmpBuffer);
            cipher.doFinal(key2.getEncoded(), 0, KEY_SIZE, tmpBuffer, BLOCK_SIZE);

            // tempBuffer is now ready for writing
            outputStream.write(tmpBuffer);

            // initialize hmac, using key1
            hmac.init(new SecretKeySpec(key1.getEncoded(), HMAC_ALG));
            // write the hmac for key data block
            outputStream.write(hmac.doFinal(tmpBuffer));

            // initialize encryption cipher with the initialization vector (iv) and AES file key (key2)
            cipher.init(Cipher.ENCRYPT_MODE, key2, iv);
            // initialize hmac with AES file key
            hmac.init(new SecretKeySpec(key2.getEncoded(), HMAC_ALG));

            // encrypt the file contents block by block and write them
            tmpBuffer = new byte[BLOCK_SIZE];
            lastRead = 0;
            while((n = inputStream.read(tmpBuffer)) > 0) {
                // encrypt block
                cipher.update(tmpBuffer, 0, BLOCK_SIZE, tmpBuffer);
                hmac.update(tmpBuffer);
                outputStream.write(tmpBuffer);
                lastRead = n;
            }
            // write the number of bytes read into the last block
            outputStream.write(lastRead & 0x0f);
            // write the hmac for the file contents
            outputStream.write(hmac.doFinal());
        }
        catch(InvalidKeyException ex) {
            throw new GeneralSecurityException(JCE_EXCEPTION_MESSAGE, ex);
        }
    }

    @Override
    public void encrypt(File inFile, File outFile) throws IOException, GeneralSecurityException {
        try (InputStream inputStream = new FileInputStream(inFile);
             OutputStream outputStream = new FileOutputStream(outFile)) {
            encrypt(inputStream, outputStream);
        }
    }

    @SuppressWarnings("unused")
    public String encrypt(String content) {
        try {
            byte[] bytes = content.trim().getBytes(StandardCharsets.UTF_8);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            encrypt(inputStream, outputStream);

            byte[] encodedBytes = outputStream.toByteArray();
            outputStream.close();
            inputStream.close();

            return new String(Base64.encodeBase64(encodedBytes));
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    @SuppressWarnings("unused")
    public String decrypt(String content) {
        try {
            byte[] bytes = Base64.decodeBase64(content);

            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            decrypt(inputStream, bytes.length, outputStream);

            String result = new String(outputStream.toByteArray(), StandardCharsets.UTF_8);
            outputStream.close();
            inputStream.close();

            return result;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    @Override
    public void decrypt(InputStream inputStream, long size, OutputStream outputStream) throws IOException, GeneralSecurityException {
        try {
            byte[] tmpBuffer, buffer, fileKey, fileIv;
            SecretKeySpec key1, key2;
            IvParameterSpec keyIv, iv;
            long footerSize, inputByteCnt;

            // check if the file input stream contains the "AES" header
            byte[] textBytes = new byte[3];

            readBytes(inputStream, textBytes);

            if(!(new String(textBytes, "UTF-8")).equals(CRYPT_ALG)) {
                throw new IOException("Invalid file header");
            }

            // read in the key version
            int cryptVersion = inputStream.read();
            if (cryptVersion < VERSION_1 || cryptVersion > VERSION_2) {
                throw new IOException("Unsupported version number: " + cryptVersion);
            }
            // read in the reserved byte
            inputStream.read();

            // the overhead besides the file contents is 134 bytes: 3 header bytes +
            // 1 version byte + 1 reserved byte + 16 AES-IV +
            // 48 + 32 bytes for the key block and its hmac +
            // 1 byte for the size of the last block + 32 bytes for the file HMAC
            footerSize = 134;
            if (cryptVersion == VERSION_2) {
                // extensions: 2 bytes size followed by the data, ended by a zero size
                byte[] buf = new byte[2];
                long skipped;
                do {
                    readBytes(inputStream, buf);
                    int extensionSize = (buf[0] & 0xff) << 8 | (buf[1] & 0xff);
                    skipped = inputStream.skip(extensionSize);
                    if (skipped != extensionSize) {
                        throw new IOException("Unexpected end of extension");
                    }
                    footerSize += 2 + extensionSize;
                } while (skipped != 0);
            }

            // the next 16 bytes compose the keyIv, used to decrypt the key block
            buffer = new byte[BLOCK_SIZE];
            readBytes(inputStream, buffer);
            keyIv = new IvParameterSpec(buffer);
            key1 = new SecretKeySpec(generateAESKey1(keyIv.getIV(), key), CRYPT_ALG);

            // init decryption cipher with the key1 (AES, keyIV) and read the next 48 bytes in tmpBuffer
            cipher.init(Cipher.DECRYPT_MODE, key1, keyIv);
            tmpBuffer = new byte[BLOCK_SIZE + KEY_SIZE];
            readBytes(inputStream, tmpBuffer);

            // decrypt them and determine the back iv and the file key used to decrypt the file contents
            fileKey = cipher.doFinal(tmpBuffer);
            fileIv = new byte[BLOCK_SIZE];
            System.arraycopy(fileKey, 0, fileIv, 0, BLOCK_SIZE);
            iv = new IvParameterSpec(fileIv);
            byte[] fileKeyBytes = new byte[KEY_SIZE];
            System.arraycopy(fileKey, BLOCK_SIZE, fileKeyBytes, 0, KEY_SIZE);
            key2 = new SecretKeySpec(fileKeyBytes, CRYPT_ALG);

            // compute and compare key block hmac using the AES key1
            hmac.init(new SecretKeySpec(key1.getEncoded(), HMAC_ALG));
            byte[] computedKeyBlockHmac = hmac.doFinal(tmpBuffer);
            byte[] readKeyBlockHmac = new byte[SHA_SIZE];
            readBytes(inputStream, readKeyBlockHmac);
            if (!MessageDigest.isEqual(computedKeyBlockHmac, readKeyBlockHmac)) {
                throw new IOException("Message has been altered or password incorrect");
            }

            // if check passed, init the decryption cipher with fileKey and read the rest of the file
            inputByteCnt = size - footerSize;
            if (inputByteCnt % 16 != 0) {
                throw new IOException("Input file is corrupt");
            }
            if (inputByteCnt == 0) {
                //read in the byte indicating the num of bytes written in the last block
                inputStream.read();
            }
            cipher.init(Cipher.DECRYPT_MODE, key2, iv);

            // initialize message hmac with AES file key
            hmac.init(new SecretKeySpec(key2.getEncoded(), HMAC_ALG));

            // prepare stream for decryption and writing
            buffer = new byte[BLOCK_SIZE];
            tmpBuffer = new byte[BLOCK_SIZE];
            int blockLength = (int) (inputByteCnt / BLOCK_SIZE);
            // read and decrypt the file contents
            while (blockLength > 0) {
                if (inputStream.read(buffer, 0, BLOCK_SIZE) != BLOCK_SIZE) {
                    throw new IOException("Unexpected end of file contents");
                }
                cipher.update(buffer, 0, BLOCK_SIZE, tmpBuffer);
                hmac.update(buffer, 0, BLOCK_SIZE);

                int bytesWrittenInLastBlock = BLOCK_SIZE;
                if (blockLength == 1) {
                    bytesWrittenInLastBlock = inputStream.read();
                    if (bytesWrittenInLastBlock <= 0) {
                        bytesWrittenInLastBlock = BLOCK_SIZE;
                    }
                }

                outputStream.write(tmpBuffer, 0, bytesWrittenInLastBlock);
                blockLength--;
            }
            // do the final decryption block
            outputStream.write(cipher.doFinal());
            // compare hmac
            byte[] computedFileHmac = hmac.doFinal();
            byte[] readFileHmac = new byte[SHA_SIZE];
            readBytes(inputStream, readFileHmac);
            if (!MessageDigest.isEqual(computedFileHmac, readFileHmac)) {
                throw new IOException("Message has been altered or password incorrect");
            }
        }
        catch(InvalidKeyException ex) {
            throw new GeneralSecurityException(JCE_EXCEPTION_MESSAGE, ex);
        }
    }

    private void readBytes(InputStream inputStream, byte[] buffer) throws IOException {
        int read = inputStream.read(buffer);
        if (read != buffer.length){
            throw new IOException("Unexpected end of file");
        }
    }

    @Override
    public void setKey(String key) {
        internalSetKey(key);
    }

    private byte[] generateIv1() {
        byte[] result = new byte[BLOCK_SIZE];
        long time = System.currentTimeMillis();

        byte[] macBytes = null;

        try {
            Enumeration<NetworkInterface> networks = NetworkInterface.getNetworkInterfaces();
            while ((macBytes == null) && networks.hasMoreElements()) {
                NetworkInterface network = networks.nextElement();
                macBytes = network.getHardwareAddress();
            }
        } catch (Exception ex) {
        }

        if (macBytes == null) {
            macBytes = DEFAULT_MAC;
        }

        for(int i = 0; i < 8; i++){
            result[i] = (byte) (time >> (8 * i));
        }

        System.arraycopy(macBytes, 0, result, 8, macBytes.length);

        digestRandomBytes(result, 256);

        return result;
    }

    private byte[] generateIV2(){
        byte[] result = generateRandomBytes(BLOCK_SIZE);
        digestRandomBytes(result, 256);
        return result;
    }

    private byte[] generateAESKey2(){
        byte[] result = generateRandomBytes(KEY_SIZE);
        digestRandomBytes(result, 32);
        return result;
    }

    private byte[] generateRandomBytes(int num){
        byte[] result = new byte[num];
        random.nextBytes(result);
        return result;
    }

    private void digestRandomBytes(byte[] bytes, int rounds){
        // digest the bytes, followed by the given number of rounds of random bytes, back into the array

        digest.reset();
        digest.update(bytes);

        for(int i = 0; i < rounds; i++){
            random.nextBytes(bytes);
            digest.update(bytes);
        }
        byte[] digestBytes = digest.digest();

        System.arraycopy(digestBytes, 0, bytes, 0, bytes.length);
    }

    private byte[] generateAESKey1(byte[] keyIv, byte[] aesKey) {
        int i;
        byte[] result =new byte[KEY_SIZE];

        System.arraycopy(keyIv, 0, result, 0, keyIv.length);

        for(i = 0; i < 8192; i ++){
            digest.reset();
            digest.update(result);
            digest.update(aesKey);
            result = digest.digest();
        }

        return result;
    }

    private void internalSetKey(String key) {
        try{
            this.key = key.getBytes("UTF-16LE");
        }
        catch(UnsupportedEncodingException ex) {
            throw new IllegalArgumentException("Provided key cannot be encoded using UTF-16LE charset, key: " + key, ex);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
