/*
 * Declares the study database as a Schema built from one new instance of each of twenty table
 * classes, covering sensor, audio, connectivity and sync data, passed in the listed order.
 */
package com.quanoto.rpm.studyphoneusagetracker.database

import com.quanoto.rpm.datastoragemodule.api.labels.Schema

class StudyDatabase : Schema(
    LocationTable(),
    ScanResultTable(),
    TimeZoneTable(),
    WifiInfoTable(),
    SensorTables.AccelerometerTable(),
    AccelerometerSummaryTable(),
    SensorTables.LightTable(),
    SensorTables.ProximityTable(),
    ScanBluetoothResultTable(),
    ScreenUsageTable(),
    PermissionsTable(),
    AppUsageTable(),
    NetworkStatusTable(),
    AmbientNoiseSegmentTable(),
    DataPausedTable(),
    VoiceActivityDetectionTable(),
    MfccTable(),
    PitchTrackingTable(),
    SignalEnvelopeTable(),
    SyncEventsTable()
)
