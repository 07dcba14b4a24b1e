/*
 * Hands out Completables that finish after fixed delays: 60 s for audio, 90 s for Bluetooth and
 * 210 s for nearby. Each call makes a new timer, which starts counting only when it is subscribed.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring

import io.reactivex.Completable
import java.util.concurrent.TimeUnit

class StaggeredStartTimers {
    fun getNearbyStartTimer(): Completable {
        return createTimer(NEARBY_STAGGERED_START_SECONDS)
    }

    fun getBluetoothStartTimer(): Completable {
        return createTimer(BLUETOOTH_STAGGERED_START_SECONDS)
    }

    fun getAudioStartTimer(): Completable {
        return createTimer(AUDIO_STAGGERED_START_SECONDS)
    }

    private fun createTimer(labelStartDelay: Long): Completable {
        // Completable.timer runs on RxJava's computation scheduler by default.
        return Completable.timer(labelStartDelay, TimeUnit.SECONDS)
    }

    companion object {
        private const val NEARBY_STAGGERED_START_SECONDS = 210L
        private const val BLUETOOTH_STAGGERED_START_SECONDS = 90L
        private const val AUDIO_STAGGERED_START_SECONDS = 60L
    }
}
