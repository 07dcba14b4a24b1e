/*
 * Emits the results one at a time, in list order, on the shared subject. An empty list emits
 * nothing.
 */
package com.quanoto.rpm.studyphoneusagetracker.audio.analysis

class MfccResultPublisher(private val subject: io.reactivex.subjects.PublishSubject<MfccResult>) {

    fun publish(results: List<MfccResult>) {
        for (result in results) {
            subject.onNext(result)
        }
    }
}
