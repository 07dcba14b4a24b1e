package com.quanoto.rpm.studyphoneusagetracker.monitoring;

import com.quanoto.rpm.monitoring.SubjectCollection;
import com.quanoto.rpm.monitoring.Subject;
import com.quanoto.rpm.datastoragemodule.api.labels.Record;
import com.quanoto.rpm.datastoragemodule.api.labels.RecordMapper;
import com.quanoto.rpm.studyphoneusagetracker.database.DataPausedTable;
import com.quanoto.rpm.studyphoneusagetracker.database.PermissionsTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class ActivationMonitoringSet extends SubjectCollection {

    /**
     * activationMonitor carries pause-state records (DataPausedTable) and sensorMonitor carries
     * location-permission records (PermissionsTable).
     */
    private final Subject<Record> activationMonitor;
    private final Subject<Record> sensorMonitor;

    public ActivationMonitoringSet(PauseStateMonitor pauseState,
                                   LocationPermissionMonitor locationMonitor) {
        this.activationMonitor = pauseState.map(RecordMapper.toFunction(new DataPausedTable()));
        this.sensorMonitor = locationMonitor.map(RecordMapper.toFunction(new PermissionsTable()));
    }

    /**
     * Returns a new ArrayList on each call, so callers may add or remove entries without affecting
     * later calls.
     */
    @Override
    public Collection<Subject> subjects() {
        return new ArrayList<>(Arrays.asList(
                activationMonitor,
                sensorMonitor));
    }
}
