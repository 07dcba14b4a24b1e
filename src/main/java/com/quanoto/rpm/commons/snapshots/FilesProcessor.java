/*
 * Compresses and encrypts files into a destination directory, each under its own newly drawn key.
 * For every input, process draws a key string, writes it encrypted with keyCrypt as a key.rsa
 * file, then calls processFile. processFile gzips database, tab-separated and audio data into a
 * temporary file beside the source and encrypts that with dataCrypt keyed by the same string.
 * Already compressed databases are encrypted directly, and every other type is refused. The result
 * holds a key file and a data file for each processed input, in input order.
 */
package com.quanoto.rpm.commons.snapshots;

import com.quanoto.rpm.commons.crypt.StreamCrypt;
import com.quanoto.rpm.commons.crypt.StringSource;
import com.quanoto.rpm.commons.transform.StreamTransformer;
import com.quanoto.rpm.commons.utils.FileNames;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;

public class FilesProcessor implements FileProcessor {
	private final Logger logger = Logger.getLogger(FilesProcessor.class.getName());

	private final StreamTransformer compressor;
	/**
	 * Raw-typed, so processFile can pass the generated String to setKey without a cast.
	 */
	private final StreamCrypt dataCrypt;
	private final StreamCrypt keyCrypt;
	private final StringSource keyGenerator;

	/**
	 * Constructor for the class.
	 *
	 * @param compressor - used for gzip compression of data files
	 * @param dataCrypt - used for aes encryption of data files
	 * @param keyCrypt - used for rsa encryption of encryption key
	 * @param keyGenerator - source for encryption keys
	 */
	public FilesProcessor(StreamTransformer compressor, StreamCrypt dataCrypt, StreamCrypt keyCrypt, StringSource keyGenerator) {
		this.compressor 	= compressor;
		this.dataCrypt 		= dataCrypt;
		this.keyCrypt  		= keyCrypt;
		this.keyGenerator 	= keyGenerator;
	}

	@Override
	public Collection<File> process(Collection<File> files, File destination) {
		try {
			// Checked once, before any file; this IllegalArgumentException passes unchanged
			// through the catch-all below.
			if (!destination.isDirectory())
				throw new IllegalArgumentException("Destination must be directory and must already exist!");
			logger.info("Started processing files. Count: " + files.size() + " Destination: " + destination);
			List<File> processed = new ArrayList<File>(files.size() * 2); // every encrypted file also will have key
			// this list is parallel in order to files collection
			for (File file : files) {
				File newKeyFile = null;
				try {
					String key = keyGenerator.generate();
					// The key file is written before the data file, so the catch blocks below can
					// undo a failed input by deleting it.
					newKeyFile = writeKeyFile(getEncryptedName(file.getName()), key, destination);
					// A null or empty key file means no ciphertext was written; throwing
					// IOException routes this case through the same cleanup and wrapping.
					if (newKeyFile == null || newKeyFile.length() == 0)
						throw new IOException("couldn't write key");
					File newDataFile = processFile(file, key, destination);
					// Key and data are always added as a pair, so the key sits at an even index
					// and its data file at the next one; skipped inputs take no slots.
					processed.add(newKeyFile);
					processed.add(newDataFile);
				} catch (FileNotFoundException e) {
					// This block precedes the IOException block because FileNotFoundException is a
					// subclass. The exception may come from the input or from an output file, so
					// the input's existence decides between skipping and failing.
					if (newKeyFile != null)
						newKeyFile.delete();
					// Only a missing input is skipped; any other open failure stops processing.
					if (file.exists())
						throw new ProcessingException("Error processing files", e);
					logger.warning("File provided to processing does not exists\n" + e.toString());
				} catch (IllegalArgumentException e) {
					// Unsupported types, from FileType.fromName or the default case of
					// processFile, propagate unwrapped once the key file is removed.
					if (newKeyFile != null)
						newKeyFile.delete();
					throw e;
				} catch (IOException e) {
					// cleanup in case of encryption failure
					if (newKeyFile != null)
						newKeyFile.delete();
					throw new ProcessingException("Error processing files", e);
				} catch (GeneralSecurityException e) {
					if (newKeyFile != null)
						newKeyFile.delete();
					throw new ProcessingException("Error processing files", e);
				}
			}
			return processed;
		} catch (Throwable t) {
			// Rethrows every Throwable unchanged, including the checked ProcessingException,
			// although process declares none. Uncaught runtime errors leave the current key file
			// in place, and outputs of earlier inputs are not removed.
			throw sneakyThrow(t);
		}
	}

