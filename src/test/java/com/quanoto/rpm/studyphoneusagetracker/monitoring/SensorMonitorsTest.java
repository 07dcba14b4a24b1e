package com.quanoto.rpm.studyphoneusagetracker.monitoring;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.quanoto.rpm.commons.utils.GeoUtil;
import com.quanoto.rpm.datastoragemodule.api.geo.point.GeoPoint;
import com.quanoto.rpm.monitoring.MonitoringManager;
import com.quanoto.rpm.monitoring.SensorEventData;
import com.quanoto.rpm.monitoring.Subject;
import com.quanoto.rpm.studyphoneusagetracker.di.factory.MonitoringModule;
import com.quanoto.rpm.studyphoneusagetracker.util.PermissionChecker;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MonitoringBatch;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.PublishSubject;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SensorMonitorsTest {
    private static final long SECOND = 1_000_000_000L;
    private Context context;
    private SensorManager sensorManager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    private Sensor addSensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensorManager).addSensor(sensor);
        return sensor;
    }

    private void send(Sensor sensor, long timestamp, float... values) {
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(timestamp).setValues(values).build());
    }

    @Test
    public void accelerometerSummarisesFiveSecondWindowsAndForwardsOnlyMovingOnes() {
        Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
        PublishSubject<MonitoringBatch> summaries = PublishSubject.create();
        TestObserver<MonitoringBatch> batches = summaries.test();
        TestObserver<SensorEventData> raw = new MonitoringManager(context)
                .startMonitoring(new AccelerometerMonitor(summaries)).test();

        // window 1 (0..5 s): the phone moves
        send(accelerometer, 0, 0f, 0f, 9.81f);
        send(accelerometer, SECOND, 3f, 0f, 9.81f);
        send(accelerometer, 4 * SECOND, 0f, 4f, 9.81f);
        // window 2 (5..10 s): it lies still; the 5 s event closes window 1
        send(accelerometer, 5 * SECOND, 0f, 0f, 9.81f);
        send(accelerometer, 7 * SECOND, 0f, 0f, 9.81f);
        send(accelerometer, 10 * SECOND, 0f, 0f, 9.81f);

        batches.assertValueCount(2);
        MonitoringBatch first = batches.values().get(0);
        assertEquals(0L, first.getBegin());
        assertEquals(4 * SECOND, first.getEnd());
        assertEquals(Arrays.asList(0f, 3f, 0f), first.getXValues());
        assertEquals(Arrays.asList(SECOND, 3 * SECOND), first.getTimestampDeltas());
        assertEquals(Arrays.asList(5 * SECOND, 7 * SECOND), Arrays.asList(
                batches.values().get(1).getBegin(), batches.values().get(1).getEnd()));
        // only the moving window's samples reach the raw stream
        raw.assertValueCount(3);
        assertEquals(4 * SECOND, raw.values().get(2).getTimestamp());
    }

    @Test
    public void proximityIsScaledByTheSensorsMaximumRange() {
        Sensor proximity = addSensor(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        TestObserver<SensorEventData> values = new MonitoringManager(context)
                .startMonitoring(new SensorDataNormalizer(context)).test();

        send(proximity, 1L, 2.5f);

        assertEquals(0.5f, values.values().get(0).getValues()[0], 0f);
    }

    @Test
    public void everySubscriberGetsTheLocationShiftedOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Subject<Location> shifted = new MonitoringModule().provideScanMonitor(new PermissionChecker(context),
                GeoPoint.DEFAULT, Observable.never()).getMonitor();
        TestObserver<Location> first = shifted.observe().test();
        TestObserver<Location> second = shifted.observe().test();
        shifted.start(context);

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(52.5);
        fix.setLongitude(13.4);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        GeoUtil.LatLng once = GeoUtil.destinationPoint(new GeoUtil.LatLng(52.5, 13.4), GeoPoint.DEFAULT.getLatitude(),
                GeoPoint.DEFAULT.getLongitude(), GeoPoint.DEFAULT.getAltitude());
        for (TestObserver<Location> observer : Arrays.asList(first, second)) {
            assertEquals(once.getLatitude(), observer.values().get(0).getLatitude(), 1e-9);
            assertEquals(once.getLongitude(), observer.values().get(0).getLongitude(), 1e-9);
        }
    }
}
