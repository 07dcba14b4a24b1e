/*
 * Reports the upload state of indexed files, using the status-to-entries map from
 * UploadController. Static helpers convert byte sizes to megabytes and decide which statuses count
 * as uploadable. The instance methods re-query the controller on each subscription and filter the
 * result by status.
 */
package com.quanoto.rpm.studyphoneusagetracker.upload

import com.quanoto.rpm.datastoragemodule.api.storage.UploadController
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry.FileStatus
import io.reactivex.Single
import java.io.File
import kotlin.math.ceil

class UploadStatus(
        private val uploadController: UploadController) {

    companion object {
        /**
         * Converts a size in bytes to megabytes, rounded up to a whole megabyte.
         */
        @JvmStatic
        fun bytesToMegabytes(sizeBytes: Long): Int {
            // The long is divided as a float and then rounded up. For example, 1,048,577 bytes
            // gives about 1.000001, which becomes 2, and 0 bytes gives 0.
            return ceil(sizeBytes / (1024f * 1024f)).toInt()
        }

        @JvmStatic
        fun isUploadable(fileStatus: FileStatus): Boolean {
            // Only these three statuses return true. Every other status is treated as not
            // uploadable.
            return when (fileStatus) {
                FileStatus.BACKED_UP,
                FileStatus.TO_BE_BACKED_UP,
                FileStatus.MD5_UPLOAD_FAILURE -> true
                else -> false
            }
        }
    }

    /**
     * @return Single with a Map keyed by file status to indicate categories of files in different states.
     */
    val uploadableFiles: Single<Map<FileIndexEntry.FileStatus, List<FileIndexEntry>>>
        get() = uploadController.observeUploadStatus()

    fun fileSize(fileIndexEntry: FileIndexEntry): Long {
        // Joins the directory and the file name with the platform separator. File.length() returns
        // 0 when the file does not exist.
        return File(fileIndexEntry.filePath + File.separator + fileIndexEntry.fileName).length()
    }

    fun hasNoPendingFiles(): Single<Boolean> {
        // Empty means no entry is BACKED_UP or MD5_UPLOAD_FAILURE. Entries that are
        // TO_BE_BACKED_UP are not checked here.
        return filesOfTypes(listOf(FileIndexEntry.FileStatus.BACKED_UP, FileIndexEntry.FileStatus.MD5_UPLOAD_FAILURE)).map { it.isEmpty() }
    }

    fun hasNoBackedUpFiles(): Single<Boolean> {
        return filesOfTypes(listOf(FileIndexEntry.FileStatus.BACKED_UP)).map { it.isEmpty() }
    }

    /**
     * Flattens the map's entries, keeps those whose status is in the given list, and joins their
     * entry lists into one list. An empty map, or no matching status, gives an empty list.
     */
    private fun filesOfTypes(listOf: List<FileIndexEntry.FileStatus>): Single<List<FileIndexEntry>> {
        return uploadController.observeUploadStatus()
                .map { it.entries }
                .toObservable()
                .flatMapIterable { it }
                .filter { listOf.contains(it.key) }
                .map { it.value }
                .flatMapIterable { it }
                .toList()
    }
}
