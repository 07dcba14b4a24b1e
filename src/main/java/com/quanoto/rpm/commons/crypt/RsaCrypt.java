package com.quanoto.rpm.commons.crypt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.io.IOUtils;

/**
 * RSA encryption/decryption. It is based on {@link StreamCrypt} interface.
 */
public class RsaCrypt extends AbstractFileCrypt {
	
	/**
	 * One cipher is reinitialised on every encrypt or decrypt call, so calls on the same instance
	 * must not overlap.
	 */
	private final Cipher cipher;
	private KeyPair keyPair;
	
	@Override
	public void setKey(Object key) {
		// Expects a KeyPair; any other key type fails with ClassCastException.
		this.setKeyPair((KeyPair) key);
	}
    
    /**
	 * Creates an crypto class for one-way encryption (using only the <code>PublicKey</code>). 
	 * @param publicKey - the public used for encryption.
	 */
	public RsaCrypt(final PublicKey publicKey) {
		this(publicKey, null);
	}

	/**
	 * Creates an crypto class for full/two-way encryption-decryption (using both <code>PublicKey</code> and <code>PrivateKey</code>).
	 * You can have only decryption enabled by setting <code>publicKey</code> to <code>null</code>.
	 * @param publicKey - the public used for encryption.
	 * @param privateKey - the private key used for decryption.
	 */
	public RsaCrypt(final PublicKey publicKey, final PrivateKey privateKey) {
		try {
			cipher 		= Cipher.getInstance("RSA/ECB/PKCS1Padding");
			// Either key may be null; the operation needing it then throws IllegalStateException.
			this.keyPair 	= new KeyPair(publicKey, privateKey);

		} catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
			throw new IllegalStateException("Cannot instantiate class", e);
		}
	}
	
	/**
	 * Provides byte-to-byte encryption. 
	 */
	@Override
	public void encrypt(InputStream decryptedStream, OutputStream encryptedStream) throws IOException, InvalidKeyException {	
		PublicKey key = keyPair.getPublic();
		
		// The key is checked before init so a one-way instance fails with a clear message.
		if (key == null)
			throw new IllegalStateException("To use this method you must instantiate RSACrypt using non-null PublicKey");
		
		cipher.init(Cipher.ENCRYPT_MODE, key);

		CipherOutputStream ce = new CipherOutputStream(encryptedStream, cipher);
		IOUtils.copy(decryptedStream, ce);
		// Closing the cipher stream writes the final padded block; it also closes encryptedStream.
		ce.close();
	}

	/**
     * Provides byte-to-byte decryption.
     */
	@Override
	public void decrypt(InputStream encryptedStream, long length, OutputStream decryptedStream) throws IOException, InvalidKeyException {

		PrivateKey key = keyPair.getPrivate();
		
		if (key == null)
			throw new IllegalStateException("To use this method you must instantiate RSACrypt using non-null PrivateKey");
		
		cipher.init(Cipher.DECRYPT_MODE, key);

		IOUtils.copy(new CipherInputStream(encryptedStream, cipher), decryptedStream);
	}
	
	/**
	 * Replaces both keys at once.
	 */
	public void setKeyPair(KeyPair keyPair) {
		this.keyPair = keyPair;
	}
}
