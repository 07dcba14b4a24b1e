/*
 * Passes SignalEnvelopeResult items from the constructor's observable through to the subject given
 * in startSource, unchanged by transform. The upstream subscription lives only between startSource
 * and onStop; while it is active, SignalEnvelopeForwarder pushes each item to onNext.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring

import android.content.Context
import com.quanoto.rpm.monitoring.RxSubject
import com.quanoto.rpm.studyphoneusagetracker.audio.envelope.SignalEnvelopeResult
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

class SignalEnvelopeMonitor(signalEnvelopeSubject: Observable<SignalEnvelopeResult>) : RxSubject<SignalEnvelopeResult, SignalEnvelopeResult>() {

    private val signalEnvelopes = signalEnvelopeSubject
    /**
     * Begins disposed, so the isDisposed check in onStop skips disposal when nothing was
     * subscribed.
     */
    private var subscription: Disposable = Disposables.disposed()

    override fun startSource(context: Context, subject: PublishSubject<SignalEnvelopeResult>): Boolean {
        subscription = signalEnvelopes.subscribe(SignalEnvelopeForwarder(subject))
        return true
    }

    override fun transform(observable: Observable<SignalEnvelopeResult>): Observable<SignalEnvelopeResult> {
        return observable
    }

    override fun onStop() {
        if (!subscription.isDisposed) {
            subscription.dispose()
        }
    }

    /**
     * Consumer used as the onNext handler of the subscription; forward calls the subject directly.
     */
    private class SignalEnvelopeForwarder(
        private val subject: PublishSubject<SignalEnvelopeResult>
    ) : Consumer<SignalEnvelopeResult> {
        override fun accept(t: SignalEnvelopeResult) {
            forward(t)
        }

        fun forward(result: SignalEnvelopeResult) {
            subject.onNext(result)
        }
    }
}
