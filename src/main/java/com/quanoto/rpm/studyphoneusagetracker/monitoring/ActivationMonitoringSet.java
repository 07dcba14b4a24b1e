/*
 * Groups two monitors, the pause-state monitor and the location-permission monitor, as Record
 * subjects. Each is mapped once in the constructor through a RecordMapper function built from its
 * own table object, and subjects() hands both out as one list.
 */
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

    private final Subject<Record> pauseStateMonitor;
    private final Subject<Record> locationPermissionMonitor;

    public ActivationMonitoringSet(PauseStateMonitor pauseStateMonitor,
                                   LocationPermissionMonitor locationPermissionMonitor) {
        // The fields keep the mapped subjects, not the monitors passed in, so every value they
        // emit has already gone through the table's mapper.
        this.pauseStateMonitor = pauseStateMonitor.map(RecordMapper.toFunction(new DataPausedTable()));
        this.locationPermissionMonitor = locationPermissionMonitor.map(RecordMapper.toFunction(new PermissionsTable()));
    }

    @Override
    public Collection<Subject> subjects() {
        // Copying into an ArrayList gives callers a resizable list, unlike the fixed-size
        // Arrays.asList lists returned by the other sets.
        return new ArrayList<>(Arrays.asList(
                pauseStateMonitor,
                locationPermissionMonitor));
    }
}
