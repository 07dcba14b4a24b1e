/*
 * Tracks whether any of three activities (audio recording, nearby, Bluetooth scanning) is running,
 * and publishes a combined idle flag. Each activity has its own boolean subject, set by a
 * start/stop method pair. idleState merges the three subjects into a single stream.
 */
package com.quanoto.rpm.studyphoneusagetracker.injection

import timber.log.Timber
import io.reactivex.Observable
import io.reactivex.functions.Function3
import io.reactivex.subjects.BehaviorSubject

/**
 * Tracks when activities are in progress; idleState emits true only while none of them is running.
 */
class RecordingActivityTracker {
    companion object {
        private val tag = RecordingActivityTracker::class.java.simpleName
    }
    /**
     * Each subject starts at false, so combineLatest can emit as soon as it is subscribed, without
     * waiting for a start/stop call.
     */
    private val audioRecordingSubject = BehaviorSubject.createDefault(false)
    private val nearbySubject = BehaviorSubject.createDefault(false)
    private val bluetoothScanSubject = BehaviorSubject.createDefault(false)
    /**
     * Emits true only when all three flags are false. Repeated values are dropped, so calling
     * onAudioRecordingStarted twice emits only one false. Starts are not counted: two starts
     * followed by one stop reports that source as stopped.
     */
    @JvmField
    val idleState: Observable<Boolean> = Observable.combineLatest(audioRecordingSubject.hide(), nearbySubject.hide(), bluetoothScanSubject.hide(), Function3<Boolean, Boolean, Boolean, Boolean> { audioOn, nearbyOn, bluetoothOn ->
        !audioOn && !nearbyOn && !bluetoothOn
    }).distinctUntilChanged()

    fun onAudioRecordingStarted() {
        Timber.tag(tag).d("audioRecordingStart")
        audioRecordingSubject.onNext(true)
    }
    fun onAudioRecordingStopped() {
        Timber.tag(tag).d("audioRecordingStopped")
        audioRecordingSubject.onNext(false)
    }

    fun onNearbyStarted() {
        Timber.tag(tag).d("nearbyStarted")
        nearbySubject.onNext(true)
    }
    fun onNearbyStopped() {
        Timber.tag(tag).d("nearbyStopped")
        nearbySubject.onNext(false)
    }

    fun onBluetoothScanStarted() {
        Timber.tag(tag).d("bluetoothScanStarted")
        bluetoothScanSubject.onNext(true)
    }
    fun onBluetoothScanStopped() {
        Timber.tag(tag).d("bluetoothScanStopped")
        bluetoothScanSubject.onNext(false)
    }

}
