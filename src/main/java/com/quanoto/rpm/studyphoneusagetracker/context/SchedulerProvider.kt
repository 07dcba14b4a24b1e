/*
 * Holds three RxJava schedulers in one place: a single shared worker thread, the I/O pool, and the
 * Android main thread.
 */
package com.quanoto.rpm.studyphoneusagetracker.context

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SchedulerProvider {
    val singleScheduler: Scheduler = Schedulers.single()
    val ioScheduler: Scheduler = Schedulers.io()
    val mainScheduler: Scheduler = AndroidSchedulers.mainThread()
}