	private File processFile(File source, String key, File dest) throws IOException, GeneralSecurityException {
		// The type is resolved before the source is opened, so an unknown name fails before any
		// stream exists.
		FileType type = FileType.fromName(source.getName());
		File out;
		InputStream in = new BufferedInputStream(new FileInputStream(source));
		// The shared data cipher is rekeyed on every file, so encryption uses whichever key setKey
		// received last.
		dataCrypt.setKey(key);
		logger.info("Processing file: " + source + " Recognized type: " + type);
		File tmpDecrypted = null;
		OutputStream zipOut = null;
		OutputStream encryptedOut = null;
		try {
		switch (type) {
		case DATABASE: {
			// regular encrypted database file
			tmpDecrypted = FileNames.resolveWithExtension(source.getParentFile(), source.getName(), "gz");
			logger.info("Compressing database file");
			zipOut = new BufferedOutputStream(new FileOutputStream(tmpDecrypted));
			compressor.transform(in, zipOut);
			// Closing flushes the buffered compressed bytes before the temporary file is reopened;
			// reassigning in lets finally close the new stream.
			zipOut.close();
			in.close();
			in = new BufferedInputStream(new FileInputStream(tmpDecrypted));
			out = FileNames.resolveWithExtension(dest, tmpDecrypted.getName(), "aes");
			logger.info("Encrypting file: " + out);
			try {
				encryptedOut = new BufferedOutputStream(new FileOutputStream(out));
				dataCrypt.encrypt(in, encryptedOut);
				encryptedOut.close();
				in.close();
			} catch (IOException | GeneralSecurityException e) {
				// Only the partial encrypted output is removed here; finally removes the temporary
				// file.
				out.delete();
				throw e;
			}
			break;
		}
		// Names ending in db.gz are already gzip data, so no temporary file is made and only aes
		// is appended.
		case COMPRESSED_DATABASE: {
			//return file with no additional suffix, just add aes suffix
			out = FileNames.resolveWithExtension(dest, source.getName(), "aes");
			logger.info("Encrypting pre-compressed database file: " + out);
			try {
				encryptedOut = new BufferedOutputStream(new FileOutputStream(out));
				dataCrypt.encrypt(in, encryptedOut);
				encryptedOut.close();
				in.close();
			} catch (IOException | GeneralSecurityException e) {
				out.delete();
				throw e;
			}
			break;
		}
		// Same compress-then-encrypt steps as DATABASE.
		case TSV: {
			// regular encrypted tab-separated file
			tmpDecrypted = FileNames.resolveWithExtension(source.getParentFile(), source.getName(), "gz");
			logger.info("Compressing tab-separated file");
			zipOut = new BufferedOutputStream(new FileOutputStream(tmpDecrypted));
			compressor.transform(in, zipOut);
			zipOut.close();
			in.close();
			in = new BufferedInputStream(new FileInputStream(tmpDecrypted));
			out = FileNames.resolveWithExtension(dest, tmpDecrypted.getName(), "aes");
			logger.info("Encrypting file: " + out);
			try {
				encryptedOut = new BufferedOutputStream(new FileOutputStream(out));
				dataCrypt.encrypt(in, encryptedOut);
				encryptedOut.close();
				in.close();
			} catch (IOException | GeneralSecurityException e) {
				out.delete();
				throw e;
			}
			break;
		}
		// Same compress-then-encrypt steps as DATABASE.
		case AUDIO: {
			// regular encrypted audio file
			tmpDecrypted = FileNames.resolveWithExtension(source.getParentFile(), source.getName(), "gz");
			logger.info("Compressing audio file");
			zipOut = new BufferedOutputStream(new FileOutputStream(tmpDecrypted));
			compressor.transform(in, zipOut);
			zipOut.close();
			in.close();
			in = new BufferedInputStream(new FileInputStream(tmpDecrypted));
			out = FileNames.resolveWithExtension(dest, tmpDecrypted.getName(), "aes");
			logger.info("Encrypting file: " + out);
			try {
				encryptedOut = new BufferedOutputStream(new FileOutputStream(out));
				dataCrypt.encrypt(in, encryptedOut);
				encryptedOut.close();
				in.close();
			} catch (IOException | GeneralSecurityException e) {
				out.delete();
				throw e;
			}
			break;
		}
		default:
			logger.severe("This FilesProcessor cannot process given file: " + source + " type: " + type);
			// Reached for KEY and every encrypted type; nothing has been written yet, and process
			// then deletes the key file.
			throw new IllegalArgumentException("This class can only process .tsv, .db, .raw and .pcm files. Cannot process given file: "+ source.getAbsolutePath());
		}
		// delete temporary unencrypted file
		if (tmpDecrypted != null)
			org.apache.commons.io.FileUtils.forceDelete(tmpDecrypted);
		} finally {
			// Closing streams that are already closed does no harm. deleteQuietly removes a
			// temporary file left behind when an exception skipped forceDelete, which itself
			// throws if deletion fails.
			IOUtils.closeQuietly(in);
			IOUtils.closeQuietly(zipOut);
			IOUtils.closeQuietly(encryptedOut);
			if (tmpDecrypted != null)
				org.apache.commons.io.FileUtils.deleteQuietly(tmpDecrypted);
		}
		return out;
	}

	private File writeKeyFile(String name, String key, File dest) throws IOException, GeneralSecurityException {
		// The key's UTF-8 bytes are encrypted, so an ASCII key of 16 characters gives 16 input
		// bytes.
		File out = FileNames.resolveWithExtension(dest, name, "key.rsa");
		// On failure both streams are closed and the partial key file is deleted before rethrowing.
		try (OutputStream encryptedOut = new BufferedOutputStream(new FileOutputStream(out));
				InputStream keyIn = IOUtils.toInputStream(key, "UTF-8")) {
			keyCrypt.encrypt(keyIn, encryptedOut);
		} catch (IOException | GeneralSecurityException e) {
			out.delete();
			throw e;
		}
		logger.info("Encryption key stored in: " + out);
		return out;
	}

	private String getEncryptedName(String name) {
		// Matches the suffixes processFile adds: "x.db" takes gz.aes, while "x.db.gz" already ends
		// in gz and takes only aes. The test needs no dot.
		if (name.endsWith("gz"))
			return FileNames.joinWithExtension(name, "aes");
		else
			return FileNames.joinWithExtension(name, "gz.aes");
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site and the cast is erased, so the
		// original Throwable is thrown as is. The return type only lets callers write throw
		// sneakyThrow(t).
		throw (T) thrown;
	}
}
