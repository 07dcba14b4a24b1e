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
 * Bundles the seven phone-usage sources. Each one is bound to its own storage table at
 * construction, so records from one source never reach another source's table.
 */
public class PhoneUsageMonitors extends SubjectCollection {

    private final Subject<Record> usageMonitor;
    private final Subject<Record> batteryMonitor;
    private final Subject<Record> networkMonitor;
    private final Subject<Record> wifiMonitor;
    private final Subject<Record> timerMonitor;
    private final Subject<Record> pauseMonitor;
    private final Subject<Record> appMonitor;

    public PhoneUsageMonitors(AccelerometerMonitor usageMonitor,
                              AccelerometerSummaryMonitor batteryMonitor,
                              LightSource networkMonitor,
                              SensorDataNormalizer wifiMonitor,
                              ScreenStateMonitor timerMonitor,
                              ConnectivityStateMonitor pauseMonitor,
                              UsageEventSource appMonitor) {
        // Pairings follow the parameter types, not the field names: accelerometer to
        // AccelerometerTable, summary to AccelerometerSummaryTable, light to LightTable,
        // normalizer to ProximityTable, screen to ScreenUsageTable, connectivity to
        // NetworkStatusTable, usage events to AppUsageTable.
        this.usageMonitor = usageMonitor.map(RecordMapper.toFunction(new AccelerometerTable()));
        this.batteryMonitor = batteryMonitor.map(RecordMapper.toFunction(new AccelerometerSummaryTable()));
        this.networkMonitor = networkMonitor.map(RecordMapper.toFunction(new LightTable()));
        this.wifiMonitor = wifiMonitor.map(RecordMapper.toFunction(new ProximityTable()));
        this.timerMonitor = timerMonitor.map(RecordMapper.toFunction(new ScreenUsageTable()));
        this.pauseMonitor = pauseMonitor.map(RecordMapper.toFunction(new NetworkStatusTable()));
        this.appMonitor = appMonitor.map(RecordMapper.toFunction(new AppUsageTable()));
    }

    @Override
    public Collection<Subject> subjects() {
        // Returns a new list on every call, so callers may add or remove entries without changing
        // this set. The order is fixed and matches the field order.
        return new ArrayList<>(Arrays.asList(usageMonitor, batteryMonitor, networkMonitor, wifiMonitor, timerMonitor, pauseMonitor, appMonitor));
    }


}
