package com.quanoto.rpm.commons.crypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

/**
 * File based encryption/decryption built on {@link StreamCrypt}.
 */
public abstract class AbstractFileCrypt<K> implements StreamCrypt<K> {

	/**
	 * Passes the encrypted file's size as the length. Output is closed before input.
	 */
	public void decrypt(File encrypted, File decrypted) throws IOException, GeneralSecurityException {
		try (InputStream in = new FileInputStream(encrypted);
				OutputStream out = new FileOutputStream(decrypted)) {
			decrypt(in, encrypted.length(), out);
		}
	}

	/**
	 * Both files are closed, output before input, whether or not encryption succeeds.
	 */
	public void encrypt(File decrypted, File encrypted) throws IOException, GeneralSecurityException {
		try (InputStream in = new FileInputStream(decrypted);
				OutputStream out = new FileOutputStream(encrypted)) {
			encrypt(in, out);
		}
	}
}
