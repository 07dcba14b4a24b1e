/*
 * Exercises the backup path of the storage module under Robolectric. A started pipeline opens a
 * recording database, and records pushed through a stream sender land in it. A backup run then
 * closes that database, writes a compressed, encrypted snapshot plus a key file, and records both
 * as BACKED_UP in the file index. Robolectric does not run started services on its own, so
 * startedService picks the Intent the module passed to startService and runService calls
 * onHandleIntent on the test thread. Each test builds the module in setUp through
 * StorageTestSupport.init, collects "backup_complete" broadcasts in a shared list, and resets the
 * module in tearDown.
 */
package com.quanoto.rpm.datastoragemodule.backup;

import static com.quanoto.rpm.datastoragemodule.StorageTestSupport.CALLS;
import static com.quanoto.rpm.datastoragemodule.StorageTestSupport.DEVICE_ID;
import static com.quanoto.rpm.datastoragemodule.StorageTestSupport.SCREEN;
import static com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry.FileStatus.ACTIVE;
import static com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry.FileStatus.BACKED_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.PowerManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quanoto.rpm.datastoragemodule.StorageTestSupport;
import com.quanoto.rpm.datastoragemodule.api.UploadPipeline;
import com.quanoto.rpm.datastoragemodule.api.labels.Record;
import com.quanoto.rpm.datastoragemodule.api.provider.ApiModule;
import com.quanoto.rpm.datastoragemodule.api.storage.StreamSender;
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry;
import com.quanoto.rpm.datastoragemodule.di.DataStorageComponent;
import com.quanoto.rpm.datastoragemodule.format.FileIndexDao;
import com.quanoto.rpm.datastoragemodule.format.StorageUtils;

import io.reactivex.subjects.PublishSubject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the storage module alone, without the app's start-up
public class BackupServiceTest {
    /**
     * Matches an underscore and then six numeric groups, a four-digit year and five two-digit
     * parts, as in "_2024_01_02_03_04_05"; the expected names below append it once for the open
     * time and once more for the close time.
     */
    private static final String TIMESTAMP = "_\\d{4}(_\\d{2}){5}";

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the receiver registered in setUp; delivery happens on the main looper, so the
     * tests read it only after idling that looper.
     */
    private final List<String> completed = new ArrayList<>();
    /**
     * Assigned after init, so it is the file index DAO of this test's graph and not of an earlier
     * one.
     */
    private FileIndexDao index;

