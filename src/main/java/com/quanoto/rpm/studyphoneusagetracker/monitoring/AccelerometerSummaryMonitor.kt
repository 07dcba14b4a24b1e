/*
 * Relays MonitoringBatch summaries from an observable given at construction into the subject
 * passed to startSource, with an identity transform. startSource subscribes a forwarder that calls
 * onNext for each batch, and onStop disposes that subscription.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring

import android.content.Context
import com.quanoto.rpm.monitoring.RxSubject
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MonitoringBatch
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

class AccelerometerSummaryMonitor(
    accelerometerSummaryResults: Observable<MonitoringBatch>
) : RxSubject<MonitoringBatch, MonitoringBatch>() {

    private val summaryResults = accelerometerSummaryResults
    /**
     * Starts as an already-disposed placeholder, so onStop before startSource does nothing.
     */
    private var subscription: Disposable = Disposables.disposed()

    override fun startSource(context: Context, subject: PublishSubject<MonitoringBatch>): Boolean {
        subscription = summaryResults.subscribe(AccelerometerSummaryForwarder(subject))
        // Returns true without checking the subscription.
        return true
    }

    override fun transform(observable: Observable<MonitoringBatch>): Observable<MonitoringBatch> {
        return observable
    }

    override fun onStop() {
        if (!subscription.isDisposed) {
            subscription.dispose()
        }
    }

    /**
     * Consumer whose accept passes each batch to the subject's onNext.
     */
    private class AccelerometerSummaryForwarder(
        private val subject: PublishSubject<MonitoringBatch>
    ) : Consumer<MonitoringBatch> {
        override fun accept(t: MonitoringBatch) {
            forward(t)
        }

        fun forward(batch: MonitoringBatch) {
            subject.onNext(batch)
        }
    }
}
