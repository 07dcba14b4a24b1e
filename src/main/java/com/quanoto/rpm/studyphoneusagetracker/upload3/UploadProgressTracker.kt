package com.quanoto.rpm.studyphoneusagetracker.upload3

import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry
import com.quanoto.rpm.studyphoneusagetracker.context.SchedulerProvider
import com.quanoto.rpm.studyphoneusagetracker.upload.UploadStatus
import com.quanoto.rpm.studyphoneusagetracker.upload2.UploadResult
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class UploadProgressTracker(
    private val fileStatsManager: UploadStatus,
    fileUploadResultSubject: PublishSubject<UploadResult>,
    private val executionThreads: SchedulerProvider
) {
    private val subject: BehaviorSubject<Int> = BehaviorSubject.create()
    private val disposables = CompositeDisposable()
    private val statsDisposable = SerialDisposable().also { disposables.add(it) }

    init {
        // Reads the stats once at construction, so they are read before any upload result arrives.
        subscribeToFileStats()
        // Every upload result triggers a fresh read of the file stats.
        disposables.add(fileUploadResultSubject
            .subscribeOn(executionThreads.ioScheduler)
            .observeOn(executionThreads.mainScheduler)
            .subscribe { subscribeToFileStats() }
        )
    }

    /**
     * Emits the value derived from the sizes of the files that are still pending.
     */
    fun getPendingCount(): Observable<Int> = subject.hide()

    private fun subscribeToFileStats() {
        statsDisposable.set(fileStatsManager
            .uploadableFiles
            .subscribeOn(executionThreads.ioScheduler)
            .observeOn(executionThreads.mainScheduler)
            .subscribe { countPendingFiles(it) }
        )
    }

    /**
     * Sums the sizes of the files whose status is pending and emits the value derived from that sum.
     */
    private fun countPendingFiles(map: Map<FileIndexEntry.FileStatus, List<FileIndexEntry>>) {
        // Lists from every pending status are merged into one; with no pending files the sum is 0,
        // and that 0 still goes to UploadStatus.bytesToMegabytes.
        val files = map
            .filter { UploadStatus.isUploadable(it.key) }
            .map { it.value }
            .flatten()
        val count = files
            .map { fileStatsManager.fileSize(it) }
            .sum()
        subject.onNext(UploadStatus.bytesToMegabytes(count))
    }
}
