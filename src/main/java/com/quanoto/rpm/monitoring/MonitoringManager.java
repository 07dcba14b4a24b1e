/*
 * Starts and stops Subjects and keeps MonitoringService running while at least one subject it
 * started is active. startMonitoring starts the service, starts the subject if needed and counts
 * it. stopMonitoring stops a started subject, uncounts it and stops the service when the count
 * reaches zero. Both run under the manager's lock so the count and the service calls stay in step.
 */
package com.quanoto.rpm.monitoring;

import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

import com.quanoto.rpm.monitoring.service.MonitoringService;

import io.reactivex.Observable;

/**
 * Manages monitoring of subjects
 */
public class MonitoringManager {

    private static final String TAG = MonitoringManager.class.getSimpleName();
    private Context context;
    /**
     * Number of subjects this manager has moved from stopped to started and not yet stopped; it
     * drives when the service is stopped.
     */
    private int subjectCount = 0;


    public MonitoringManager(Context context) {
        this.context = context.getApplicationContext();

    }

    public <O> Observable<O> startMonitoring(Subject<O> subject) {
        Timber.tag(TAG).d("startMonitoring");
        // Locking the manager keeps the service start, the isStarted check, the start and the count
        // together, so concurrent callers count it once.
        synchronized (this) {
            context.startService(new Intent(context, MonitoringService.class));
            // A subject that is already started is not counted again, so a second startMonitoring
            // call for it only returns its stream.
            boolean started = subject.isStarted();
            if (!started)
            {
                started = subject.start(context.getApplicationContext());
                if (started) subjectCount++;
                else if (subjectCount == 0) context.stopService(new Intent(context, MonitoringService.class));
                Timber.tag(TAG).d("monitoring added, now monitoring %d subjects", subjectCount);
            }
            // Returns null when the subject could not be started, so callers must check before
            // subscribing.
            return started ? subject.observe() : null;
        }

    }

    public void stopMonitoring(Subject subject) {
        Timber.tag(TAG).d("stopMonitoring");
        synchronized (this) {
            boolean started = subject.isStarted();
            // Only a started subject is stopped and uncounted, so repeated stop calls cannot drive
            // the count lower.
            if (started) {
                subject.stop();
                subjectCount--;
                if (subjectCount == 0) {
                    Timber.tag(TAG).d("Stop Monitoring service, monitoringsubjectscount is zero");
                    context.stopService(new Intent(context, MonitoringService.class));
                }
                Timber.tag(TAG).d("monitoring removed, now monitoring %d subjects", subjectCount);
            }
        }
    }


    /**
     * The observables returned by startMonitoring are discarded here; callers obtain them later
     * through each subject's observe().
     */
    public void startAll(SubjectCollection<?> subjectCollection) {
        for (Subject<?> subject : subjectCollection.subjects())
            startMonitoring(subject);
    }

    public void stopAll(SubjectCollection<?> subjectCollection) {
        for (Subject<?> subject : subjectCollection.subjects())
            stopMonitoring(subject);
    }
}
