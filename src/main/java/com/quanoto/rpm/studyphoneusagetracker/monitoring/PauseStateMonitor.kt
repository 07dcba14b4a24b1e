/*
 * Turns the manager's three pause-state streams into MonitoringPause records and pushes them into
 * the subject from startSource, giving each stream its own data type. Each stream is filtered so
 * that only paused states produce a record, carrying the current time and the state's resume time
 * in milliseconds. All three subscriptions share one CompositeDisposable. onStop disposes it and
 * then swaps in a new one, because a disposed CompositeDisposable immediately disposes anything
 * added to it later, which would make a restart drop its subscriptions.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring

import android.content.Context
import com.quanoto.rpm.monitoring.RxSubject
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MonitoringPause
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.subjects.PublishSubject

class PauseStateMonitor(private val monitoringPauseStateManager: MonitoringPauseStateManager) : RxSubject<MonitoringPause, MonitoringPause>() {

    companion object {
        /**
         * All three filters apply the same isPaused test, so a state that is not paused produces
         * no record and resuming is never published here.
         */
        val PauseLocationFilter = object : Predicate<MonitoringPauseStateManager.PauseState> {
            override fun test(pauseState: MonitoringPauseStateManager.PauseState): Boolean {
                return pauseState.isPaused()
            }
        }

        val PausePhoneUsageFilter = object : Predicate<MonitoringPauseStateManager.PauseState> {
            override fun test(pauseState: MonitoringPauseStateManager.PauseState): Boolean {
                return pauseState.isPaused()
            }
        }

        val PauseAmbientNoiseFilter = object : Predicate<MonitoringPauseStateManager.PauseState> {
            override fun test(pauseState: MonitoringPauseStateManager.PauseState): Boolean {
                return pauseState.isPaused()
            }
        }
    }

    private var disposables = CompositeDisposable()


    override fun transform(observable: Observable<MonitoringPause>): Observable<MonitoringPause> {
        return observable
    }

    override fun startSource(context: Context, publishSubject: PublishSubject<MonitoringPause>): Boolean {
        // Location-aware pauses become LOCATION records; for example, a paused state whose
        // resumeTime is one hour ahead gives a record of now and now plus 3,600,000 ms.
        disposables.add(monitoringPauseStateManager.locationAwarePauseStream()
                .filter(PauseLocationFilter)
                .subscribe(Consumer { pauseState ->
                    publishSubject.onNext(MonitoringPause(System.currentTimeMillis(), pauseState.resumeTime.time, MonitoringPause.DataType.LOCATION))
                }))

        // Location-unaware pauses are recorded as PHONE_USAGE.
        disposables.add(monitoringPauseStateManager.locationUnawarePauseStream()
                .filter(PausePhoneUsageFilter)
                .subscribe(Consumer { pauseState ->
                    publishSubject.onNext(MonitoringPause(System.currentTimeMillis(), pauseState.resumeTime.time, MonitoringPause.DataType.PHONE_USAGE))
                }))

        // Audio pauses are recorded as AMBIENT_NOISE.
        disposables.add(monitoringPauseStateManager.audioPauseStream()
                .filter(PauseAmbientNoiseFilter)
                .subscribe(Consumer { pauseState ->
                    publishSubject.onNext(MonitoringPause(System.currentTimeMillis(), pauseState.resumeTime.time, MonitoringPause.DataType.AMBIENT_NOISE))
                }))


        return true
    }

    override fun onStop() {
        disposables.dispose()
        disposables = CompositeDisposable()
    }

}
