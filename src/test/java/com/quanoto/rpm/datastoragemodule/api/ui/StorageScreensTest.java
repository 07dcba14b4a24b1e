/*
 * Robolectric tests of the disk overview and upload tracking screens. Each test fixes what the
 * screen reads, then compares row texts and progress bar values. For the disk overview that is a
 * study file of set length plus StatFs figures for the storage directory. For upload tracking it
 * is rows in the upload index plus a preference. Work on the IO scheduler runs inline during a
 * test, and the hook is cleared afterwards.
 */
package com.quanoto.rpm.datastoragemodule.api.ui;

import static com.quanoto.rpm.studyphoneusagetracker.activities.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.rpm.datastoragemodule.R;
import com.quanoto.rpm.datastoragemodule.database.fileindex.UploadDbHelper;
import com.quanoto.rpm.datastoragemodule.format.StorageUtils;
import com.quanoto.rpm.studyphoneusagetracker.activities.Screens;
import com.quanoto.rpm.uicomponents.diskoverview.ProgressBarWithAnimation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs work scheduled on the IO scheduler on the calling thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** The two texts of each row, in list order. */
    private static List<String> rows(RecyclerView list, int titleId, int valueId) {
        // Needs every row laid out, since a position with no view holder gives null here.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(titleId)).getText() + ": " + ((TextView) row.findViewById(valueId)).getText());
        }
        return rows;
    }

    @Test
    public void diskOverviewShowsFreeStudyAndOtherDataOfTheStorageVolume() throws Exception {
        File storage = StorageUtils.getStorageDirectory(app);
        org.apache.commons.io.FileUtils.cleanDirectory(storage); // earlier tests of this JVM leave study data there
        // setLength gives the file its size without writing content.
        try (RandomAccessFile file = new RandomAccessFile(new File(storage, "snapshot.gz.aes"), "rw")) {
            file.setLength(5_767_168); // 5.5 MB
        }
        ShadowStatFs.registerStats(storage, 25_600, 12_800, 12_800); // 100 MB, half of it free

        DiskOverviewActivity screen = Robolectric.buildActivity(DiskOverviewActivity.class).setup().get();
        idle();

        assertEquals(List.of("Free space: 50.0 MB", "Study data: 5.5 MB", "Other data: 44.5 MB"),
                rows(screen.findViewById(R.id.disk_overview_list), R.id.disk_item_name, R.id.disk_item_space));
        // Two seconds let the 1000 ms bar animations finish before the values are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ProgressBarWithAnimation bar = screen.findViewById(R.id.disk_overview_progress);
        // With 100 MB in total one MB is one percent: 44.5 MB of other data shows as 44 and 5.5 MB
        // of study data as 5, with the fraction dropped.
        assertEquals(44, bar.getProgress());
        assertEquals(5, bar.getSecondaryProgress());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void diskOverviewBarDrawsStudyAndOtherDataInTheirOwnColours() throws Exception {
        File storage = StorageUtils.getStorageDirectory(app);
        org.apache.commons.io.FileUtils.cleanDirectory(storage);
        try (RandomAccessFile file = new RandomAccessFile(new File(storage, "snapshot.gz.aes"), "rw")) {
            file.setLength(19L << 20); // study data: 19 MB
        }
        // 100 MB, 20.5 MB free: other data 60.5 MB less what the app itself keeps there
        ShadowStatFs.registerStats(storage, 25_600, 5_248, 5_248);

        DiskOverviewActivity screen = Robolectric.buildActivity(DiskOverviewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ProgressBarWithAnimation bar = screen.findViewById(R.id.disk_overview_progress);
        // Study data is the secondary value and other data the primary, here 19 and 60.
        assertEquals(List.of(19, 60), List.of(bar.getSecondaryProgress(), bar.getProgress()));
        Bitmap drawn = Screens.draw(bar);
        // A tenth of the width lies inside the 19 percent study part, and half the width lies only
        // inside the 60 percent part, so different pixels show that the two parts have different
        // colours.
        assertNotEquals(drawn.getPixel(bar.getWidth() / 10, bar.getHeight() / 2), drawn.getPixel(bar.getWidth() / 2, bar.getHeight() / 2));
    }

    @Test
    public void uploadTrackingCountsPendingAndUploadedFiles() {
        SQLiteDatabase index = new UploadDbHelper(app).getWritableDatabase();
        // Four index rows in three statuses: two BACKED_UP, one MD5_UPLOAD_FAILURE and one ACTIVE.
        index.execSQL("INSERT INTO file_index (filename, status, create_date) VALUES ('a.aes', 'BACKED_UP', 20), ('b.aes', 'BACKED_UP', 20)");
        index.execSQL("INSERT INTO file_index (filename, status, md5_failure_date) VALUES ('c.aes', 'MD5_UPLOAD_FAILURE', 20)");
        index.execSQL("INSERT INTO file_index (filename, status, create_date) VALUES ('d.aes', 'ACTIVE', 20)");
        // The stored upload count is one, and commit writes it before the screen starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("upload_count", 1).commit();

        UploadTrackingActivity screen = Robolectric.buildActivity(UploadTrackingActivity.class).setup().get();
        idle();

        // Expected counts are four in total, three pending and one uploaded, with the singular
        // "file" for one.
        assertEquals(List.of("Total files: 4 files", "Pending upload: 3 files", "Uploaded: 1 file"),
                rows(screen.findViewById(R.id.upload_tracking_activity_list), android.R.id.text1, android.R.id.text2));
    }
}
