/*
 * Checks FilesProcessor as wired for snapshots: each input file yields a gzip-then-AES data file
 * plus a key file that holds the AES password encrypted with RSA. The first test reverses every
 * step with the private key and compares bytes. The second shows that an input that does not exist
 * yields no output at all.
 */
package com.quanoto.rpm.commons.snapshots;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quanoto.rpm.commons.crypt.JdkAesCrypter;
import com.quanoto.rpm.commons.crypt.RandomString;
import com.quanoto.rpm.commons.crypt.RsaCrypt;
import com.quanoto.rpm.commons.transform.GzipStreamTransformer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class FilesProcessorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void databaseBecomesRsaKeyAndGzipAesFileThatReadBack() throws Exception {
        KeyPair pair = keyPair();
        // 44 characters repeated 50 times give 2200 bytes of repetitive text.
        byte[] original = "CREATE TABLE t(x); INSERT INTO t VALUES(42);".repeat(50).getBytes(StandardCharsets.UTF_8);
        File source = folder.newFile("study.db");
        Files.write(source.toPath(), original);
        File destination = folder.newFolder("out");

        List<File> processed = new ArrayList<>(processor(pair).process(Collections.singletonList(source), destination));

        // The key file comes first in the returned collection, then its data file, and the names
        // record the steps in order.
        assertEquals(2, processed.size());
        File keyFile = processed.get(0);
        File dataFile = processed.get(1);
        assertEquals("study.db.gz.aes.key.rsa", keyFile.getName());
        assertEquals("study.db.gz.aes", dataFile.getName());

        ByteArrayOutputStream key = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(keyFile)) {
            // The RSA key file decrypts to the text that serves as the AES password below.
            new RsaCrypt(null, pair.getPrivate()).decrypt(in, keyFile.length(), key);
        }
        File gzip = folder.newFile("study.db.gz");
        new JdkAesCrypter(key.toString("UTF-8"), 2).decrypt(dataFile, gzip);
        byte[] restored;
        try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(gzip))) {
            restored = in.readAllBytes();
        }
        assertArrayEquals(original, restored);
        // Processing writes to the destination and leaves the input in place.
        assertTrue(source.exists());
    }

    @Test
    public void aMissingInputIsSkippedWithoutLeavingItsKey() throws Exception {
        File present = folder.newFile("calls.tsv");
        Files.write(present.toPath(), "1\tcall".getBytes(StandardCharsets.UTF_8));
        File destination = folder.newFolder("out");

        List<String> processed = new ArrayList<>();
        // gone.db is never created, so the first input is missing.
        for (File file : processor(keyPair()).process(Arrays.asList(new File(folder.getRoot(), "gone.db"), present), destination))
            processed.add(file.getName());

        assertEquals(Arrays.asList("calls.tsv.gz.aes.key.rsa", "calls.tsv.gz.aes"), processed);
        // Exactly two entries in the destination show that no key file was written for the missing
        // input.
        assertEquals(2, destination.list().length);
    }

    /**
     * A fresh 2048-bit pair on each call, so each test encrypts under its own key.
     */
    private static KeyPair keyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /** As EncryptedSnapshotFactory builds it. */
    private static FilesProcessor processor(KeyPair pair) {
        return new FilesProcessor(new GzipStreamTransformer(), new JdkAesCrypter("", 2),
                new RsaCrypt(pair.getPublic()), new RandomString(new SecureRandom(), 43));
    }
}
