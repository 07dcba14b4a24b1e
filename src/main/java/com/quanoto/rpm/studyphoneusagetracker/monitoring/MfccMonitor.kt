/*
 * Bridges MFCC frames from an upstream observable into the subject passed to startSource, with no
 * transformation. startSource subscribes MfccForwarder, which hands every MfccResult to onNext;
 * onStop disposes that subscription.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring

import android.content.Context
import com.quanoto.rpm.monitoring.RxSubject
import com.quanoto.rpm.studyphoneusagetracker.audio.analysis.MfccResult
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

class MfccMonitor(mfccSubject: Observable<MfccResult>) : RxSubject<MfccResult, MfccResult>() {

    private val mfccFrames = mfccSubject
    /**
     * A disposed placeholder until startSource runs, which keeps onStop harmless before a start.
     */
    private var subscription: Disposable = Disposables.disposed()

    override fun startSource(context: Context, subject: PublishSubject<MfccResult>): Boolean {
        subscription = mfccFrames.subscribe(MfccForwarder(subject))

        return true
    }

    override fun transform(observable: Observable<MfccResult>): Observable<MfccResult> {
        return observable
    }

    override fun onStop() {
        if (!subscription.isDisposed) {
            subscription.dispose()
        }
    }

    /**
     * Wraps the subject as a Consumer; accept delegates to forward.
     */
    private class MfccForwarder(
        private val subject: PublishSubject<MfccResult>
    ) : Consumer<MfccResult> {
        override fun accept(t: MfccResult) {
            forward(t)
        }

        fun forward(result: MfccResult) {
            subject.onNext(result)
        }
    }
}
