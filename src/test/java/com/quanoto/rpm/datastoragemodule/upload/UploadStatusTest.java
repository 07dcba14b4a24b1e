/*
 * Checks two views of upload state built from file_index rows inserted directly through
 * UploadDbHelper. One is the upload counter reported to listeners of the upload manager, and the
 * other is the status map returned by UploadController. setUp initialises the storage module with
 * StorageTestSupport and tearDown resets it, so the index starts empty in each test.
 */
package com.quanoto.rpm.datastoragemodule.upload;

import static com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry.FileStatus.ACTIVE;
import static com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry.FileStatus.BACKED_UP;
import static com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry.FileStatus.ERROR_MISSING;
import static com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry.FileStatus.UPLOADED;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.quanoto.rpm.datastoragemodule.StorageTestSupport;
import com.quanoto.rpm.datastoragemodule.api.UploadPipeline;
import com.quanoto.rpm.datastoragemodule.api.provider.ApiModule;
import com.quanoto.rpm.datastoragemodule.api.storage.UploadController;
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry;
import com.quanoto.rpm.datastoragemodule.database.fileindex.UploadDbHelper;
import com.quanoto.rpm.datastoragemodule.di.DataStorageComponent;
import com.quanoto.rpm.datastoragemodule.format.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the storage module alone, without the app's start-up
public class UploadStatusTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StorageTestSupport.init(context);
    }

    @After
    public void tearDown() throws Exception {
        StorageTestSupport.reset();
    }

    /**
     * Two UPLOADED rows are inserted before the pipeline starts. The listener must first get a
     * count of 2 and then 3 after one incrementCount, so both the snapshot and its key file count.
     */
    @Test
    public void counterIsSeededFromUploadedFilesAndReportsEveryUpload() {
        SQLiteDatabase index = new UploadDbHelper(context).getWritableDatabase();
        for (String name : new String[]{"a.aes", "a.aes.key.rsa"}) {
            index.execSQL("INSERT INTO file_index (filename, status, upload_date) VALUES (?, 'UPLOADED', 5)", new Object[]{name});
        }
        UploadPipeline pipeline = StorageTestSupport.buildPipeline();
        pipeline.start();

        List<Integer> counts = new ArrayList<>();
        UploadCounterObserver.CountChangeListener listener = counts::add;
        // The manager from ApiModule and the one from DataStorageComponent must be the same,
        // because the increment made through the second is heard on the first.
        new ApiModule().provideUploadManager(pipeline).addCountChangeListener(listener);
        DataStorageComponent.getUploadManager().incrementCount();
        // The counts reach the listener only after the main looper runs, and they arrive in order,
        // 2 and then 3.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(2, 3), counts);
    }

    /**
     * The start date is 10. b.aes, created at 20, is listed, while old.aes, created exactly at 10,
     * is not, so only files created strictly after the start date count. The UPLOADED row counts
     * although it has only an upload date.
     */
    @Test
    public void uploadStatusGroupsIndexedFilesStartedAfterTheResetDate() {
        SQLiteDatabase index = new UploadDbHelper(context).getWritableDatabase();
        index.execSQL("INSERT INTO file_index (filename, status, create_date) VALUES ('b.aes', 'BACKED_UP', 20)");
        index.execSQL("INSERT INTO file_index (filename, status, create_date) VALUES ('old.aes', 'BACKED_UP', 10)");
        index.execSQL("INSERT INTO file_index (filename, status, upload_date) VALUES ('u.aes', 'UPLOADED', 30)");
        index.execSQL("INSERT INTO file_index (filename, status, create_date) VALUES ('m.aes', 'ERROR_MISSING', 30)");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("key_date_started", 10).commit();
        UploadPipeline pipeline = StorageTestSupport.buildPipeline();
        UploadController controller = new ApiModule().provideUploadController(pipeline);

        // blockingGet waits for the first result on the test thread, so the map is complete before
        // it is checked.
        Map<FileIndexEntry.FileStatus, List<FileIndexEntry>> status = controller.observeUploadStatus().blockingGet();

        assertEquals("b.aes", status.get(BACKED_UP).get(0).fileName);
        assertEquals(1, status.get(BACKED_UP).size());
        assertEquals("u.aes", status.get(UPLOADED).get(0).fileName);
        // m.aes, created at 30, still leaves ERROR_MISSING empty. Every status maps to a list
        // rather than null, or the size calls for ERROR_MISSING and ACTIVE would fail.
        assertEquals(0, status.get(ERROR_MISSING).size());
        assertEquals(0, status.get(ACTIVE).size());
        // Uploads read from the same directory that the backup writes snapshots to.
        assertEquals(StorageUtils.getStorageDirectory(context), controller.getUploadDirectory(context));
    }
}
