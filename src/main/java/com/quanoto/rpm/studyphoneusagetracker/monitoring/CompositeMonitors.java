/*
 * Groups four monitor collections (location-aware, phone usage, audio and activation) into one
 * collection. Getters hand out each group on its own, while subjects() flattens all four into a
 * single list of subjects.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring;

import com.quanoto.rpm.monitoring.Subject;
import com.quanoto.rpm.monitoring.SubjectCollection;

import java.util.ArrayList;
import java.util.Collection;

/**
 * As a SubjectCollection it can stand wherever one collection is expected, and callers that use
 * only the base type see just the flattened subjects.
 */
public class CompositeMonitors extends SubjectCollection {
    private final MonitoringSet locationAwareMonitors;
    private final PhoneUsageMonitors usageMonitors;
    private final StudyMonitoringSet audioMonitors;
    private final ActivationMonitoringSet activationMonitors;

    public CompositeMonitors(MonitoringSet locationAwareMonitors, PhoneUsageMonitors usageMonitors, StudyMonitoringSet audioMonitors, ActivationMonitoringSet activationMonitors) {
        this.locationAwareMonitors = locationAwareMonitors;
        this.usageMonitors = usageMonitors;
        this.audioMonitors = audioMonitors;
        this.activationMonitors = activationMonitors;
    }

    public MonitoringSet getLocationAwareMonitors() {
        return locationAwareMonitors;
    }

    public PhoneUsageMonitors getUsageMonitors() {
        return usageMonitors;
    }

    public StudyMonitoringSet getAudioMonitors() {
        return audioMonitors;
    }

    /**
     * Returns the activation set typed as the base SubjectCollection, so callers reach only its
     * subjects and none of the ActivationMonitoringSet members.
     */
    public SubjectCollection getActivationMonitors() {
        return activationMonitors;
    }

    @Override
    public Collection<Subject> subjects() {
        // Order is usage, location-aware, audio, activation, which differs from the constructor
        // order. Each part is copied, so later edits to the result do not touch the parts.
        Collection<Subject> subjects = new ArrayList<>();
        subjects.addAll(new ArrayList<>(usageMonitors.subjects()));
        subjects.addAll(new ArrayList<>(locationAwareMonitors.subjects()));
        subjects.addAll(new ArrayList<>(audioMonitors.subjects()));
        subjects.addAll(new ArrayList<>(activationMonitors.subjects()));

        return subjects;
    }

}
