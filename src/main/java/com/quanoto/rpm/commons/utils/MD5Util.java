/*
 * Computes the MD5 digest of a file's whole contents as Base64 text, and checks it against an
 * expected value. A missing algorithm or a read error is printed and returned as an empty string
 * rather than thrown.
 */
package com.quanoto.rpm.commons.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;

public class MD5Util {

    public static String getMD5ForFile(File file) {
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");

            try (InputStream fis = new FileInputStream(file)) {
                // At least one byte, otherwise reading an empty file never reaches its end
                byte[] byteArray = new byte[(int) Math.max(file.length(), 1)];

                int count;
                while ((count = fis.read(byteArray)) != -1) {
                    digester.update(byteArray, 0, count);
                }
            }

            byte[] digest = digester.digest();
            digester.reset();
            return Base64.encodeBase64String(digest);
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean validateMD5(String md5HashCode, File file) {
        String md5HashForFile = getMD5ForFile(file);
        // Whitespace around either value is ignored; md5HashCode must not be null, since trim is
        // called on it.
        return md5HashCode.trim().equals(md5HashForFile.trim());
    }
}
