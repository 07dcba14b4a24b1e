/*
 * Builds an upload pipeline with StudyDatabase as its schema, starts it so its tables are created,
 * and counts those tables. It then pushes one record into each of four tables through a stream
 * sender and reads the stored rows back with SQL. StorageTestSupport is initialised before each
 * test and reset after it.
 */
package com.quanoto.rpm.studyphoneusagetracker.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import com.quanoto.rpm.datastoragemodule.StorageTestSupport;
import com.quanoto.rpm.datastoragemodule.api.UploadPipeline;
import com.quanoto.rpm.datastoragemodule.api.labels.Record;
import com.quanoto.rpm.datastoragemodule.api.provider.ApiModule;
import com.quanoto.rpm.datastoragemodule.api.provider.PipelineModule;
import com.quanoto.rpm.datastoragemodule.di.DataStorageComponent;
import com.quanoto.rpm.monitoring.SensorEventData;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MonitoringBatch;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the storage module alone, without the app's start-up
public class StudyDatabaseTest {

    @Before
    public void setUp() throws Exception {
        StorageTestSupport.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        StorageTestSupport.reset();
    }

    @Test
    public void everyNewStudyDatabaseGetsTheTwentyTablesWhichTakeTheirRecords() {
        // The progress provider never emits and the device id is the fixed "d"; only the schema
        // matters for this test.
        UploadPipeline pipeline = new PipelineModule().createPipeline(DataStorageComponent.getStorageManager(),
                        DataStorageComponent.getSyncData(), DataStorageComponent.getUploadManager())
                .addSchema(new StudyDatabase())
                .setProgressProvider(Observable::never)
                .setDeviceIdProvider(() -> "d")
                .build();
        pipeline.start();
        SQLiteDatabase db = DataStorageComponent.getStorageManager().getDatabase().getReadableDatabase();
        // Twenty tables must exist once the pipeline starts, leaving out meta_data and Android's
        // own android_metadata.
        assertEquals(20, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT IN ('meta_data', 'android_metadata')", null));

        PublishSubject<Record> records = PublishSubject.create();
        // Records pushed into the subject are written as they arrive, so each row can be queried
        // right after onNext.
        new ApiModule().provideStreamSender(pipeline).writeStream(records, false);
        Location location = new Location("gps");
        location.setLatitude(52.5);
        location.setTime(1000);
        records.onNext(new LocationTable().createRecord(location));
        records.onNext(new TimeZoneTable().createRecord(TimeZone.getTimeZone("Asia/Kolkata")));
        SensorEventData sample = new SensorEventData(7, 8, 0, new float[]{1f, 2f, 3f}, 1);
        records.onNext(new SensorTables.AccelerometerTable().createRecord(sample));
        records.onNext(new AccelerometerSummaryTable().createRecord(new MonitoringBatch(9, 1, 2, Arrays.asList(sample, sample))));

        // Latitude 52.5 and the location time of 1000 must be stored as they are.
        assertEquals("52.5 1000", row(db, "SELECT latitude || ' ' || timestamp FROM location"));
        // Asia/Kolkata is stored by name with its offset written as "05:30" and 0 for not being in
        // daylight saving time.
        assertEquals("Asia/Kolkata 05:30 0", row(db, "SELECT timezone_name || ' ' || timezone_offset || ' ' || is_on_dst FROM timezone_changes"));
        // The sample's values are 1, 2, 3, and value_1 holds the middle one, 2f. The value is
        // stored as its float bits, so the row shows Float.floatToIntBits(2f), after the timestamp
        // 7.
        assertEquals("7 " + Float.floatToIntBits(2f), row(db, "SELECT timestamp || ' ' || value_1 FROM accelerometer"));
        // The batch fields 9, 1 and 2 are stored as system_time, begin and end. value_2_max over
        // two identical samples is their third value, 3f, again stored as float bits.
        assertEquals("9 1 2 " + Float.floatToIntBits(3f), row(db, "SELECT system_time || ' ' || begin || ' ' || end || ' ' || value_2_max FROM accelerometer_summary"));
    }

    /**
     * stringForQuery returns the first column of the first row, so each query concatenates its
     * columns into one string.
     */
    private static String row(SQLiteDatabase db, String sql) {
        return DatabaseUtils.stringForQuery(db, sql, null);
    }
}
