/*
 * Reads every row of the file_index table and groups the entries by status. It keeps only entries
 * whose status-specific date is later than the reset date stored in SharedPreferences.
 * Dependencies are injected in init, so DataStorageComponent must be available before
 * construction. loadFileIndices2 defers the blocking query until subscription, so it runs on
 * whatever scheduler the caller subscribes on.
 */
package com.quanoto.rpm.datastoragemodule.upload

import android.content.SharedPreferences
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexColumns
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry.FileStatus
import com.quanoto.rpm.datastoragemodule.database.fileindex.UploadDbHelper
import com.quanoto.rpm.datastoragemodule.di.DataStorageComponent
import io.reactivex.Single
import javax.inject.Inject

class FileIndexLoader: FileIndexSource {

    @Inject
    lateinit var fileDatabase: UploadDbHelper

    @Inject
    lateinit var sharedPreferences: SharedPreferences


    init {
        // Both lateinit fields are empty until this call, and any access before it would throw.
        DataStorageComponent.getComponent().inject(this)
    }

    override fun loadFileIndices2(): Single<Map<FileStatus, List<FileIndexEntry>>> {
        return Single.fromCallable(this::loadFileIndices)
    }

    /**
     * Reads file indices from the database.  Drops any files whose most relevant date is not
     * after the date the file status was last reset.
     */
    private fun loadFileIndices(): Map<FileStatus, List<FileIndexEntry>> {
        // The query has no selection, so filtering happens in Kotlin. use closes the cursor even
        // though the result is returned from inside the block.
        fileDatabase.readableDatabase.query("file_index", FileIndexColumns.columns,
                null, null, null, null, null)
                .use {
                    // Pre-filling one list per status puts every status in the map, with an empty
                    // list when no row matches.
                    val result = HashMap<FileStatus, MutableList<FileIndexEntry>>()
                    for (status in FileStatus.values()) {
                        result[status] = ArrayList()
                    }
                    while (it.moveToNext()) {
                        val entry = FileIndexEntry(it)
                        val list = result[entry.status]
                        // The comparison is strict, so an entry dated exactly at dateStarted is
                        // dropped. With the default of 0, any positive date passes, but statuses
                        // that statusDate maps to 0 never do.
                        if (statusDate(entry) > dateStarted && list != null) {
                            list.add(entry)
                        }
                    }
                    return result
                }
    }

    /**
     * The preference is read again for each row, because this is a getter.
     */
    private val dateStarted: Long
        get() = sharedPreferences.getLong("key_date_started", 0L)

    /**
     * Returns the date that's most relevant for a status, in order to compare against dateStarted
     */
    private fun statusDate(entry: FileIndexEntry): Long =
            when (entry.status) {
                FileStatus.UPLOADED -> entry.uploadDate
                FileStatus.BACKED_UP -> entry.createDate
                FileStatus.ENCRYPTED -> entry.encryptedDate
                FileStatus.COMPRESSED -> entry.compressedDate
                FileStatus.ACTIVE -> entry.createDate
                FileStatus.MD5_UPLOAD_FAILURE -> entry.md5FailureDate
                else -> 0L
            }
}
