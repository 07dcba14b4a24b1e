/*
 * Runs backup work on the IntentService worker thread, one intent at a time. A recovery intent
 * scans the database directory for leftover database files, stamps them with their close time and
 * turns them into encrypted backup records. Any other intent, null included, schedules the next
 * alarm, rebuilds or enables storage and converts each index entry waiting for backup into
 * encrypted files with BACKED_UP records. It then re-indexes paired key files the index lacks and
 * broadcasts an upload request. Both paths end with a local backup_complete broadcast and
 * completion of the wakeful intent; collaborators are injected in onCreate.
 */
package com.quanoto.rpm.datastoragemodule.backup;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quanoto.rpm.commons.snapshots.ProcessingException;
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry;
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry.FileStatus;
import com.quanoto.rpm.datastoragemodule.di.DataStorageComponent;
import com.quanoto.rpm.datastoragemodule.format.FileIndexDao;
import com.quanoto.rpm.datastoragemodule.format.StorageReport;
import com.quanoto.rpm.datastoragemodule.format.StorageUtils;
import com.quanoto.rpm.datastoragemodule.keys.EncryptedSnapshotFactory;
import com.quanoto.rpm.datastoragemodule.service.StorageManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import org.apache.commons.io.FileExistsException;

/**
 * Service that is executed periodically to back up the collected files.
 */
public class BackupService extends IntentService {

    private static final String TAG = "BackupService";

    /**
     * Boolean extra key; when absent, a backup run enables the existing storage instead of
     * rebuilding it.
     */
    private static final String START_NEW_DATABASE = "start_new_database";
    /**
     * Action string that sends an intent down the recovery branch instead of the backup run.
     */
    private static final String ACTION_RECOVER_DATABASE_FILES = "action_recover_database_files";

    public BackupService() {
        super(BackupService.class.getSimpleName());
    }

    /**
     * BackupScheduler.startBackupService calls this with true, so alarm-driven runs rebuild the
     * database.
     */
    public static Intent createNewDatabaseIntent(Context context, boolean startNewDatabase) {
        return new Intent(context, BackupService.class).putExtra(START_NEW_DATABASE, startNewDatabase);
    }

    /**
     * Carries only the action, no START_NEW_DATABASE extra.
     */
    public static Intent createRecoverIntent(Context context) {
        return new Intent(context, BackupService.class).setAction(ACTION_RECOVER_DATABASE_FILES);
    }

    /**
     * Whole-name pattern for already timestamped databases: "data_", an id of hex digits and
     * hyphens or the literal "null", then two runs of six underscore-separated date-time fields,
     * then "db".
     */
    private final Pattern datePattern = Pattern.compile(
            "data_([0-9a-f\\-]+|null)_\\d{4}_\\d{2}_\\d{2}_\\d{2}_\\d{2}_\\d{2}_\\d{4}_\\d{2}_\\d{2}_\\d{2}_\\d{2}_\\d{2}.db"
    );

    /**
     * Package-private so BackupServiceInjector can assign them; they are filled in onCreate before
     * any intent is handled.
     */
    EncryptedSnapshotFactory fileMover;
    BackupScheduler scheduler;
    StorageManager storageManager;
    FileIndexDao snapshotStore;
    TimestampRecovery timestampRecoverer;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before onHandleIntent, since every branch uses the injected fields.
        DataStorageComponent.getComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // A null intent has no action and falls through to a backup run with startNewDatabase
            // false.
            String action = intent != null ? intent.getAction() : null;
            if (ACTION_RECOVER_DATABASE_FILES.equals(action)) {
                try {
                    // Only files whose names start with "data" are considered; any failure is
                    // logged, and the finally block still runs after the return.
                    recoverDatabases("data", storageManager.getSettings());
                } catch (Exception e) {
                    timber.log.Timber.tag(TAG).e(e, "Database recovery error");
                }
                return;
            }

            // Scheduled before the work, so an exception later in the run still leaves the next
            // alarm set; the recovery branch above never reaches this.
            scheduler.scheduleNextBackup();

            timber.log.Timber.tag(TAG).d("Backup started!");
            boolean startNewDatabase = false;

            if (intent != null && intent.hasExtra(START_NEW_DATABASE)) {
                startNewDatabase = intent.getBooleanExtra(START_NEW_DATABASE, false);
            } else {
                timber.log.Timber.tag(TAG).d("empty intent received");
            }

