/*
 * Writes descriptions of the app's database directory and its app directory to the Timber log
 * under TAG. save() does this work on an AsyncTask background thread, so the caller's thread is
 * not held while the reports are built.
 */
package com.quanoto.rpm.studyphoneusagetracker.util;

import android.content.Context;
import android.os.AsyncTask;

import com.quanoto.rpm.datastoragemodule.format.StorageReport;

public class UsageDataSaver {
    private static final String TAG = UsageDataSaver.class.getSimpleName();

    /**
     * Static-only utility, so it cannot be instantiated.
     */
    private UsageDataSaver() {
    }

    public static void save(final Context applicationContext) {
        AsyncTask.execute(() -> writeUsageData(applicationContext));
    }

    private static void writeUsageData(final Context context) {
        timber.log.Timber.tag(TAG).i(StorageReport.describeDatabaseDir(context));
        timber.log.Timber.tag(TAG).i(StorageReport.describeAppDir(context));
    }
}
