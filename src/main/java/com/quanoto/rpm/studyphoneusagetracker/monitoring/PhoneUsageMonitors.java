/*
 * Converts seven phone sensor and usage sources into record streams and presents them as one
 * collection. The constructor maps each source once through RecordMapper with the table that
 * matches its data, so every stored subject emits Record values. subjects() then returns the seven
 * in a fixed order.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring;

import com.quanoto.rpm.datastoragemodule.api.labels.Record;
import com.quanoto.rpm.datastoragemodule.api.labels.RecordMapper;
import com.quanoto.rpm.monitoring.Subject;
import com.quanoto.rpm.monitoring.SubjectCollection;
import com.quanoto.rpm.monitoring.sources.LightSource;
import com.quanoto.rpm.studyphoneusagetracker.database.AccelerometerSummaryTable;
import com.quanoto.rpm.studyphoneusagetracker.database.AppUsageTable;
import com.quanoto.rpm.studyphoneusagetracker.database.NetworkStatusTable;
import com.quanoto.rpm.studyphoneusagetracker.database.ScreenUsageTable;
import com.quanoto.rpm.studyphoneusagetracker.database.SensorTables.AccelerometerTable;
import com.quanoto.rpm.studyphoneusagetracker.database.SensorTables.LightTable;
import com.quanoto.rpm.studyphoneusagetracker.database.SensorTables.ProximityTable;
import com.quanoto.rpm.studyphoneusagetracker.usage.UsageEventSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * The fields hold the already mapped subjects rather than the raw sources, so callers only ever
 * see Record values.
 */
public class PhoneUsageMonitors extends SubjectCollection {

    private final Subject<Record> accelerometerMonitor;
    private final Subject<Record> accelerometerSummaryMonitor;
    private final Subject<Record> lightMonitor;
    private final Subject<Record> proximityMonitor;
    private final Subject<Record> screenStateMonitor;
    private final Subject<Record> connectivityStateMonitor;
    private final Subject<Record> usageEventMonitor;

    /**
     * The proximity source arrives as a SensorDataNormalizer and the light source as a
     * LightSource. Only the parameter name ties each to its role, while the table chosen on each
     * mapping line decides how its values become records.
     */
    public PhoneUsageMonitors(AccelerometerMonitor accelerometerMonitor,
                              AccelerometerSummaryMonitor accelerometerSummaryMonitor,
                              LightSource lightMonitor,
                              SensorDataNormalizer proximityMonitor,
                              ScreenStateMonitor screenStateMonitor,
                              ConnectivityStateMonitor connectivityStateMonitor,
                              UsageEventSource usageEventMonitor) {
        // Each map call wraps its source in a new Subject. A fresh table instance per source is
        // passed to RecordMapper.toFunction, which turns each emitted value into a Record for that
        // table.
        this.accelerometerMonitor = accelerometerMonitor.map(RecordMapper.toFunction(new AccelerometerTable()));
        this.accelerometerSummaryMonitor = accelerometerSummaryMonitor.map(RecordMapper.toFunction(new AccelerometerSummaryTable()));
        this.lightMonitor = lightMonitor.map(RecordMapper.toFunction(new LightTable()));
        this.proximityMonitor = proximityMonitor.map(RecordMapper.toFunction(new ProximityTable()));
        this.screenStateMonitor = screenStateMonitor.map(RecordMapper.toFunction(new ScreenUsageTable()));
        this.connectivityStateMonitor = connectivityStateMonitor.map(RecordMapper.toFunction(new NetworkStatusTable()));
        this.usageEventMonitor = usageEventMonitor.map(RecordMapper.toFunction(new AppUsageTable()));
    }

    @Override
    public Collection<Subject> subjects() {
        // A new ArrayList is built on every call, so callers may modify the result without
        // touching the fields. The order is accelerometer, accelerometer summary, light,
        // proximity, screen, connectivity, then app usage.
        return new ArrayList<>(Arrays.asList(accelerometerMonitor, accelerometerSummaryMonitor, lightMonitor, proximityMonitor, screenStateMonitor, connectivityStateMonitor, usageEventMonitor));
    }


}