            // True selects rebuildDatabase, false or a missing extra selects enable.
            if (startNewDatabase) {
                timber.log.Timber.tag(TAG).d("change to new db");
                storageManager.rebuildDatabase();
            } else {
                storageManager.enable();
            }

            timber.log.Timber.tag(TAG).i(StorageReport.buildSummary(getApplicationContext()));

            // This listing only feeds the log count; processPendingFiles lists the files again.
            List<File> files = StorageUtils.listInternalFiles(getApplicationContext());
            timber.log.Timber.tag(TAG).i("Found %d files in internal storage", files.size());

            processPendingFiles();
            queueUnuploadedSnapshots();

            // Send ask for upload anyway
            sendBroadcast(new Intent("com.quanoto.datastoragemodule.action.UPLOAD"));
        } finally {
            // Sent on every path, including the recovery return and thrown exceptions.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("backup_complete"));
            // Releases the wake lock taken by startWakefulService; intents not started that way
            // carry none to release.
            BackupScheduler.completeWakefulIntent(intent);
        }
    }

    /**
     * For each index entry in TO_BE_BACKED_UP, stamps unfinished database names with their close
     * time, encrypts the file and swaps the entry for BACKED_UP records. A failure on one entry is
     * stored on that entry and the loop moves on.
     */
    protected void processPendingFiles() {
        List<File> files = StorageUtils.listInternalFiles(getApplicationContext());
        timber.log.Timber.tag(TAG).i("Found %d files in internal storage", files.size());

        timber.log.Timber.tag(TAG).i(StorageReport.describeFiles(files));

        List<FileIndexEntry> notMovedFiles = snapshotStore.listByStatus(FileStatus.TO_BE_BACKED_UP, null);
        timber.log.Timber.tag(TAG).d("Files to process: %d", notMovedFiles.size());

        for (FileIndexEntry indexEntry : notMovedFiles) {
            long databaseFileId = indexEntry.id;
            List<FileIndexEntry> backupFilesData = new ArrayList<>(2);
            boolean backedUp = false;
            try {
                File encryptedFile = indexEntry.getFile();
                // A missing file is routed to the ERROR_MISSING branch below.
                if (!encryptedFile.exists()) {
                    throw new FileNotFoundException("File to be backed up in database does not exist in folder: " +
                            indexEntry.filePath);
                }

                // Rename database files that lack the closing time to the timestamped format
                File renamedFile = null;
                String name = encryptedFile.getName();
                // Names containing ".db." that are neither ".db.gz" nor already timestamped get
                // renamed; e.g. "data_abc.db.tmp" becomes "data_abc_<close>.db", dropping the last
                // extension.
                if (name.contains(".db.") && !name.endsWith(".db.gz") && !isDatabaseFileName(name)) {
                    renamedFile = renameWithTimestamp(encryptedFile);
                    indexEntry.fileName = renamedFile.getName();
                    // The new name is stored before encryption deletes the raw file, so a later
                    // failure leaves the entry pointing at the renamed file.
                    snapshotStore.update(databaseFileId, indexEntry);
                }

                File fileToUpload = encryptedFile;
                if (renamedFile != null) fileToUpload = renamedFile;

                // backedUp turns true only after encryption returns, so any throw leads to the
                // update in finally.
                backupFilesData.addAll(collectBackupRecords(fileToUpload));
                backedUp = true;
            } catch (FileNotFoundException exception) {
                // Stored by the finally block before the loop continues.
                indexEntry.status = FileStatus.ERROR_MISSING;
                timber.log.Timber.tag(TAG).e(exception, "File %s wasn't found in internal storage", indexEntry.fileName);
                continue;
            } catch (Exception exception) {
                // Any other failure keeps the entry in TO_BE_BACKED_UP for a later run.
                indexEntry.status = FileStatus.TO_BE_BACKED_UP;
                timber.log.Timber.tag(TAG).e(exception, "Could not move file %s from internal to external directory",
                        indexEntry.fileName);
                continue;
            } finally {
                // Successfully processed entries are replaced below instead of being updated
                if (!backedUp) {
                    snapshotStore.update(databaseFileId, indexEntry);
                }
            }

            // On success the old entry is deleted and one BACKED_UP record is inserted per
            // encrypted file.
            snapshotStore.delete(indexEntry);
            for (FileIndexEntry entry : backupFilesData) {
                snapshotStore.insert(entry);
            }
        }
    }

    /**
     * Will collect and queue files which weren't sent but still are in the backup folder.
     */
    protected void queueUnuploadedSnapshots() {
        // Key files in storage that the index lacks and that pass the pairing check; unpaired ones
        // have already been deleted.
        Collection<File> uploadedSnapshotFiles = findPairedKeyFiles();
        if (!uploadedSnapshotFiles.isEmpty()) {
            // A new Exception is passed so the warning carries a stack trace.
            timber.log.Timber.tag(TAG).w(new Exception("Not uploaded snapshots found: " + uploadedSnapshotFiles.size()),
                    "Snapshots not uploaded");

            for (FileIndexEntry recoveredFile : toBackupRecords(uploadedSnapshotFiles)) {
                timber.log.Timber.tag(TAG).v(" * Adding file %s", recoveredFile.fileName);
                snapshotStore.insert(recoveredFile);
            }
        }
    }

    /**
     * Recovers database files left in the database directory, skipping the active one and empty,
     * vanished, journal or unopenable files. Each remaining file may get its timestamp repaired
     * from settings, then is renamed, encrypted and indexed; per-file failures are logged and the
     * loop continues.
     */
    protected void recoverDatabases(String databaseNamePrefix, Map<String, String> settings) {
        timber.log.Timber.tag(TAG).i("Recovery process started for prefix [" + databaseNamePrefix + "]!");
        File databasesDir = StorageUtils.getDatabaseDir(getApplicationContext());
        File[] dbFiles = databasesDir.listFiles((dir, name) -> name.startsWith(databaseNamePrefix));
        // listFiles returns null when the directory cannot be listed, so nothing is recovered.
        if (dbFiles == null) return;
        timber.log.Timber.tag(TAG).i("Found %d database or journal files in database directory.", dbFiles.length);

        // At most one name: the file of the currently open database, or none.
        List<String> allDbNames = getActiveDatabaseNames();

        int recovered = 0;
        for (File dbFile : dbFiles) {
            if (shouldRecover(databasesDir, allDbNames, dbFile)) {
                // With null settings timestamp repair is skipped; a repair failure is logged and
                // the file is still processed.
                if (settings != null) {
                    try (SQLiteDatabase database = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(),
                            null, 0)) {
                        timber.log.Timber.tag(TAG).v("Attempting timestamp recovery for %s", dbFile.getName());
                        timestampRecoverer.recoverTimestamp(database, settings);
                    } catch (Exception e) {
                        timber.log.Timber.tag(TAG).e(e, "Timestamp recovery caused exception");
                    }
                }

                try {
                    processRecoveredFile(dbFile);
                    // Counted whenever processRecoveredFile returns, including when it returns
                    // false.
                    recovered++;
                } catch (Exception e) {
                    timber.log.Timber.tag(TAG).e(e, "Could not process database %s.", dbFile.getName());
                }
            }
        }

        timber.log.Timber.tag(TAG).i("Recovered %d databases", recovered);
    }

    private List<String> getActiveDatabaseNames() {
        ArrayList<String> allDbNames = new ArrayList<>();
        if (storageManager.getDatabase() != null && storageManager.getDatabase().getReadableDatabase() != null) {
            File activeDb = new File(storageManager.getDatabase().getReadableDatabase().getPath());
            allDbNames.add(activeDb.getName());
        }
        return allDbNames;
    }

    /**
     * Decides in a fixed order: active database, missing file, empty file (deleted), journal file,
     * then a database with or without a journal. Only the last two can return true.
     */
    private boolean shouldRecover(File databasesDir, List<String> allDbNames, File dbFile) {
        String filename = dbFile.getName();
        timber.log.Timber.tag(TAG).i("Attempting recovery of %s.", filename);

        if (allDbNames.contains(filename)) {
            timber.log.Timber.tag(TAG).i("Ignoring active database %s.", filename);
            return false;
        }

        if (!dbFile.exists()) {
            timber.log.Timber.tag(TAG).i("Found file %s that no longer exists.", filename);
            return false;
        }

        if (dbFile.length() == 0) {
            boolean deleted = org.apache.commons.io.FileUtils.deleteQuietly(dbFile);
            timber.log.Timber.tag(TAG).i("Found empty file %s. Deleted: %b.", filename, deleted);
            return false;
        }

        if (filename.endsWith("-journal")) {
            // Strips the suffix, e.g. "data_x.db-journal" points at "data_x.db".
            File dbFilename = new File(databasesDir, filename.substring(0, filename.lastIndexOf("-journal")));
            if (!dbFilename.exists()) {
                boolean deleted = org.apache.commons.io.FileUtils.deleteQuietly(dbFile);
                timber.log.Timber.tag(TAG).i("Found journal file %s without database. Deleted: %b.", filename, deleted);
            } else {
                timber.log.Timber.tag(TAG).i("Found journal file %s with matching database, attempting recovery.",
                        filename);
            }
            // Journal files are never processed themselves; one with a database is handled when
            // that database's own entry is reached.
            return false;
        }

        File journalFile = new File(databasesDir, filename + "-journal");
        // A database that fails to open keeps its journal and is skipped; one that opens has its
        // journal deleted and is processed.
        if (journalFile.exists()) {
            timber.log.Timber.tag(TAG).i("Found journal file for database %s. Trying to recover data.", filename);
            try (SQLiteDatabase database = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(),
                    null, 0)) {
                database.close();

                // If opening the database above doesn't fail, the journal is no longer needed
                org.apache.commons.io.FileUtils.deleteQuietly(journalFile);

                timber.log.Timber.tag(TAG).i("Database %s opened successfully. Processing.", filename);
                return true;
            } catch (SQLiteException e) {
                timber.log.Timber.tag(TAG).e(e, "Could not recover database %s.", filename);
                return false;
            }
        } else {
            timber.log.Timber.tag(TAG).i("No journal file found for database %s. Processing.", filename);
            return true;
        }
    }

    /**
     * Returns true when a non-candidate was deleted or records were inserted, and false when
     * renaming failed or the close time is zero. Exceptions from encryption or inserts reach
     * recoverDatabases, which logs them.
     */
    private boolean processRecoveredFile(File dbFile) {
        File renamedFile = dbFile;
        String filename = dbFile.getName();
        // Names already matching the timestamped pattern are used as they are.
        if (!isDatabaseFileName(filename)) {
            try {
                if (isRecoveryCandidate(dbFile)) {
                    renamedFile = renameWithTimestamp(dbFile);
                } else {
                    boolean deleted = org.apache.commons.io.FileUtils.deleteQuietly(dbFile);
                    timber.log.Timber.tag(TAG).i(
                            "File %s processed and was found to not be a candidate for recovery, and attempt was made to delete. Deleted: %s",
                            dbFile.getAbsolutePath(), deleted);
                    return true;
                }
            } catch (IOException | SQLiteException e) {
                // Covers the IOException that readCloseTime throws when meta_data has no row, as
                // well as move failures and SQLite errors.
                timber.log.Timber.tag(TAG).e(e, "Renaming database file %s failed.", filename);
                return false;
            }
        }

        // A close time of 0 formats in UTC as "1970_01_01_00_00_00", so such files stay renamed on
        // disk but are not indexed.
        if (renamedFile.getName().endsWith("1970_01_01_00_00_00.db")) {
            timber.log.Timber.tag(TAG).i("Database file doesn't have closing time %s. Ignoring.", renamedFile.getName());
            return false;
        }

        // Encrypting also deletes renamedFile.
        Collection<? extends FileIndexEntry> newRecords = collectBackupRecords(renamedFile);
        for (FileIndexEntry recoveredFile : newRecords) snapshotStore.insert(recoveredFile);

        return true;
    }

    /**
     * Lists ".aes" and ".rsa" files directly in the storage directory, not subfolders. Files
     * already in the index are skipped; the rest are kept when isPaired holds and deleted
     * otherwise.
     */
    private Collection<File> findPairedKeyFiles() {
        String[] fileExtensions = new String[]{"aes", "rsa"};
        File internalFolder = StorageUtils.getStorageDirectory(getApplicationContext());
        Collection<File> filesInStorage = org.apache.commons.io.FileUtils.listFiles(internalFolder, fileExtensions, false);

        List<File> uploadedSnapshotFiles = new ArrayList<>();

        // Filter files, so they have to have opposite key file in same folder
        for (File filesInFolder : filesInStorage) {
            String fileName = filesInFolder.getName();
            if (snapshotStore.existsByFilename(fileName)) continue;

            if (isPaired(fileName, filesInStorage)) uploadedSnapshotFiles.add(filesInFolder);
            else {
                timber.log.Timber.tag(TAG).w(
                        new Exception(String.format("Single file %s has been found, deleting", fileName)),
                        "Single file found");
                org.apache.commons.io.FileUtils.deleteQuietly(filesInFolder);
            }
        }

        return uploadedSnapshotFiles;
    }

    /**
     * uniquePart is the name up to its first dot, which every listed file has. Counting covers the
     * whole listing, indexed files included: "abc.aes" with "abc.rsa" gives 2, even, so paired,
     * while a lone "abc.aes" gives 1, so it is deleted.
     */
    private boolean isPaired(String fileName, Collection<File> uploadedSnapshotFiles) {
        String uniquePart = fileName.substring(0, fileName.indexOf("."));
        int containing = 0;
        for (File file : uploadedSnapshotFiles) {
            if (file.getName().startsWith(uniquePart)) ++containing;
        }

        return containing % 2 == 0;
    }

    /**
     * Encrypts the file into the storage directory, deletes the raw file whether or not output was
     * produced, and returns BACKED_UP records. If process throws, the raw file is kept.
     */
    private Collection<? extends FileIndexEntry> collectBackupRecords(File rawFile) {
        Collection<File> encryptedFiles = fileMover.createSnapshot().process(
                Collections.singletonList(rawFile), StorageUtils.getStorageDirectory(getApplicationContext()));

        boolean deleted = org.apache.commons.io.FileUtils.deleteQuietly(rawFile);
        timber.log.Timber.tag(TAG).i("File %s processed. Deleted: %b.", rawFile.getAbsolutePath(), deleted);

        return toBackupRecords(encryptedFiles);
    }

    /**
     * One BACKED_UP entry per file, holding its folder, name and the current time as createDate.
     */
    private Collection<? extends FileIndexEntry> toBackupRecords(Collection<File> encryptedFiles) {
        List<FileIndexEntry> databaseBackupFiles = new ArrayList<>(encryptedFiles.size());

        // Create new file records, one for each file
        for (File fileToBackUp : encryptedFiles) {
            FileIndexEntry record = new FileIndexEntry(
                    fileToBackUp.getParent(),
                    fileToBackUp.getName(),
                    FileStatus.BACKED_UP);
            record.createDate = System.currentTimeMillis();
            databaseBackupFiles.add(record);
        }

        return databaseBackupFiles;
    }

    /**
     * Reads the close time before moving, because the database is opened by its original path.
     * "data_abc.db" has no inner extension, so the whole name is the base and the result is
     * "data_abc_<close>.db". moveFile throws if the target already exists.
     */
    protected File renameWithTimestamp(File originalFile) throws IOException {
        final long timestamp = getDatabaseCloseTime(originalFile);
        snapshotStore.deleteJournal(originalFile);

        final SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
        // UTC keeps names independent of the device time zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        String originalFileName = originalFile.getName();
        String baseDbFileName = org.apache.commons.io.FilenameUtils.removeExtension(originalFileName);
        String closingTime = format.format(new Date(timestamp));
        String extension = "." + org.apache.commons.io.FilenameUtils.getExtension(baseDbFileName);
        if (extension.length() == 1) {
            baseDbFileName = originalFileName;
            extension = "." + org.apache.commons.io.FilenameUtils.getExtension(originalFileName);
        }
        String newFileName = org.apache.commons.io.FilenameUtils.removeExtension(baseDbFileName) + "_" + closingTime + extension;

        File newFile = new File(originalFile.getParent(), newFileName);
        timber.log.Timber.tag(TAG).d("renaming file %s to %s", originalFile.getName(), newFile.getName());
        org.apache.commons.io.FileUtils.moveFile(originalFile, newFile);
        return newFile;
    }

    protected long getDatabaseCloseTime(File originalFile) {
        // Opened read-write (flags 0) and closed when the close time has been read.
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(originalFile.getPath(), null, 0)) {
            return readCloseTime(database);
        }
    }

    @SneakyThrows
    protected long readCloseTime(SQLiteDatabase database) {
        final String tableName = "meta_data";
        try (Cursor cursor = database.query(tableName, new String[]{"end_time_utc"}, null, null, null, null, null)) {
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                return cursor.getLong(0);
            } else {
                throw new IOException("Could not read close time from database file.");
            }
        }
    }

    protected boolean isDatabaseFileName(String fileName) {
        Matcher matcher = datePattern.matcher(fileName);
        // matches() requires the whole name to fit the pattern, not just part of it.
        return matcher.matches();
    }

    protected boolean isRecoveryCandidate(File file) {
        return true;
    }
}
