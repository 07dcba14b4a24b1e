/*
 * Starts the storage module for tests with one RSA key pair per JVM. init hands the public key to
 * the module in Base64 and routes new-thread work onto the calling thread. buildPipeline registers
 * the two note tables, and openSnapshot reverses a snapshot with the private key. init must run
 * before buildPipeline and openSnapshot, and reset undoes the scheduler change after a test.
 */
package com.quanoto.rpm.datastoragemodule;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.quanoto.rpm.commons.crypt.JdkAesCrypter;
import com.quanoto.rpm.commons.crypt.RsaCrypt;
import com.quanoto.rpm.datastoragemodule.api.UploadPipeline;
import com.quanoto.rpm.datastoragemodule.api.labels.BaseTable;
import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind;
import com.quanoto.rpm.datastoragemodule.api.labels.EntityRecord;
import com.quanoto.rpm.datastoragemodule.api.labels.Schema;
import com.quanoto.rpm.datastoragemodule.api.provider.PipelineModule;
import com.quanoto.rpm.datastoragemodule.di.DataStorageComponent;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

/** Starts the storage module as the app does, with two small tables and a test RSA key pair. */
public final class StorageTestSupport {
    /**
     * Fixed device id handed to every pipeline this class builds.
     */
    public static final String DEVICE_ID = "0f3a9c2e-1b7d-5e4f-8a6b-9c0d1e2f3a4b";
    public static final NoteTable CALLS = new NoteTable("calls");
    public static final NoteTable SCREEN = new NoteTable("screen");
    /**
     * Kept across init calls, so snapshots written after any earlier init still decrypt with the
     * same private key.
     */
    private static KeyPair keys;

    /** Record streams are observed on the calling thread, so writes are done when onNext returns. */
    public static void init(Context context) throws Exception {
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        }
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The key provider encodes on each call, and NO_WRAP keeps the Base64 text on one line.
        DataStorageComponent.init(context, false, "1.2.4",
                () -> Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
    }

    public static void reset() {
        // Clears every RxJavaPlugins hook, not only the scheduler handler set in init.
        RxJavaPlugins.reset();
    }

    public static UploadPipeline buildPipeline() {
        // Each call builds a new pipeline over the module's storage, sync and upload managers, and
        // its progress source never emits.
        return new PipelineModule().createPipeline(DataStorageComponent.getStorageManager(),
                        DataStorageComponent.getSyncData(), DataStorageComponent.getUploadManager())
                .addSchema(new Schema(CALLS, SCREEN) { })
                .setProgressProvider(Observable::never)
                .setDeviceIdProvider(() -> DEVICE_ID)
                .setExtras(Collections.singletonMap("calls", "system_time"))
                .build();
    }

    /** Decrypts a .gz.aes snapshot with the private key and opens the study database inside. */
    public static SQLiteDatabase openSnapshot(File aesFile, File workDir) throws Exception {
        // The key file sits beside the data file under the same name plus .key.rsa, as
        // FilesProcessor names them.
        File keyFile = new File(aesFile.getPath() + ".key.rsa");
        ByteArrayOutputStream key = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(keyFile)) {
            new RsaCrypt(null, keys.getPrivate()).decrypt(in, keyFile.length(), key);
        }
        // Fixed names in workDir, so a second call with the same directory overwrites the first
        // snapshot's files.
        File gzip = new File(workDir, "snapshot.gz");
        new JdkAesCrypter(key.toString("UTF-8"), 2).decrypt(aesFile, gzip);
        File db = new File(workDir, "snapshot.db");
        try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(gzip));
             FileOutputStream out = new FileOutputStream(db)) {
            // The whole database is read into memory before it is written out.
            out.write(in.readAllBytes());
        }
        return SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    public static class NoteTable extends BaseTable<NoteRecord, String> {
        NoteTable(String name) {
            // IF NOT EXISTS lets the same table be created again on every start without an error.
            super(DatabaseKind.General, name,
                    "CREATE TABLE IF NOT EXISTS " + name + " (system_time INTEGER, note TEXT);");
        }

        @Override
        public NoteRecord createRecord(String note) {
            return new NoteRecord(note, this);
        }
    }

    public static class NoteRecord extends EntityRecord<NoteTable, String> {
        NoteRecord(String note, NoteTable table) {
            // Column names in the order that createValues returns the values.
            super(note, table, "system_time", "note");
        }

        @Override
        protected List<Object> createValues(String note) {
            // system_time takes the clock at the moment the record is built.
            return Arrays.asList(System.currentTimeMillis(), note);
        }
    }
}
