/*
 * Bundles six monitors as Record subjects: Bluetooth scans, Wi-Fi scans, Wi-Fi connection, time
 * zone, location and time sync. Each is mapped once in the constructor through a RecordMapper
 * function built from its own table object. subjects() hands the mapped subjects out as one list.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring;

import com.quanoto.rpm.monitoring.SubjectCollection;
import com.quanoto.rpm.monitoring.Subject;
import com.quanoto.rpm.monitoring.sources.WifiConnectionSource;
import com.quanoto.rpm.monitoring.sources.WifiScanSource;
import com.quanoto.rpm.datastoragemodule.api.labels.Record;
import com.quanoto.rpm.datastoragemodule.api.labels.RecordMapper;
import com.quanoto.rpm.studyphoneusagetracker.database.LocationTable;
import com.quanoto.rpm.studyphoneusagetracker.database.ScanBluetoothResultTable;
import com.quanoto.rpm.studyphoneusagetracker.database.ScanResultTable;
import com.quanoto.rpm.studyphoneusagetracker.database.SyncEventsTable;
import com.quanoto.rpm.studyphoneusagetracker.database.TimeZoneTable;
import com.quanoto.rpm.studyphoneusagetracker.database.WifiInfoTable;

import java.util.Arrays;
import java.util.Collection;

public class MonitoringSet extends SubjectCollection {

    /**
     * The fields always hold the mapped subjects, never the raw sources passed to the constructor.
     */
    private final Subject<Record> wifiScanMonitor;
    private final Subject<Record> wifiConnectionMonitor;
    private final Subject<Record> locationMonitor;
    private final Subject<Record> timeZoneMonitor;
    private final Subject<Record> bluetoothScanMonitor;
    private final Subject<Record> timeSyncMonitor;

    public MonitoringSet(BluetoothScanMonitor bluetoothScanMonitor,
                         WifiScanSource wifiScanSource,
                         WifiConnectionSource wifiConnectionSource,
                         TimeZoneMonitor timeZoneMonitor,
                         LocationMonitor locationMonitor,
                         TimeSyncMonitor timeSyncMonitor) {
        this.bluetoothScanMonitor = bluetoothScanMonitor.map(RecordMapper.toFunction(new ScanBluetoothResultTable()));
        this.wifiScanMonitor = wifiScanSource.map(RecordMapper.toFunction(new ScanResultTable()));
        this.wifiConnectionMonitor = wifiConnectionSource.map(RecordMapper.toFunction(new WifiInfoTable()));
        this.timeZoneMonitor = timeZoneMonitor.map(RecordMapper.toFunction(new TimeZoneTable()));
        // Location is the one input not mapped directly: the result of the monitor's getMonitor()
        // is mapped instead.
        this.locationMonitor = locationMonitor.getMonitor().map(RecordMapper.toFunction(new LocationTable()));
        this.timeSyncMonitor = timeSyncMonitor.map(RecordMapper.toFunction(new SyncEventsTable()));
    }

    @Override
    public Collection<Subject> subjects() {
        // Arrays.asList returns a fixed-size list, so add and remove throw
        // UnsupportedOperationException. The list order differs from the constructor's parameter
        // order, which matters only to callers that depend on list position.
        return Arrays.asList(
                wifiScanMonitor,
                wifiConnectionMonitor,
                timeZoneMonitor,
                bluetoothScanMonitor,
                locationMonitor,
                timeSyncMonitor);
    }
}