    @Before
    public void setUp() throws Exception {
        // Must come before getSyncData, which reads from the graph this call sets up.
        StorageTestSupport.init(context);
        index = DataStorageComponent.getSyncData();
        // Registered with the local broadcast manager, so only broadcasts sent through it in this
        // process count; the filter admits only the "backup_complete" action.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                completed.add(intent.getAction());
            }
        }, new IntentFilter("backup_complete"));
    }

    @After
    public void tearDown() throws Exception {
        // Resets the module after each test, so the next setUp starts from a new graph.
        StorageTestSupport.reset();
    }

    /**
     * Traces a full rotation: start opens one ACTIVE database, and three records go to two
     * streams. The backup alarm fires and makes the module start the service with
     * "start_new_database". Running the service must leave a new ACTIVE file, a rescheduled alarm
     * and two BACKED_UP entries whose snapshot still holds every record.
     */
    @Test
    public void alarmBackupRotatesTheRecordedDatabaseIntoAnEncryptedSnapshot() throws Exception {
        UploadPipeline pipeline = StorageTestSupport.buildPipeline();
        pipeline.start();

        List<FileIndexEntry> active = index.listByStatus(ACTIVE, null);
        assertEquals(1, active.size());
        FileIndexEntry opened = active.get(0);
        // The part after ".db." is 36 characters of hex digits and dashes, the length of a UUID in
        // its usual text form.
        assertTrue(opened.fileName, opened.fileName.matches("data_" + DEVICE_ID + TIMESTAMP + "\\.db\\.[0-9a-f-]{36}"));
        assertTrue(opened.getFile().exists());

        StreamSender sender = new ApiModule().provideStreamSender(pipeline);
        PublishSubject<Record> calls = PublishSubject.create();
        PublishSubject<Record> screen = PublishSubject.create();
        sender.writeStream(calls, true);
        sender.writeStreamDefault(screen);
        calls.onNext(CALLS.createRecord("first call"));
        calls.onNext(CALLS.createRecord("second call"));
        screen.onNext(SCREEN.createRecord("screen on"));

        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        // Fires the alarm that start scheduled; idling the main looper then runs the handler,
        // which calls startService for BackupService.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        runService(startedService("start_new_database"));

        // Exactly one completion broadcast; a second backup or none would change the list.
        assertEquals(Arrays.asList("backup_complete"), completed);
        assertFalse(opened.getFile().exists());
        List<FileIndexEntry> newActive = index.listByStatus(ACTIVE, null);
        assertEquals(1, newActive.size());
        // A name other than the old one shows that the rotation opened a new file instead of
        // reopening the closed one.
        assertFalse(newActive.get(0).fileName.equals(opened.fileName));
        assertTrue("next backup is scheduled", shadowOf(alarms).peekNextScheduledAlarm() != null);

        List<FileIndexEntry> backedUp = index.listByStatus(BACKED_UP, null);
        assertEquals(2, backedUp.size());
        // For a file opened at 2024-01-02 03:04:05 this gives "data_<device>_2024_01_02_03_04_05";
        // the backup adds the close time after it.
        String base = opened.fileName.substring(0, opened.fileName.indexOf(".db."));
        File snapshot = null;
        for (FileIndexEntry entry : backedUp) {
            // Each entry is either the snapshot ending in ".db.gz.aes" or its key file ending in
            // ".key.rsa", and both sit in the storage directory.
            assertTrue(entry.fileName, entry.fileName.matches(base + TIMESTAMP + "\\.db\\.gz\\.aes(\\.key\\.rsa)?"));
            assertEquals(StorageUtils.getStorageDirectory(context).getPath(), entry.filePath);
            // Only the snapshot name ends in ".aes", because the key file ends in ".rsa".
            if (entry.fileName.endsWith(".aes")) snapshot = entry.getFile();
        }

        // openSnapshot is given the encrypted snapshot and the cache directory as scratch space,
        // and the queries run on the database it returns.
        try (SQLiteDatabase db = StorageTestSupport.openSnapshot(snapshot, context.getCacheDir())) {
            assertEquals(Arrays.asList("first call", "second call"), column(db, "SELECT note FROM calls"));
            assertEquals(Arrays.asList("screen on"), column(db, "SELECT note FROM screen"));
            // The CASE has no ELSE, so it gives NULL when end_time_utc is 0 or missing, and
            // SQLite's || with NULL yields NULL; "closed" therefore proves that an end time was
            // written when the file was closed.
            assertEquals(Arrays.asList(DEVICE_ID + " 1.2.4 closed"), column(db,
                    "SELECT device_id || ' ' || app_version_number || ' ' || (CASE WHEN end_time_utc > 0 THEN 'closed' END) FROM meta_data"));
        }
    }

    /**
     * Starts twice and then stops without any alarm. Stopping must release every wake lock, cancel
     * the backup alarm, and back up the last database, so that nothing stays ACTIVE.
     */
    @Test
    public void stoppingThePipelineClosesAndBacksUpTheLastDatabase() throws Exception {
        UploadPipeline pipeline = StorageTestSupport.buildPipeline();
        pipeline.start();
        PowerManager.WakeLock firstLock = ShadowPowerManager.getLatestWakeLock();
        pipeline.start();
        pipeline.stop();
        // Checks both the lock from the first start and the most recent lock, so a lock created by
        // the repeated start cannot stay held unnoticed.
        assertFalse("a repeated start leaves no wake lock held", firstLock.isHeld() || ShadowPowerManager.getLatestWakeLock().isHeld());

        // The stop itself starts the service with "start_new_database"; no alarm is fired in this
        // test.
        runService(startedService("start_new_database"));

        assertTrue(index.listByStatus(ACTIVE, null).isEmpty());
        assertEquals(2, index.listByStatus(BACKED_UP, null).size());
        assertNull("backup alarm cancelled", shadowOf(context.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        assertEquals(Arrays.asList("backup_complete"), completed);
    }

    /**
     * Places three files in the database directory before the pipeline starts: a database without
     * an end time, an empty file, and a plain ".db" file that has an end time. Recovery must
     * encrypt both databases and delete the empty file.
     */
    @Test
    public void recoveryEncryptsLeftoverDatabasesWithTheEndTimeTakenFromTheirData() throws Exception {
        File databases = StorageUtils.getDatabaseDir(context);
        databases.mkdirs();
        // Its meta_data row has a begin time and no end time, so the close time in the expected
        // name must come from the rows in its data.
        File leftover = new File(databases, "data_" + DEVICE_ID + "_2024_01_02_03_04_05.db.5b1c");
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(leftover, null)) {
            db.execSQL("CREATE TABLE meta_data (begin_time_utc INTEGER, end_time_utc INTEGER)");
            db.execSQL("INSERT INTO meta_data (begin_time_utc) VALUES (1)");
            db.execSQL(CALLS.getSql());
            // 86400000 ms is one day after the epoch, which is the 1970_01_02_00_00_00 close time
            // expected in the snapshot name below.
            db.execSQL("INSERT INTO calls VALUES (86400000, 'lost call')");
        }
        // A zero-byte file with no meta_data; recovery must delete it and write no snapshot.
        File empty = new File(databases, "data_empty.db.77");
        assertTrue(empty.createNewFile());
        // a plain .db name keeps its extension when the close time is added
        File plain = new File(databases, "data_" + DEVICE_ID + "_2024_01_03_03_04_05.db");
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(plain, null)) {
            db.execSQL("CREATE TABLE meta_data (begin_time_utc INTEGER, end_time_utc INTEGER)");
            // An end time of 172800000 ms, two days after the epoch, gives the 1970_01_03_00_00_00
            // expected for this file.
            db.execSQL("INSERT INTO meta_data VALUES (1, 172800000)");
        }

        StorageTestSupport.buildPipeline().start();
        // With null, startedService takes the first started Intent that has an action, not one
        // carrying the "start_new_database" extra.
        runService(startedService(null));

        assertFalse(leftover.exists());
        assertFalse(empty.exists());
        // The database that this start opened stays ACTIVE, while only the files already on disk
        // are backed up.
        assertEquals("the open database is left alone", 1, index.listByStatus(ACTIVE, null).size());
        File snapshot = new File(StorageUtils.getStorageDirectory(context),
                "data_" + DEVICE_ID + "_2024_01_02_03_04_05_1970_01_02_00_00_00.db.gz.aes");
        assertTrue(index.existsByFilename(snapshot.getName()));
        assertTrue(index.existsByFilename(snapshot.getName() + ".key.rsa"));
        assertTrue(index.existsByFilename("data_" + DEVICE_ID + "_2024_01_03_03_04_05_1970_01_03_00_00_00.db.gz.aes"));
        try (SQLiteDatabase db = StorageTestSupport.openSnapshot(snapshot, context.getCacheDir())) {
            assertEquals(Arrays.asList("lost call"), column(db, "SELECT note FROM calls"));
        }
    }

    /**
     * Puts a snapshot and its key file on disk, and indexes a third name that has no file. After
     * the rebuild the index must list just the two files on disk, both BACKED_UP.
     */
    @Test
    public void indexRebuildIndexesTheSnapshotsFoundOnDisk() throws Exception {
        File storage = StorageUtils.getStorageDirectory(context);
        assertTrue(new File(storage, "data_a.db.gz.aes").createNewFile());
        assertTrue(new File(storage, "data_a.db.gz.aes.key.rsa").createNewFile());
        // No file of this name exists in storage, so the rebuild must drop this entry.
        index.insert(new FileIndexEntry(storage.getPath(), "gone.db.gz.aes", BACKED_UP));

        // The assertions follow with no looper idling, so the test expects the rebuild to have
        // finished when this call returns.
        DataStorageComponent.getStorageManager().requestIndexRebuild();

        List<String> names = new ArrayList<>();
        for (FileIndexEntry entry : index.listAll()) {
            assertEquals(BACKED_UP, entry.status);
            names.add(entry.fileName);
        }
        // listAll gives no defined order, so sorting makes the comparison independent of it.
        names.sort(null);
        assertEquals(Arrays.asList("data_a.db.gz.aes", "data_a.db.gz.aes.key.rsa"), names);
    }

    /**
     * Accepted names are "data_", one token, an open time, a close time and then ".db" at the end.
     * A name with a single time and a suffix, a name ending in ".db.gz", and a token with a space
     * are rejected; "null" counts as a token.
     */
    @Test
    public void onlyNamesCarryingOpenAndCloseTimesCountAsRotated() {
        BackupService service = new BackupService();
        String open = "data_" + DEVICE_ID + "_2024_01_02_03_04_05";
        assertTrue(service.isDatabaseFileName(open + "_2024_01_02_04_04_05.db"));
        assertTrue(service.isDatabaseFileName("data_null_2024_01_02_03_04_05_2024_01_02_04_04_05.db"));
        assertFalse(service.isDatabaseFileName(open + ".db.5b1c"));
        assertFalse(service.isDatabaseFileName(open + "_2024_01_02_04_04_05.db.gz"));
        assertFalse(service.isDatabaseFileName("data_Study Phone_2024_01_02_03_04_05_2024_01_02_04_04_05.db"));
    }

    /** The storage module starts BackupService through startService; it is run here on the test thread. */
    private Intent startedService(String extra) {
        // Walks every Intent given to startService so far, in order. With null it takes the first
        // that has an action; otherwise it takes the first that carries the named extra, and it
        // also checks that the Intent targets BackupService.
        for (Intent intent : shadowOf(context).getAllStartedServices()) {
            if (extra == null ? intent.getAction() != null : intent.hasExtra(extra)) {
                assertEquals(BackupService.class.getName(), intent.getComponent().getClassName());
                return intent;
            }
        }
        throw new AssertionError("BackupService not started");
    }

    private void runService(Intent intent) {
        // buildService(...).create() runs onCreate with the Intent, and onHandleIntent is then
        // called directly. The looper is idled afterwards, so broadcasts posted during the run,
        // such as "backup_complete", reach the receiver.
        Robolectric.buildService(BackupService.class, intent).create().get().onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first column of every row as text, in cursor order, or an empty list when the
     * query yields no rows.
     */
    private static List<String> column(SQLiteDatabase db, String sql) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) values.add(cursor.getString(0));
        }
        return values;
    }
}
