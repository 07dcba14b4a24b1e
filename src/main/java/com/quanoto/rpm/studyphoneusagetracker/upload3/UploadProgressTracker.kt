package com.quanoto.rpm.studyphoneusagetracker.upload3

import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry
import com.quanoto.rpm.studyphoneusagetracker.context.SchedulerProvider
import com.quanoto.rpm.studyphoneusagetracker.upload.UploadStatus
import com.quanoto.rpm.studyphoneusagetracker.upload2.UploadResult
import io.reactivex.l

class UploadProgressTracker(
    private val fileStatsManager: UploadStatus,
    fileUploadResultSubject: io.reactivex.j.c_2<UploadResult>,
    private val executionThreads: SchedulerProvider
) {
    private val subject: io.reactivex.j.a_2<Int> = io.reactivex.j.a_2.l()
    private val disposables = io.reactivex.b.a_2()

    init {
        // Reads the stats once at construction, so they are read before any upload result arrives.
        subscribeToFileStats()
        // Every upload result triggers a fresh read of the file stats.
        disposables.a(fileUploadResultSubject
            .b(executionThreads.ioScheduler)
            .a(executionThreads.mainScheduler)
            .e { subscribeToFileStats() }
        )
    }

    /**
     * Emits the value derived from the sizes of the files that are still pending.
     */
    fun getPendingCount(): l<Int> = subject.f()

    private fun subscribeToFileStats() {
        disposables.a(fileStatsManager
            .uploadableFiles()
            .b(executionThreads.ioScheduler)
            .a(executionThreads.mainScheduler)
            .c { countPendingFiles(it) }
        )
    }

    /**
     * Sums the sizes of the files whose status is pending and emits the value derived from that sum.
     */
    private fun countPendingFiles(map: Map<FileIndexEntry.FileStatus, List<FileIndexEntry>>) {
        // Lists from every pending status are merged into one; with no pending files the sum is 0,
        // and that 0 still goes to UploadStatus.count.
        val files = map
            .filter { UploadStatus.isPending(it.key) }
            .map { it.value }
            .flatten()
        val count = files
            .map { fileStatsManager.size(it).toInt() }
            .sum()
        subject.a(UploadStatus.count(count))
    }
}
