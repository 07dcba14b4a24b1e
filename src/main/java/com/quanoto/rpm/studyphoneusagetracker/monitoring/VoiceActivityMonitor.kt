/*
 * Relays VoiceActivity values from the observable given at construction into the subject supplied
 * to startSource, unchanged by transform. startSource subscribes VoiceActivityForwarder, which
 * calls onNext for each value, and onStop disposes that subscription if it is still active.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring

import android.content.Context
import com.quanoto.rpm.monitoring.RxSubject
import com.quanoto.rpm.studyphoneusagetracker.audio.vad.VoiceActivity
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

class VoiceActivityMonitor(voiceActivityDetectionObservable: Observable<VoiceActivity>) : RxSubject<VoiceActivity, VoiceActivity>() {

    private val voiceActivity = voiceActivityDetectionObservable
    /**
     * Already disposed before any start, which makes onStop a no-op in that case.
     */
    private var subscription: Disposable = Disposables.disposed()

    override fun startSource(context: Context, subject: PublishSubject<VoiceActivity>): Boolean {
        subscription = voiceActivity.subscribe(VoiceActivityForwarder(subject))

        return true
    }

    override fun transform(observable: Observable<VoiceActivity>): Observable<VoiceActivity> {
        return observable
    }

    override fun onStop() {
        if (!subscription.isDisposed) {
            subscription.dispose()
        }
    }

    /**
     * Consumer adapter; accept forwards each value to the subject.
     */
    private class VoiceActivityForwarder(
        private val subject: PublishSubject<VoiceActivity>
    ) : Consumer<VoiceActivity> {
        override fun accept(t: VoiceActivity) {
            forward(t)
        }

        fun forward(activity: VoiceActivity) {
            subject.onNext(activity)
        }
    }
}
