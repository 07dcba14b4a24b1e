/*
 * Contract for ciphers that read one stream and write the transformed bytes to another, keyed
 * through setKey; decrypt also receives the encrypted input's length.
 */
package com.quanoto.rpm.commons.crypt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

public interface 
StreamCrypt<K> {
	void decrypt(InputStream encrypted, long length, OutputStream decrypted) throws IOException, GeneralSecurityException;
	void encrypt(InputStream decrypted, OutputStream encrypted) throws IOException, GeneralSecurityException;
	void setKey(K key);
}
