/*
 * Checks two rules of the study database against Robolectric's SQLite. BatchWriter holds the
 * records of a stream and writes them once a batch is full or on flush, and writes at once when
 * there is no stream. StudyDatabaseHelper upgrades version 4 and version 5 files to the version 6
 * meta_data. createOldFile writes an old file and sets its version, and upgraded opens it through
 * the helper and reads the new columns back.
 */
package com.quanoto.rpm.datastoragemodule.database;

import static com.quanoto.rpm.datastoragemodule.StorageTestSupport.CALLS;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.quanoto.rpm.datastoragemodule.database.fileindex.UploadDbHelper;

import io.reactivex.subjects.PublishSubject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the storage module alone, without the app's start-up
public class StudyDatabaseRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void batchesAreWrittenOnceTheyReachTheBoundVariableLimit() {
        // An in-memory database; the writer's lambda returns it for every kind of record.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(CALLS.getSql());
        BatchWriter writer = new BatchWriter(kind -> db);
        PublishSubject<Object> stream = PublishSubject.create();

        // two columns: 999 / 2 = 499 rows per INSERT
        for (int i = 0; i < 498; i++) writer.enqueue(stream, CALLS.createRecord("n" + i));
        // 498 queued rows are one short of a full batch, so nothing has been written yet.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "calls"));
        writer.enqueue(stream, CALLS.createRecord("full"));
        // The 499th record fills the batch, and all 499 rows are written in one go.
        assertEquals(499, DatabaseUtils.queryNumEntries(db, "calls"));
        writer.enqueue(stream, CALLS.createRecord("rest"));
        writer.flush(stream);
        // flush writes the single leftover row, 499 + 1 = 500.
        assertEquals(500, DatabaseUtils.queryNumEntries(db, "calls"));
        // With a null stream the record is not batched; it is written at once, 500 + 1 = 501.
        writer.enqueue(null, CALLS.createRecord("unbatched"));
        assertEquals(501, DatabaseUtils.queryNumEntries(db, "calls"));
    }

    @Test
    public void filesOfEveryOldVersionUpgradeToTheVersion6MetaData() {
        // The version 4 meta_data stores the screen size only as screen_display_resolution and has
        // no pixel width or height columns.
        String[] v4 = {"device_id", "device_model", "android_sdk_version", "android_version", "begin_time_utc",
                "end_time_utc", "time_elapsed_nanos", "disk_space_total", "disk_space_available", "sd_card_space_total",
                "sd_card_space_available", "study_data_size", "other_data_size", "battery_percentage_begin",
                "battery_percentage_end", "battery_health", "participant_id", "proximity_range", "timeout_screen",
                "deactivation", "app_version_number", "battery_ignoring_optimisations", "watch_device_id",
                "screening_id", "site_id", "screen_display_resolution"};
        createOldFile("data_v4.db", 4, "CREATE TABLE meta_data (" + String.join(",", v4) + ")",
                "INSERT INTO meta_data (device_id, screen_display_resolution) VALUES ('d4', '1080x1920')");
        createOldFile("data_v5.db", 5, "CREATE TABLE meta_data (device_id TEXT, screen_pixel_width INTEGER)",
                "INSERT INTO meta_data VALUES ('d5', 720)");

        // "1080x1920" must become width 1080 and height 1920. The trailing space appears because
        // study_id and data_contract_commit exist after the upgrade but are NULL, and ifnull turns
        // each into ''.
        assertEquals("d4 1080 1920 ", upgraded("data_v4.db", "screen_pixel_width || ' ' || screen_pixel_height"));
        assertEquals("d5 720 ", upgraded("data_v5.db", "screen_pixel_width"));
    }

    /**
     * Sets the file's user version after the statements, so the helper sees 4 or 5 on open and
     * upgrades from there.
     */
    private void createOldFile(String name, int version, String... sql) {
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name), null)) {
            for (String statement : sql) db.execSQL(statement);
            db.setVersion(version);
        }
    }

    private String upgraded(String name, String columns) {
        // The fourth argument, 6, is the target version; the other arguments are empty or null.
        StudyDatabaseHelper helper = new StudyDatabaseHelper(context, name, "d", 6, null, Collections.emptyList(),
                new UploadDbHelper(context), "1.2.4", 0, 0, null, null, null, null, null);
        // Opening the database writable runs the upgrade from the version stored by createOldFile.
        SQLiteDatabase db = helper.getWritableDatabase();
        // stringForQuery returns the first column of the first row; if a column were missing after
        // the upgrade, the query would fail.
        return DatabaseUtils.stringForQuery(db, "SELECT device_id || ' ' || " + columns
                + " || ' ' || ifnull(study_id, '') || ifnull(data_contract_commit, '') FROM meta_data", null);
    }
}
