/*
 * Connects the pause screen to MonitoringPauseStateManager for three streams: audio,
 * location-aware and location-unaware. setView subscribes to each pause stream, remembers the
 * latest state, and shows whether the stream is paused along with a resume time. When a stream is
 * not paused, that time is a preview of now plus the last chosen duration. The toggle methods
 * pause with the stored duration or resume, and the duration setters save the new duration,
 * refresh the preview and restart an active pause. setView must run before the duration setters,
 * since they read the remembered states.
 */
package com.quanoto.rpm.studyphoneusagetracker.presenter;

import com.quanoto.rpm.app.MvpView;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.MonitoringPauseStateManager;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.MonitoringPauseStateManager.PauseState;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MonitoringPausePresenter extends SubscriptionPresenter<MonitoringPausePresenter.MonitoringPauseView> {

    public interface MonitoringPauseView extends MvpView {

        void showLocationAwarePauseEnabled(boolean locationAwarePauseEnabled);

        void showLocationAwareResumeTime(Date resumeAt);

        void showAudioPauseEnabled(boolean audioPauseEnabled);

        void showAudioResumeTime(Date resumeAt);

        void showLocationUnawarePauseEnabled(boolean locationUnawarePauseEnabled);

        void showLocationUnawareResumeTime(Date resumeAt);

        void showAudioPauseDuration(long pauseDurationSeconds);

        void showLocationAwarePauseDuration(long pauseDuration);

        void showLocationUnawarePauseDuration(long pauseDuration);
    }

    /**
     * Fallback used whenever no duration has been stored yet: 3600 seconds.
     */
    private static final long pauseDurationSeconds = TimeUnit.HOURS.toSeconds(1);

    private final MonitoringPauseStateManager pauseStateManager;
    private final io.reactivex.Scheduler ioScheduler;
    private final io.reactivex.Scheduler mainScheduler;
    private final PreferenceStore preferences;

    /**
     * Latest states seen from the streams. They are null until the first emission after setView,
     * and the duration setters read them to decide whether to re-pause.
     */
    private PauseState locationUnawarePauseState;
    private PauseState locationAwarePauseState;
    private PauseState audioPauseState;

    public MonitoringPausePresenter(MonitoringPauseStateManager pauseStateManager,
                                    io.reactivex.Scheduler ioScheduler,
                                    io.reactivex.Scheduler mainScheduler,
                                    PreferenceStore preferences) {
        this.pauseStateManager = pauseStateManager;
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
        this.preferences = preferences;
    }

    @Override
    public void setView(MonitoringPauseView view) {
        super.setView(view);
        // Streams are subscribed on the IO scheduler and observed on the main one, so view calls
        // happen on the main thread. Because the subjects replay their latest state, the view is
        // filled as soon as these first emit.
        addSubscription(pauseStateManager.audioPauseStream()
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(pauseState -> onAudioPauseChanged(pauseState)));
        addSubscription(pauseStateManager.locationAwarePauseStream()
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(pauseState -> onLocationAwarePauseChanged(pauseState)));
        addSubscription(pauseStateManager.locationUnawarePauseStream()
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(pauseState -> onLocationUnawarePauseChanged(pauseState)));
    }

    /**
     * The state is stored before the view is updated, so a later duration change sees whether
     * audio is paused.
     */
    private void onAudioPauseChanged(PauseState audioPauseState) {
        this.audioPauseState = audioPauseState;
        getView().showAudioPauseEnabled(audioPauseState.isPaused());
        getView().showAudioResumeTime(audioResumeTime(audioPauseState));
    }

    private void onLocationAwarePauseChanged(PauseState locationAwarePauseState) {
        this.locationAwarePauseState = locationAwarePauseState;
        getView().showLocationAwarePauseEnabled(locationAwarePauseState.isPaused());
        getView().showLocationAwareResumeTime(locationAwareResumeTime(locationAwarePauseState));
    }

    private void onLocationUnawarePauseChanged(PauseState locationUnawarePauseState) {
        this.locationUnawarePauseState = locationUnawarePauseState;
        getView().showLocationUnawarePauseEnabled(locationUnawarePauseState.isPaused());
        getView().showLocationUnawareResumeTime(locationUnawareResumeTime(locationUnawarePauseState));
    }

    public void setLocationUnawarePause(boolean enabled) {
        if (enabled) {
            // Uses the last chosen duration, or one hour if none is stored. The manager then emits
            // the paused state, which returns through the setView subscription to update the view.
            pauseStateManager.pauseLocationUnaware(preferences
                    .getLastLocationUnawareMonitoringPauseDuration(pauseDurationSeconds));
        } else {
            pauseStateManager.resumeLocationUnaware();
        }
    }

    public void setLocationAwarePause(boolean enabled) {
        if (enabled) {
            pauseStateManager.pauseLocationAware(preferences
                    .getLastLocationAwareMonitoringPauseDuration(pauseDurationSeconds));
        } else {
            pauseStateManager.resumeLocationAware();
        }
    }

    public void setAudioPause(boolean enabled) {
        if (enabled) {
            pauseStateManager.pauseAudio(preferences
                    .getLastAudioMonitoringPauseDuration(pauseDurationSeconds));
        } else {
            pauseStateManager.resumeAudio();
        }
    }



    /**
     * Passes the stored duration, or 3600 if none is stored, to the view without changing any
     * state.
     */
    public void showAudioPauseDuration() {
        getView().showAudioPauseDuration(preferences.getLastAudioMonitoringPauseDuration(pauseDurationSeconds));
    }

    public void showLocationAwarePauseDuration() {
        getView().showLocationAwarePauseDuration(preferences.getLastLocationAwareMonitoringPauseDuration(pauseDurationSeconds));
    }

    public void showLocationUnawarePauseDuration() {
        getView().showLocationUnawarePauseDuration(preferences.getLastLocationUnawareMonitoringPauseDuration(pauseDurationSeconds));
    }

    /**
     * Saves the duration and shows now plus it as the preview. If audio is already paused,
     * pauseAudio restarts the pause from now. For example, with 7200 seconds the end moves to two
     * hours from this call, not from the original start.
     */
    public void setAudioPauseDuration(long pauseDuration) {
        preferences.setLastAudioMonitoringPauseDuration(pauseDuration);
        getView().showAudioResumeTime(nowPlusSeconds(pauseDuration));
        if (audioPauseState.isPaused()) {
            pauseStateManager.pauseAudio(pauseDuration);
        }
    }

    public void setLocationAwarePauseDuration(long pauseDuration) {
        preferences.setLastLocationAwareMonitoringPauseDuration(pauseDuration);
        getView().showLocationAwareResumeTime(nowPlusSeconds(pauseDuration));
        if (locationAwarePauseState.isPaused()) {
            pauseStateManager.pauseLocationAware(pauseDuration);
        }
    }

    public void setLocationUnawarePauseDuration(long pauseDuration) {
        preferences.setLastLocationUnawareMonitoringPauseDuration(pauseDuration);
        getView().showLocationUnawareResumeTime(nowPlusSeconds(pauseDuration));
        if (locationUnawarePauseState.isPaused()) {
            pauseStateManager.pauseLocationUnaware(pauseDuration);
        }
    }

    /**
     * When paused, shows the real end time. Otherwise it shows when a pause started now would end,
     * for example now plus 1800 seconds if that was the last stored duration.
     */
    private Date audioResumeTime(PauseState pauseState) {
        if (pauseState.isPaused()) {
            return pauseState.getResumeTime();
        } else {
            return nowPlusSeconds(preferences
                    .getLastAudioMonitoringPauseDuration(pauseDurationSeconds));
        }
    }

    private Date locationUnawareResumeTime(PauseState pauseState) {
        if (pauseState.isPaused()) {
            return pauseState.getResumeTime();
        } else {
            return nowPlusSeconds(preferences
                    .getLastLocationUnawareMonitoringPauseDuration(pauseDurationSeconds));
        }
    }

    private Date locationAwareResumeTime(PauseState pauseState) {
        if (pauseState.isPaused()) {
            return pauseState.getResumeTime();
        } else {
            return nowPlusSeconds(preferences
                    .getLastLocationAwareMonitoringPauseDuration(pauseDurationSeconds));
        }
    }

    /**
     * Uses the same Calendar arithmetic as the manager's futureTimeMillis, so a preview matches
     * the end time a pause would get if started at once.
     */
    private Date nowPlusSeconds(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, (int) seconds);
        long timeInMillis = calendar.getTimeInMillis();
        return new Date(timeInMillis);
    }

}
