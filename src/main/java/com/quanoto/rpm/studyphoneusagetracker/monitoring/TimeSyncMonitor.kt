/*
 * Forwards TimeSyncEvent items from a constructor-supplied observable to the subject passed to
 * startSource, with an identity transform. The subscription is held in a CompositeDisposable
 * rather than in a single field.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring

import android.content.Context
import com.quanoto.rpm.monitoring.RxSubject
import com.quanoto.rpm.studyphoneusagetracker.timesync.TimeSyncEvent
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

class TimeSyncMonitor(timeSyncEvents: Observable<TimeSyncEvent>) : RxSubject<TimeSyncEvent, TimeSyncEvent>() {
    private val timeSyncEvents: Observable<TimeSyncEvent> = timeSyncEvents
    private val subscriptions = CompositeDisposable()

    override fun startSource(context: Context, subject: PublishSubject<TimeSyncEvent>): Boolean {
        subscriptions.add(timeSyncEvents.subscribe(TimeSyncForwarder(subject)))

        return true
    }

    override fun onStop() {
        // clear disposes every held subscription but leaves the composite usable, so startSource
        // can add a new one after a stop.
        subscriptions.clear()
    }

    override fun transform(observable: Observable<TimeSyncEvent>): Observable<TimeSyncEvent> {
        return observable
    }

    /**
     * Consumer whose accept calls the subject's onNext for each event.
     */
    private class TimeSyncForwarder(
        private val subject: PublishSubject<TimeSyncEvent>
    ) : Consumer<TimeSyncEvent> {
        override fun accept(t: TimeSyncEvent) {
            forward(t)
        }

        fun forward(event: TimeSyncEvent) {
            subject.onNext(event)
        }
    }
}
