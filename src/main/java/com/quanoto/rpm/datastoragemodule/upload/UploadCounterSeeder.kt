/*
 * Seeds an UploadCounter with the number of file_index rows whose status is UPLOADED. It skips the
 * query when the counter already has a count. The database helper is injected in init.
 */
package com.quanoto.rpm.datastoragemodule.upload

import android.annotation.SuppressLint
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexColumns
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry.FileStatus
import com.quanoto.rpm.datastoragemodule.database.fileindex.UploadDbHelper
import com.quanoto.rpm.datastoragemodule.di.DataStorageComponent
import io.reactivex.Single
import javax.inject.Inject
import timber.log.Timber

class UploadCounterSeeder(private val uploadCounter: UploadCounter) : UploadCounterInitializer {

    @Inject
    lateinit var fileDatabase: UploadDbHelper

    init {
        DataStorageComponent.getComponent().inject(this)
    }

    companion object {
        /**
         * Logs appear under the interface's simple name, UploadCounterInitializer.
         */
        private val TAG = UploadCounterInitializer::class.java.simpleName
    }

    /**
     * No scheduler is given, so the query and setCount run synchronously on the calling thread.
     * The returned Disposable is dropped.
     */
    @SuppressLint("CheckResult")
    override fun seedCounter() {
        if (!uploadCounter.hasCount()) {
            Single.fromCallable(this::getUploadedFileCount)
                    .subscribe { count -> uploadCounter.setCount(count) }
        }
    }

    private fun getUploadedFileCount(): Int {
        val tableName = "file_index"
        fileDatabase.readableDatabase.query(tableName, FileIndexColumns.columns,
                "status = ?", arrayOf(FileStatus.UPLOADED.name),
                null, null, null)
                .use {
                    // Only the cursor's row count is used; the selected columns are never read.
                    val count = it.count
                    Timber.tag(TAG).i("Seeding upload counter with $count")
                    return count
                }
    }
}
