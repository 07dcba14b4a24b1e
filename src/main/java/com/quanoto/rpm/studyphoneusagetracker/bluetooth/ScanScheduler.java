/*
 * Repeats timed Bluetooth scans. After the staggered Bluetooth start timer completes, an interval
 * ticks every startDelay seconds. On each tick, if location permission is granted, a scan starts
 * through BluetoothScanner. If it started, a one-shot timer ends it after scanDuration seconds.
 * Starts and stops are reported to RecordingActivityTracker, and stop ends any scan and disposes
 * both subscriptions.
 */
package com.quanoto.rpm.studyphoneusagetracker.bluetooth;

import com.quanoto.rpm.studyphoneusagetracker.injection.RecordingActivityTracker;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.StaggeredStartTimers;
import com.quanoto.rpm.studyphoneusagetracker.util.PermissionChecker;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Runs BLE and bluetooth scans and stopping them after a predetermined scan duration.
 */
public class ScanScheduler
{
    private final io.reactivex.subjects.PublishSubject<DiscoveredDevice> resultSubject;
    private final BluetoothScanner scanner;
    private final PermissionChecker permissionChecker;
    private final RecordingActivityTracker recordingActivityTracker;
    private final StaggeredStartTimers startTimers;
    private final int scanDuration;
    private final int startDelay;

    /**
     * Both disposables start out already disposed, so stop before start, or before the first scan,
     * disposes without a null check.
     */
    private io.reactivex.disposables.Disposable startDisposable = io.reactivex.disposables.Disposables.disposed();
    private io.reactivex.disposables.Disposable timerDisposable = io.reactivex.disposables.Disposables.disposed();

    public ScanScheduler(BluetoothScanner scanner, io.reactivex.subjects.PublishSubject<DiscoveredDevice> subject,
        int scheduleSeconds, int scanDuration, PermissionChecker permissionChecker,
        RecordingActivityTracker recordingActivityTracker, StaggeredStartTimers startTimers)
    {
        this.resultSubject = subject;
        this.scanner = scanner;
        this.scanDuration = scanDuration;
        this.startDelay = scheduleSeconds;
        this.permissionChecker = permissionChecker;
        this.recordingActivityTracker = recordingActivityTracker;
        this.startTimers = startTimers;
    }

    public void start()
    {
        // The interval emits its first tick only after startDelay seconds, not at once. With
        // startDelay 60, ticks arrive at 60 s, 120 s, and so on after the start timer.
        startDisposable = startTimers
            .getBluetoothStartTimer()
            .andThen(Observable.interval(startDelay, TimeUnit.SECONDS))
            .subscribe(this::onTick);
    }

    private void onTick(Long tick)
    {
        // Without permission the tick is skipped, and the next tick checks again.
        if (permissionChecker.hasLocationPermission()) beginScan();
    }

    public void stop()
    {
        endScan();
        startDisposable.dispose();
        timerDisposable.dispose();
    }

    private void beginScan()
    {
        if (scanner.startDiscovery(resultSubject))
        {
            recordingActivityTracker.onBluetoothScanStarted();

            // Replaced on every successful scan, so stop disposes only the latest end-of-scan
            // timer.
            timerDisposable = io.reactivex.Completable.timer(scanDuration, TimeUnit.SECONDS)
                .subscribe(this::endScan);
        }
    }

    private void endScan()
    {
        scanner.stopDiscovery();
        recordingActivityTracker.onBluetoothScanStopped();
    }
}
