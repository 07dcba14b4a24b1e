/*
 * Relays pitch analysis results unchanged from an injected stream into the subject from
 * startSource. The subscription is stored so onStop can dispose it; it starts out disposed, so an
 * onStop before startSource does nothing.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring

import android.content.Context
import com.quanoto.rpm.monitoring.RxSubject
import com.quanoto.rpm.studyphoneusagetracker.audio.swipe.PitchAnalysisResult
import io.reactivex.Observable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

class PitchAnalysisMonitor (private val pitchAnalysisResults: Observable<PitchAnalysisResult>) : RxSubject<PitchAnalysisResult, PitchAnalysisResult>() {

    private var subscription = Disposables.disposed()


    override fun transform(observable: Observable<PitchAnalysisResult>): Observable<PitchAnalysisResult> {
        return observable
    }

    override fun startSource(context: Context, publishSubject: PublishSubject<PitchAnalysisResult>): Boolean {
        subscription = pitchAnalysisResults.subscribe(PitchResultForwarder(publishSubject))
        return true
    }

    override fun onStop() {
        if (!subscription.isDisposed) {
            subscription.dispose()
        }
    }

    /**
     * Only values are forwarded through onNext, so completion of the source stream does not
     * complete the subject.
     */
    private class PitchResultForwarder (val subject: PublishSubject<PitchAnalysisResult>) : Consumer<PitchAnalysisResult> {
        override fun accept(t: PitchAnalysisResult) {
            forwardResult(t)
        }

        private fun forwardResult(t: PitchAnalysisResult) {
            subject.onNext(t)
        }
    }
}
