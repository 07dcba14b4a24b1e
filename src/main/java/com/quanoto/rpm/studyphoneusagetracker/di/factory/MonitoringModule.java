/*
 * Supplies the monitoring components: each method builds one new monitor or source from its
 * arguments and a few fixed timings, and the class keeps no state of its own. Timing values are
 * converted to milliseconds with TimeUnit before being passed on, and the Wi-Fi scan period comes
 * from an integer resource read through the Context. Some outputs feed others: the LocationMonitor
 * from provideScanMonitor goes into provideReportBuilder, whose LocationStarter is in turn taken
 * by provideSensorMonitor, so those three must be built in that order. Several monitors take an
 * Observable of SnapshotEvent as their trigger.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.annotation.SuppressLint;
import android.content.Context;

import com.quanoto.rpm.datastoragemodule.api.geo.point.GeoPoint;
import com.quanoto.rpm.monitoring.sources.LightSource;
import com.quanoto.rpm.monitoring.sources.WifiConnectionSource;
import com.quanoto.rpm.monitoring.sources.WifiScanSource;
import com.quanoto.rpm.studyphoneusagetracker.R;
import com.quanoto.rpm.studyphoneusagetracker.audio.analysis.MfccResult;
import com.quanoto.rpm.studyphoneusagetracker.audio.noise.AmbientNoiseResult;
import com.quanoto.rpm.studyphoneusagetracker.audio.swipe.PitchAnalysisResult;
import com.quanoto.rpm.studyphoneusagetracker.audio.vad.VoiceActivity;
import com.quanoto.rpm.studyphoneusagetracker.location.LocationStarter;
import com.quanoto.rpm.studyphoneusagetracker.upload2.SnapshotEvent;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.AccelerometerMonitor;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.AccelerometerSummaryMonitor;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.AmbientNoiseMonitor;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.ConnectivityStateMonitor;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.LocationMonitor;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.LocationPermissionMonitor;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.MfccMonitor;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.MonitoringPauseStateManager;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.PauseStateMonitor;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.PitchAnalysisMonitor;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.ScreenStateMonitor;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.SensorDataNormalizer;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.ThrottledSensorMonitor;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.TimeSyncMonitor;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.TimeZoneMonitor;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.VoiceActivityMonitor;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MonitoringBatch;
import com.quanoto.rpm.studyphoneusagetracker.receiver.BluetoothStateReceiver;
import com.quanoto.rpm.studyphoneusagetracker.receiver.WifiStateReceiver;
import com.quanoto.rpm.studyphoneusagetracker.timesync.TimeSyncEvent;
import com.quanoto.rpm.studyphoneusagetracker.usage.UsageEventSource;
import com.quanoto.rpm.studyphoneusagetracker.usage.UsageMonitor;
import com.quanoto.rpm.studyphoneusagetracker.util.PermissionChecker;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public class MonitoringModule {
    public ScreenStateMonitor provideDefaultCollector() {
        return new ScreenStateMonitor();
    }

    public LightSource provideDebouncer() {
        // The fixed value 200 is passed straight to ThrottledSensorMonitor, and callers see the
        // result only through the LightSource type.
        return new ThrottledSensorMonitor(200L);
    }

    public AccelerometerSummaryMonitor provideStateMonitor(Observable<MonitoringBatch> events) {
        return new AccelerometerSummaryMonitor(events);
    }

    /**
     * Takes the batch stream as a PublishSubject, a type that can also be pushed into, while
     * provideStateMonitor receives only an Observable of the same element type.
     */
    public AccelerometerMonitor provideEventProcessor(PublishSubject<MonitoringBatch> eventBus) {
        return new AccelerometerMonitor(eventBus);
    }

    public WifiScanSource provideScanTimer(Integer frequency) {
        // frequency is read as seconds and converted to milliseconds, so 30 becomes 30000. A null
        // frequency throws a NullPointerException when it is unboxed for toMillis.
        return new WifiScanSource(TimeUnit.SECONDS.toMillis(frequency));
    }

    public WifiConnectionSource provideSecondTimer() {
        // Fixed one-second period, passed on as 1000 milliseconds.
        return new WifiConnectionSource(TimeUnit.SECONDS.toMillis(1));
    }

    /**
     * Each receiver comes with its own BehaviorSubject of Boolean. The two subjects share a type,
     * so only their position in the argument list tells the Wi-Fi one from the Bluetooth one.
     */
    public ConnectivityStateMonitor provideScanCoordinator(WifiStateReceiver wifiStateReceiver, BluetoothStateReceiver btStateReceiver, BehaviorSubject<Boolean> wifiSubject, BehaviorSubject<Boolean> btSubject, Observable<SnapshotEvent> snapshotEvents) {
        return new ConnectivityStateMonitor(wifiStateReceiver, btStateReceiver, wifiSubject, btSubject, snapshotEvents);
    }

    public SensorDataNormalizer provideReceiverHub(Context context) {
        return new SensorDataNormalizer(context);
    }

    public TimeZoneMonitor provideEventSource(Observable<SnapshotEvent> snapshotEmitter) {
        return new TimeZoneMonitor(snapshotEmitter);
    }

    public TimeSyncMonitor provideTimeSyncMonitor(Observable<TimeSyncEvent> syncEvents) {
        return new TimeSyncMonitor(syncEvents);
    }

    public PauseStateMonitor providePauseMonitor(MonitoringPauseStateManager pauseMonitor) {
        return new PauseStateMonitor(pauseMonitor);
    }

    /**
     * The lint suppression silences the missing-permission warning for this method. The
     * PermissionChecker is handed to LocationMonitor together with the other arguments.
     */
    @SuppressLint("MissingPermission")
    public LocationMonitor provideScanMonitor(PermissionChecker configHelper, GeoPoint store, Observable<SnapshotEvent> trigger) {
        // 60 seconds converts to 60000 milliseconds, the first constructor argument of
        // LocationMonitor. The value 104 that follows is passed as given.
        long timer =  TimeUnit.SECONDS.toMillis(60L);
        return new LocationMonitor(timer,
                104,
                configHelper,
                store,
                trigger);
    }

    public Integer provideWifiScanFrequency(Context context) {
        // Reads the wifi_scan_frequency integer resource on every call. The result has the same
        // form as the Integer that provideScanTimer takes and treats as seconds.
        return context.getResources().getInteger(R.integer.wifi_scan_frequency);
    }

    public UsageEventSource provideSensorCoordinator(UsageMonitor sensorSource, PermissionChecker trackingConfig, Observable<SnapshotEvent> trigger) {
        return new UsageEventSource(sensorSource, trackingConfig, trigger);
    }

    public AmbientNoiseMonitor provideAudioSourceMonitor(Observable<AmbientNoiseResult> events) {
        return new AmbientNoiseMonitor(events);
    }

    public MfccMonitor provideAudioRecordMonitor(Observable<MfccResult> events) {
        return new MfccMonitor(events);
    }

    public PitchAnalysisMonitor provideAudioCaptureMonitor(Observable<PitchAnalysisResult> events) {
        return new PitchAnalysisMonitor(events);
    }

    public VoiceActivityMonitor provideAudioFocusMonitor(Observable<VoiceActivity> events) {
        return new VoiceActivityMonitor(events);
    }

    public LocationStarter provideReportBuilder(LocationMonitor scanMonitor,
            PermissionChecker configHelper) {
        // Takes the LocationMonitor built by provideScanMonitor, so a location monitor must exist
        // before this starter can be created.
        return new LocationStarter(scanMonitor, configHelper);
    }

    public LocationPermissionMonitor provideSensorMonitor(PermissionChecker trackingConfig, Observable<SnapshotEvent> snapshotEvents, LocationStarter reportBuilder) {
        // Last link of the location chain. It needs the LocationStarter from provideReportBuilder
        // as well as the snapshot trigger and the permission checker.
        return new LocationPermissionMonitor(trackingConfig, snapshotEvents, reportBuilder);
    }
}
