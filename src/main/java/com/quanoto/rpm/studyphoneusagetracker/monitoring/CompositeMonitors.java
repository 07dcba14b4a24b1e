package com.quanoto.rpm.studyphoneusagetracker.monitoring;

import com.quanoto.rpm.monitoring.Subject;
import com.quanoto.rpm.monitoring.SubjectCollection;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Flattens four monitoring sets into one subject list, while still exposing each set through its
 * getter.
 */
public class CompositeMonitors extends SubjectCollection {
    private final MonitoringSet locationMonitor;
    private final PhoneUsageMonitors usageMonitors;
    private final StudyMonitoringSet zoneMonitor;
    private final ActivationMonitoringSet screenMonitor;

    public CompositeMonitors(MonitoringSet locationMonitor, PhoneUsageMonitors usageMonitors, StudyMonitoringSet zoneMonitor, ActivationMonitoringSet screenMonitor) {
        this.locationMonitor = locationMonitor;
        this.usageMonitors = usageMonitors;
        this.zoneMonitor = zoneMonitor;
        this.screenMonitor = screenMonitor;
    }

    public MonitoringSet getLocationMonitor() {
        return locationMonitor;
    }

    public PhoneUsageMonitors getUsageMonitors() {
        return usageMonitors;
    }

    public StudyMonitoringSet getZoneMonitor() {
        return zoneMonitor;
    }

    /**
     * Exposed only as a SubjectCollection, so callers cannot reach ActivationMonitoringSet members
     * through this getter.
     */
    public SubjectCollection getScreenMonitor() {
        return screenMonitor;
    }

    @Override
    public Collection<Subject> subjects() {
        // Order is usage, location, zone, screen, which differs from the constructor order. Each
        // part is copied, so later edits to the result do not touch the parts.
        Collection<Subject> subjects = new ArrayList<>();
        subjects.addAll(new ArrayList<>(usageMonitors.subjects()));
        subjects.addAll(new ArrayList<>(locationMonitor.subjects()));
        subjects.addAll(new ArrayList<>(zoneMonitor.subjects()));
        subjects.addAll(new ArrayList<>(screenMonitor.subjects()));

        return subjects;
    }

}
