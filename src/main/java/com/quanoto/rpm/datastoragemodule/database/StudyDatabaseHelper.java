/*
 * Manages one SQLite file of study data together with its row in a separate file index, and
 * records device, storage, battery and identity metadata in that file's meta_data table.
 * openDatabase closes every data file the index still lists as ACTIVE and then builds a helper for
 * a fresh, uniquely named file; createDatabase does the naming. When the file is first created,
 * onCreate writes the opening metadata row, lets the registered listeners set up their own tables,
 * and then indexes the file as ACTIVE. close() fills in the closing metadata, tells listeners the
 * file is being prepared for upload, and moves its index status to TO_BE_BACKED_UP. currentFileId
 * links each helper to its index row, and every status check and update depends on it.
 */
package com.quanoto.rpm.datastoragemodule.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;

import com.quanoto.rpm.datastoragemodule.api.providers.ActionListener;
import com.quanoto.rpm.datastoragemodule.api.providers.IdProvider;
import com.quanoto.rpm.datastoragemodule.api.providers.IdentityInfo;
import com.quanoto.rpm.datastoragemodule.api.providers.ScreeningIdProvider;
import com.quanoto.rpm.datastoragemodule.api.providers.SiteIdProvider;
import com.quanoto.rpm.datastoragemodule.api.UploadPipeline;
import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind;
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexColumns;
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry;
import com.quanoto.rpm.datastoragemodule.database.fileindex.UploadDbHelper;
import com.quanoto.rpm.datastoragemodule.format.DeviceInfo;
import com.quanoto.rpm.datastoragemodule.format.StorageUtils;
import com.quanoto.rpm.datastoragemodule.service.StorageManager;
import timber.log.Timber;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class StudyDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Log tag derived from the class name.
     */
    private static final String TAG = StudyDatabaseHelper.class.getSimpleName();

    protected final Context context;
    protected final String deviceId;
    protected final UploadDbHelper databaseProvider;
    private final String appVersionNumber;
    /**
     * Stored as given and written to the proximity_range column on close.
     */
    private final float proximityRange;
    /**
     * Converted to whole seconds for the timeout_screen column, so 90500 ms is stored as 90.
     */
    private final int timeoutScreenMillis;
    private final WatchIdStore watchDeviceSource;
    /**
     * Id of this file's row in file_index, or -1 until insertFileIndex, onOpen or openDatabase
     * sets it; with -1 no row matches, so isFileInactive returns false and markToBeBackedUp
     * updates nothing.
     */
    protected long currentFileId = -1;
    IdentityInfo dataContract;
    private IdProvider participant;
    private ScreeningIdProvider screening;
    private SiteIdProvider site;
    private UploadPipeline study;
    /**
     * Non-null only while notifyListeners runs, so that listeners calling getWritableDatabase get
     * the database being passed to them.
     */
    private SQLiteDatabase writableDatabase;
    /**
     * Written as 1 or 0 to the deactivation column on close, then reset to false.
     */
    private boolean deactivated = false;
    private List<ActionListener> listeners;


    /**
     * Version is passed straight to SQLiteOpenHelper, which compares it with the file's stored
     * version to decide between onCreate and onUpgrade.
     */
    protected StudyDatabaseHelper(Context context, String databaseName, String deviceId, int version, UploadPipeline study, List<ActionListener> listeners,
                                  UploadDbHelper databaseProvider, String appVersionNumber, float proximityRange, int timeoutScreenMillis,
                                  WatchIdStore watchDeviceSource, IdProvider participant, ScreeningIdProvider screening,
                                  SiteIdProvider site, IdentityInfo studyContext) {
        super(context, databaseName, null, version);
        this.deviceId = deviceId;
        this.context = context;
        this.study = study;
        // The caller's list is copied, so later changes to it do not reach this helper, and
        // addListener grows only this copy.
        this.listeners = new ArrayList<>(listeners);
        this.databaseProvider = databaseProvider;
        this.appVersionNumber = appVersionNumber;
        this.proximityRange = proximityRange;
        this.timeoutScreenMillis = timeoutScreenMillis;
        this.watchDeviceSource = watchDeviceSource;
        this.participant = participant;
        this.screening = screening;
        this.site = site;
        this.dataContract = studyContext;
    }

    private StudyDatabaseHelper(Context context, String databaseName, String deviceId, UploadPipeline study, List<ActionListener> listeners,
                                UploadDbHelper databaseProvider, String appVersionNumber, float proximityRange, int timeoutScreenMillis,
                                WatchIdStore watchDeviceSource, IdProvider participant, ScreeningIdProvider screening, SiteIdProvider site, IdentityInfo dataContract) {

        // Fixes the schema version at 6, the highest step onUpgrade handles.
        this(context, databaseName, deviceId, 6, study, listeners, databaseProvider, appVersionNumber, proximityRange, timeoutScreenMillis, watchDeviceSource, participant, screening, site, dataContract);
    }


    /**
     * Returns the helper for the new file; its file is created only when a database is first
     * requested from it, and at that point onCreate indexes it.
     */
    public static StudyDatabaseHelper openDatabase(Context context, String deviceId, UploadPipeline study, List<ActionListener> listeners, StorageManager storageManager,
                                                   UploadDbHelper databaseProvider, String appVersionNumber, float proximityRange, int timeoutScreenMillis,
                                                   WatchIdStore watchDeviceSource, IdProvider participant, ScreeningIdProvider screening, SiteIdProvider site, IdentityInfo studyContext) {
        Timber.tag(TAG).d("closeExistingDatabasesAndCreateNew");
        StudyDatabaseHelper db = null;
        // Selects every index row whose status is ACTIVE, meaning files left open by an earlier
        // run, and passes each row to FileIndexEntry.
        try (final Cursor cursor = databaseProvider.getReadableDatabase().query("file_index", FileIndexColumns.columns, "status=?",
                new String[]{FileIndexEntry.FileStatus.ACTIVE.name()}, null, null, null);) {
            if (cursor != null && !cursor.isClosed()) {
                while (cursor.moveToNext()) {// Read the cursor
                    final FileIndexEntry indexEntry = new FileIndexEntry(cursor);

                    // Only names with the data prefix are closed here, which matches the names
                    // createDatabase generates.
                    if (indexEntry.fileName.startsWith("data")) {
                        db = new StudyDatabaseHelper(context, indexEntry.fileName, deviceId, study, listeners, databaseProvider, appVersionNumber, proximityRange, timeoutScreenMillis, watchDeviceSource, participant, screening, site, studyContext);
                        Timber.tag(TAG).d("closing database %s/%s", indexEntry.filePath, indexEntry.fileName);
                        // Sets the index id directly, so the close below updates the right row
                        // even before onOpen looks it up by filename.
                        db.currentFileId = indexEntry.id;
                        storageManager.setDatabase(db);
                        // close() saves closing metadata, notifies listeners and moves the row to
                        // TO_BE_BACKED_UP, so the file no longer counts as ACTIVE.
                        db.close();
                    }

                }

            }
            // Runs whether or not the cursor held rows, so a new helper is returned even when
            // nothing was open.
            db = createDatabase(context, deviceId, study, listeners, databaseProvider, appVersionNumber, proximityRange, timeoutScreenMillis, watchDeviceSource, participant, screening, site, studyContext);
        }
        return db;
    }

    public static StudyDatabaseHelper createDatabase(Context context, String deviceId, UploadPipeline study, List<ActionListener> listeners,
                                                     UploadDbHelper databaseProvider, String appVersionNumber, float proximityRange, int timeoutScreenMillis,
                                                     WatchIdStore watchDeviceSource, IdProvider participant, ScreeningIdProvider screening, SiteIdProvider site, IdentityInfo studyContext) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Produces data_<deviceId>_<UTC time as yyyy_MM_dd_HH_mm_ss>.db.<random UUID>; the random
        // suffix keeps two files created in the same second from sharing a name.
        String dataDBFileName = "data_" + deviceId + "_" + format.format(new Date()) + ".db." + UUID.randomUUID().toString();
        Timber.tag(TAG).d("Creating new database %s", dataDBFileName);
        return new StudyDatabaseHelper(context, dataDBFileName, deviceId, study, listeners, databaseProvider, appVersionNumber, proximityRange, timeoutScreenMillis, watchDeviceSource, participant, screening, site, studyContext);
    }

    /**
     * Replaces the study passed to every listener, not just the one added here.
     */
    public void addListener(UploadPipeline study, ActionListener actionListener) {
        this.study = study;
        this.listeners.add(actionListener);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createMetaDataTable(db);
        long now = System.currentTimeMillis();
        insertMetaData(db, now, deviceId);
        // The db is handed over so listeners can create their tables through getWritableDatabase
        // while SQLiteOpenHelper is still inside onCreate, where fetching the database the usual
        // way fails because the call would be recursive.
        notifyListeners(ActionListener.StepType.PrepareNewDb, now, db);
        insertFileIndex(db, now);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        try (final Cursor cursor = databaseProvider.getReadableDatabase().query("file_index", FileIndexColumns.columns, "filename=?",
                new String[]{new File(db.getPath()).getName()}, null, null, null);) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    currentFileId = cursor.getLong(0);
                }
            }
        }
    }

    @Override
    public synchronized void close() {
        if (!isFileInactive()) {
            saveMetaDataOnClose();
            // Passes null, so during this notification getWritableDatabase falls back to the
            // normal helper database.
            notifyListeners(ActionListener.StepType.PrepareDbForUpload, System.currentTimeMillis(), null);

            markToBeBackedUp();
        }

        deactivated = false;
        super.close();
    }


    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = writableDatabase;
        return db == null ? super.getWritableDatabase() : db;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            upgradeToV2(db);
        }

        if (oldVersion < 3) {
            upgradeToV3(db);
        }

        if (oldVersion < 4) {
            upgradeToV4(db);
        }

        if (oldVersion < 5) {
            upgradeToV5(db);
        }

        // upgradeToV5 already creates the v6 columns, so only a v5 file needs them added.
        if (oldVersion == 5) {
            upgradeToV6(db);
        }
    }

    public void setParticipant(IdProvider participant) {
        this.participant = participant;
    }

    public void setScreening(ScreeningIdProvider screening) {
        this.screening = screening;
    }

    public void setSite(SiteIdProvider site) {
        this.site = site;
    }

    public void setDataContract(IdentityInfo dataContract) {
        this.dataContract = dataContract;
    }


    /**
     * The value is stored in the deactivation column by the next close, which then sets it back to
     * false.
     */
    public void setDeactivated(boolean deactivated) {
        this.deactivated = deactivated;
    }

    /**
     * Updates the meta_data row with end time, storage sizes, battery state and identity values;
     * missing identity providers are stored as empty strings.
     */
    protected void saveMetaDataOnClose() {

        String sdCardSpaceAvailable = "-1";
        String sdCardSpaceTotal = "-1";
        String sdCardStudyDataSize = null;
        String sdCardOtherDataSize = null;

        File dataStoragePath = StorageUtils.getOptionalExternalDir(context);
        // With an external directory, the sd_card values describe that volume, and other data is
        // total minus available minus study data; for example 64 GB total, 20 GB free and 4 GB of
        // study data gives 40 GB.
        if (dataStoragePath != null) {
            long sdCardStudyDataSizeBytes = StorageUtils.directorySize(dataStoragePath);
            StatFs sdCardStats = new StatFs(dataStoragePath.getPath());
            long sdCardSpaceAvailableBytes = StorageUtils.getAvailableSpace(sdCardStats);
            long sdCardSpaceTotalBytes = StorageUtils.getTotalSpace(sdCardStats);

            sdCardSpaceAvailable = formatBytes(sdCardSpaceAvailableBytes);
            sdCardSpaceTotal = formatBytes(sdCardSpaceTotalBytes);
            sdCardStudyDataSize = formatBytes(sdCardStudyDataSizeBytes);

            long sdCardOtherDataSizeBytes = sdCardSpaceTotalBytes - sdCardSpaceAvailableBytes - sdCardStudyDataSizeBytes;
            sdCardOtherDataSize = formatBytes(sdCardOtherDataSizeBytes);
        }

        // This is the "internal" storage
        File dataRootDirectory = StorageUtils.getDataRootDir(context);
        StatFs stats = new StatFs(dataRootDirectory.getPath());
        String diskSpaceAvailable = formatBytes(StorageUtils.getAvailableSpace(stats));
        String diskSpaceTotal = formatBytes(StorageUtils.getTotalSpace(stats));

        // If it's null it means external storage is not used
        if (sdCardStudyDataSize == null) {
            long dataSize = StorageUtils.directorySize(dataRootDirectory);
            sdCardStudyDataSize = formatBytes(dataSize);
        }

        // If it's null it means external storage is not used
        if (sdCardOtherDataSize == null) {
            long otherSize = StorageUtils.getTotalSpace(stats) - StorageUtils.getAvailableSpace(stats) - StorageUtils.directorySize(dataRootDirectory);
            sdCardOtherDataSize = formatBytes(otherSize);
        }

        long timestamp = System.currentTimeMillis();
        float batteryLevel = DeviceInfo.getBatteryLevel(context);
        int batteryStatus = DeviceInfo.getBatteryHealth(context);

        ContentValues values = new ContentValues(7);

        values.put("end_time_utc", timestamp);
        values.put("disk_space_total", diskSpaceTotal);
        values.put("sd_card_space_available", sdCardSpaceAvailable);
        values.put("sd_card_space_total", sdCardSpaceTotal);
        values.put("disk_space_available", diskSpaceAvailable);
        values.put("study_data_size", sdCardStudyDataSize);
        values.put("other_data_size", sdCardOtherDataSize);
        values.put("battery_percentage_end", batteryLevel);
        values.put("battery_health", batteryStatus);
        values.put("watch_device_id", watchDeviceSource.getWatchId());
        values.put("participant_id", participant == null ? "" : participant.getId());
        values.put("screening_id", screening == null ? "" : screening.getScreeningId());
        values.put("site_id", site == null ? "" : site.getSiteId());
        values.put("data_contract_commit", dataContract == null ? "" : dataContract.getAppName());
        values.put("data_contract_relative_path", dataContract == null ? "" : dataContract.getAppVersion());
        values.put("study_id", dataContract == null ? "" : dataContract.getPlatform());
        values.put("proximity_range", proximityRange);
        // Truncates toward zero, so 1999 ms becomes 1.
        values.put("timeout_screen", TimeUnit.MILLISECONDS.toSeconds(timeoutScreenMillis));
        values.put("deactivation", deactivated ? 1 : 0);
        addBatteryOptimisation(values);
        // With no where clause, the update changes every meta_data row; onCreate inserts one row,
        // so normally one row changes, and if the row is missing nothing is written.
        try (SQLiteDatabase db = getWritableDatabase();) {
            if (db != null && db.isOpen() && !db.isReadOnly()) {
                db.update("meta_data", values, null, null);
                Timber.d("Inserted metadata on close");
            } else {
                Timber.w("Cannot insert metadata on close");
            }
        } catch (SQLiteException e) {
            Timber.e(e, "Error inserting meta data on close. Was the database created first?");
        }
    }

    /**
     * Category passed to every listener call; a subclass can override it to report a different
     * kind.
     */
    protected DatabaseKind getDataCategory() {
        return DatabaseKind.General;
    }

    /**
     * Records this file in the shared index as ACTIVE and keeps the row id that insert returns,
     * which is -1 if the insert fails.
     */
    void insertFileIndex(SQLiteDatabase db, long createDate) {
        File file = new File(db.getPath());
        String filePath = file.getParent();
        String fileName = file.getName();
        // A generated name such as data_x_<time>.db.<uuid> has the UUID as its extension, so this
        // branch only runs for names without a dot.
        if (TextUtils.isEmpty(FilenameUtils.getExtension(fileName))) {
            File parentDir = new File(filePath);
            File[] files = parentDir.listFiles();
            for (File possibleFile : files == null ? new File[0] : files) {
                final String possibleFileName = possibleFile.getName();
                // For a name such as "foo", a file in the same directory named "bar.foo" is taken
                // as this file's index name; if none matches, "foo.db" is stored instead.
                if (FilenameUtils.getExtension(possibleFileName).equals(fileName)) {
                    fileName = possibleFileName;
                    break;
                }
            }
            if (TextUtils.isEmpty(FilenameUtils.getExtension(fileName))) {
                fileName += ".db";
            }
        }
        ContentValues values = new ContentValues(4);
        values.put("file_path", filePath);
        values.put("filename", fileName);
        values.put("status", FileIndexEntry.FileStatus.ACTIVE.name());
        values.put("create_date", createDate);
        final SQLiteDatabase database = databaseProvider.getWritableDatabase();
        currentFileId = database.insert("file_index", null, values);
    }

    /**
     * Each listener is called in list order with the same study, category, step and date; the held
     * database is cleared once all of them return.
     */
    void notifyListeners(ActionListener.StepType stepType, long date, SQLiteDatabase db) {
        this.writableDatabase = db;
        for (ActionListener listener : listeners) {
            listener.onAction(study, getDataCategory(), stepType, date);
        }
        writableDatabase = null;
    }

    /**
     * Looks up the row for currentFileId and reports true only when it exists with a status other
     * than ACTIVE; a missing row counts as active.
     */
    private boolean isFileInactive() {
        try (Cursor cursor = databaseProvider.getReadableDatabase().query("file_index", FileIndexColumns.columns, "_id=?",
                new String[]{String.valueOf(currentFileId)}, null, null, null);) {

            boolean isInactive = false;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    FileIndexEntry entry = new FileIndexEntry(cursor);
                    isInactive = !entry.status.equals(FileIndexEntry.FileStatus.ACTIVE);
                }
            }
            return isInactive;
        }
    }

    private void upgradeToV2(SQLiteDatabase db) {
        // The guard skips the whole step if sd_card_space_total already exists, because adding a
        // column twice makes ALTER TABLE fail.
        if (!hasColumn(db, "meta_data", "sd_card_space_total")) {
            db.execSQL("ALTER TABLE meta_data ADD COLUMN sd_card_space_total text");
            db.execSQL("ALTER TABLE meta_data ADD COLUMN sd_card_space_available text");
            db.execSQL("ALTER TABLE meta_data ADD COLUMN battery_percentage_begin real");
            db.execSQL("ALTER TABLE meta_data ADD COLUMN battery_percentage_end real");
            db.execSQL("ALTER TABLE meta_data ADD COLUMN participant_id text");
            db.execSQL("ALTER TABLE meta_data ADD COLUMN proximity_range real");
            db.execSQL("ALTER TABLE meta_data ADD COLUMN timeout_screen real");
            db.execSQL("ALTER TABLE meta_data ADD COLUMN deactivation integer");
        }
    }

    private void upgradeToV3(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE meta_data ADD COLUMN screening_id text");
    }

    private void upgradeToV4(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE meta_data ADD COLUMN site_id text");
    }

    /**
     * Rebuilds meta_data with the current schema, because SQLite's ALTER TABLE cannot reshape a
     * table here; the listed columns are copied across, so each must exist in the old table or the
     * INSERT throws.
     */
    private void upgradeToV5(SQLiteDatabase db) {
        final String[] metaColumns = new String[]{"device_id", "device_model", "android_sdk_version", "android_version",
                "begin_time_utc", "end_time_utc", "time_elapsed_nanos", "disk_space_total", "disk_space_available",
                "sd_card_space_total", "sd_card_space_available", "study_data_size", "other_data_size",
                "battery_percentage_begin", "battery_percentage_end", "battery_health", "participant_id",
                "proximity_range", "timeout_screen", "deactivation", "app_version_number",
                "battery_ignoring_optimisations", "watch_device_id", "screening_id", "site_id"};
        final String columns = TextUtils.join(",", metaColumns);
        // Removes a leftover table from an earlier attempt, so that the rename cannot clash with
        // it.
        db.execSQL("DROP TABLE IF EXISTS meta_data_old");
        db.execSQL("ALTER TABLE meta_data RENAME TO meta_data_old");
        db.execSQL("CREATE TABLE IF NOT EXISTS meta_data (begin_time_utc INTEGER, end_time_utc INTEGER, time_elapsed_nanos INTEGER, disk_space_total TEXT, disk_space_available TEXT, sd_card_space_total TEXT, sd_card_space_available TEXT, study_data_size TEXT, other_data_size TEXT, battery_percentage_begin REAL, battery_percentage_end REAL, battery_ignoring_optimisations TEXT, battery_health INTEGER, app_version_number TEXT, device_id TEXT, device_model TEXT, screening_id TEXT,site_id TEXT,participant_id TEXT, proximity_range REAL, timeout_screen REAL, deactivation INTEGER, android_sdk_version INTEGER, android_version TEXT, data_contract_commit TEXT, data_contract_relative_path TEXT, study_id TEXT, watch_device_id TEXT, screen_pixel_height INTEGER, screen_pixel_width INTEGER);");
        db.execSQL("INSERT INTO meta_data (" + columns + ") SELECT " + columns + " FROM meta_data_old");
        // Turns a resolution string such as "1080x1920" into width 1080 and height 1920; any
        // failure, such as an old table without that column or text that is not a number, is
        // swallowed and both fields are left empty.
        try (final Cursor cursor = db.query("meta_data_old", new String[]{"screen_display_resolution"}, null, null, null, null, null);) {
            if (cursor.moveToFirst()) {
                if (cursor.getColumnCount() == 1) {
                    String resolution = cursor.getString(0);
                    String[] split = resolution.split("x");
                    if (split.length == 2) {
                        int width = Integer.parseInt(split[0]);
                        int height = Integer.parseInt(split[1]);
                        ContentValues values = new ContentValues();
                        values.put("screen_pixel_width", width);
                        values.put("screen_pixel_height", height);
                        db.update("meta_data", values, null, null);
                    }
                }
            }
        } catch (Exception e) {
            // ignored
        }
        // The old table is dropped only after the copy and the resolution split, since both read
        // from it.
        db.execSQL("DROP TABLE meta_data_old");
    }


    private void upgradeToV6(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE meta_data ADD COLUMN data_contract_commit TEXT");
        db.execSQL("ALTER TABLE meta_data ADD COLUMN data_contract_relative_path TEXT");
        db.execSQL("ALTER TABLE meta_data ADD COLUMN study_id TEXT");
    }

    /**
     * A LIMIT 0 query returns the column names without reading rows; any error is logged and
     * reported as the column being absent.
     */
    private boolean hasColumn(SQLiteDatabase database, String tableName, String columnName) {
        try {
            final String query = "SELECT * FROM " + tableName + " LIMIT 0";
            try (final Cursor cursor = database.rawQuery(query, null);) {
                int index = cursor.getColumnIndex(columnName);
                return index != -1;
            }
        } catch (Exception e) {
            Timber.tag(TAG).d("When checking whether a column exists in the table, an error occurred: %s", e.getMessage());
            return false;
        }
    }

    private void insertMetaData(SQLiteDatabase database, long timestamp, String deviceId) {

        // Stays -1 below API 17, where elapsedRealtimeNanos is unavailable.
        long timeElapsedNano = -1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            timeElapsedNano = SystemClock.elapsedRealtimeNanos();
        }
        int widthPixels = DeviceInfo.getScreenWidth(context);
        int heightPixels = DeviceInfo.getScreenHeight(context);

        // Writes the opening half of the metadata; participant_id, end time and storage sizes are
        // left empty here and filled in by saveMetaDataOnClose.
        ContentValues values = new ContentValues(5);
        values.put("begin_time_utc", timestamp);
        values.put("device_id", deviceId);
        values.put("android_version", Build.VERSION.RELEASE);
        values.put("android_sdk_version", Build.VERSION.SDK_INT);
        values.put("device_model", Build.MODEL);
        values.put("app_version_number", appVersionNumber);
        values.put("time_elapsed_nanos", timeElapsedNano);
        values.put("battery_percentage_begin", DeviceInfo.getBatteryLevel(context));
        values.put("screen_pixel_width", widthPixels);
        values.put("screen_pixel_height", heightPixels);
        values.put("screening_id", screening == null ? "" : screening.getScreeningId());
        values.put("site_id", site == null ? "" : site.getSiteId());
        values.put("data_contract_commit", dataContract == null ? "" : dataContract.getAppName());
        values.put("data_contract_relative_path", dataContract == null ? "" : dataContract.getAppVersion());
        values.put("study_id", dataContract == null ? "" : dataContract.getPlatform());
        database.insert("meta_data", null, values);
    }

    /**
     * Changes only this file's row in the index, matched by currentFileId.
     */
    private void markToBeBackedUp() {
        ContentValues values = new ContentValues(1);
        values.put("status", FileIndexEntry.FileStatus.TO_BE_BACKED_UP.name());
        databaseProvider.getWritableDatabase().update("file_index", values, "_id=?", new String[]{String.valueOf(currentFileId)});
    }

    /**
     * Below API 23, or when no PowerManager is available, the column is left out of the update and
     * keeps any earlier value.
     */
    private void addBatteryOptimisation(ContentValues values) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                final boolean value = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
                values.put("battery_ignoring_optimisations", value ? "YES" : "NO");
            }
        }
    }

    /**
     * The column list must stay the same as the table that upgradeToV5 creates, because files made
     * new and files upgraded share one metadata layout.
     */
    private void createMetaDataTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS meta_data (begin_time_utc INTEGER, end_time_utc INTEGER, time_elapsed_nanos INTEGER, disk_space_total TEXT, disk_space_available TEXT, sd_card_space_total TEXT, sd_card_space_available TEXT, study_data_size TEXT, other_data_size TEXT, battery_percentage_begin REAL, battery_percentage_end REAL, battery_ignoring_optimisations TEXT, battery_health INTEGER, app_version_number TEXT, device_id TEXT, device_model TEXT, screening_id TEXT,site_id TEXT,participant_id TEXT, proximity_range REAL, timeout_screen REAL, deactivation INTEGER, android_sdk_version INTEGER, android_version TEXT, data_contract_commit TEXT, data_contract_relative_path TEXT, study_id TEXT, watch_device_id TEXT, screen_pixel_height INTEGER, screen_pixel_width INTEGER);");
    }


    /**
     * Scales by powers of 1024 and keeps at most one decimal, using English grouping; for example
     * 1536 bytes gives log1024 of about 1.06, so one group, and 1536/1024 becomes "1.5 kB"; zero
     * or negative input gives "0".
     */
    private String formatBytes(long bytes) {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        formatter.applyPattern("#,##0.#");

        if (bytes <= 0) return "0";
        String[] units = {"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        return formatter.format(bytes / Math.pow(1024.0, digitGroups)) + " " + units[digitGroups];
    }
}
