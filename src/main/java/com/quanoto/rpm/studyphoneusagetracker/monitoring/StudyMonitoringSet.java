/*
 * Bundles five monitors as Record subjects: ambient noise, voice activity, MFCC, pitch analysis
 * and signal envelope. Each is mapped once in the constructor through a RecordMapper function made
 * from its own table object. subjects() returns them as one list in constructor order.
 */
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

    private final Subject<Record> ambientNoiseMonitor;
    private final Subject<Record> voiceActivityMonitor;
    private final Subject<Record> mfccMonitor;
    private final Subject<Record> pitchAnalysisMonitor;
    private final Subject<Record> signalEnvelopeMonitor;

    public StudyMonitoringSet(AmbientNoiseMonitor ambientNoiseMonitor,
                              VoiceActivityMonitor voiceActivityMonitor,
                              MfccMonitor mfccMonitor,
                              PitchAnalysisMonitor pitchAnalysisMonitor,
                              SignalEnvelopeMonitor signalEnvelopeMonitor) {
        // Each monitor is paired here with the table whose RecordMapper converts its values, and
        // the pairing is fixed for the life of the set.
        this.ambientNoiseMonitor = ambientNoiseMonitor.map(RecordMapper.toFunction(new AmbientNoiseSegmentTable()));
        this.voiceActivityMonitor = voiceActivityMonitor.map(RecordMapper.toFunction(new VoiceActivityDetectionTable()));
        this.mfccMonitor = mfccMonitor.map(RecordMapper.toFunction(new MfccTable()));
        this.pitchAnalysisMonitor = pitchAnalysisMonitor.map(RecordMapper.toFunction(new PitchTrackingTable()));
        this.signalEnvelopeMonitor = signalEnvelopeMonitor.map(RecordMapper.toFunction(new SignalEnvelopeTable()));
    }

    @Override
    public Collection<Subject> subjects() {
        // This is a fixed-size list from Arrays.asList, so add and remove throw
        // UnsupportedOperationException.
        return Arrays.asList(
                ambientNoiseMonitor,
                voiceActivityMonitor,
                mfccMonitor,
                pitchAnalysisMonitor,
                signalEnvelopeMonitor);
    }
}
