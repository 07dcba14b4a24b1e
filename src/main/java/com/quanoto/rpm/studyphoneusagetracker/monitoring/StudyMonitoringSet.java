package com.quanoto.rpm.studyphoneusagetracker.monitoring;

import com.quanoto.rpm.monitoring.SubjectCollection;
import com.quanoto.rpm.monitoring.Subject;
import com.quanoto.rpm.datastoragemodule.api.labels.Record;
import com.quanoto.rpm.datastoragemodule.api.labels.RecordMapper;
import com.quanoto.rpm.studyphoneusagetracker.database.AmbientNoiseSegmentTable;
import com.quanoto.rpm.studyphoneusagetracker.database.MfccTable;
import com.quanoto.rpm.studyphoneusagetracker.database.PitchTrackingTable;
import com.quanoto.rpm.studyphoneusagetracker.database.SignalEnvelopeTable;
import com.quanoto.rpm.studyphoneusagetracker.database.VoiceActivityDetectionTable;

import java.util.Arrays;
import java.util.Collection;

public class StudyMonitoringSet extends SubjectCollection {

    /**
     * Field names do not follow the monitors they hold. pauseMonitor carries ambient noise
     * segments, locationMonitor voice activity, bluetoothMonitor MFCC, activityMonitor pitch
     * tracking and audioMonitor signal envelope records.
     */
    private final Subject<Record> pauseMonitor;
    private final Subject<Record> locationMonitor;
    private final Subject<Record> bluetoothMonitor;
    private final Subject<Record> activityMonitor;
    private final Subject<Record> audioMonitor;

    /**
     * Each monitor is turned into a Record subject through its table, so the table passed here
     * fixes how that monitor's output is mapped.
     */
    public StudyMonitoringSet(AmbientNoiseMonitor pauseState,
                              VoiceActivityMonitor locationMonitor,
                              MfccMonitor bluetoothMonitor,
                              PitchAnalysisMonitor activityMonitor,
                              SignalEnvelopeMonitor audioMonitor) {
        this.pauseMonitor = pauseState.map(RecordMapper.toFunction(new AmbientNoiseSegmentTable()));
        this.locationMonitor = locationMonitor.map(RecordMapper.toFunction(new VoiceActivityDetectionTable()));
        this.bluetoothMonitor = bluetoothMonitor.map(RecordMapper.toFunction(new MfccTable()));
        this.activityMonitor = activityMonitor.map(RecordMapper.toFunction(new PitchTrackingTable()));
        this.audioMonitor = audioMonitor.map(RecordMapper.toFunction(new SignalEnvelopeTable()));
    }

    /**
     * Arrays.asList gives a fixed-size list, so callers cannot add or remove subjects.
     */
    @Override
    public Collection<Subject> subjects() {
        return Arrays.asList(
                pauseMonitor,
                locationMonitor,
                bluetoothMonitor,
                activityMonitor,
                audioMonitor);
    }
}
