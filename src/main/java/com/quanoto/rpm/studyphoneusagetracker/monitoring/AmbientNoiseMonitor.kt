/*
 * Forwards AmbientNoiseResult values from an observable given at construction into the subject
 * supplied to startSource, leaving the stream unchanged in transform. A subscription made in
 * startSource carries each result through AmbientNoiseForwarder, and onStop disposes it unless it
 * is already disposed.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring

import android.content.Context
import com.quanoto.rpm.monitoring.RxSubject
import com.quanoto.rpm.studyphoneusagetracker.audio.noise.AmbientNoiseResult
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

class AmbientNoiseMonitor(ambientNoiseSubject: Observable<AmbientNoiseResult>) : RxSubject<AmbientNoiseResult, AmbientNoiseResult>() {

    private val ambientNoise = ambientNoiseSubject
    /**
     * Initialized as disposed, so onStop is a no-op if the monitor never started.
     */
    private var subscription: Disposable = Disposables.disposed()

    override fun startSource(context: Context, subject: PublishSubject<AmbientNoiseResult>): Boolean {
        subscription = ambientNoise.subscribe(AmbientNoiseForwarder(subject))

        return true
    }

    override fun transform(observable: Observable<AmbientNoiseResult>): Observable<AmbientNoiseResult> {
        return observable
    }

    override fun onStop() {
        if (!subscription.isDisposed) {
            subscription.dispose()
        }
    }

    /**
     * Adapts the subject to Consumer so subscribe can push each result to onNext.
     */
    private class AmbientNoiseForwarder(
        private val subject: PublishSubject<AmbientNoiseResult>
    ) : Consumer<AmbientNoiseResult> {
        override fun accept(t: AmbientNoiseResult) {
            forward(t)
        }

        fun forward(result: AmbientNoiseResult) {
            subject.onNext(result)
        }
    }
}
