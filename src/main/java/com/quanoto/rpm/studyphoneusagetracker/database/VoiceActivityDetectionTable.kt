/*
 * Saves VoiceActivity spans in voice_activity_detection, one row per span holding the segment id
 * and the begin and end values, all INTEGER. The table name and DDL are literals passed to
 * BaseTable, and VoiceActivityDetectionEntry repeats the three column names, so both must change
 * together. The table's createRecord wraps each activity in a new entry.
 */
package com.quanoto.rpm.studyphoneusagetracker.database

import com.quanoto.rpm.datastoragemodule.api.labels.BaseTable
import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind
import com.quanoto.rpm.studyphoneusagetracker.audio.vad.VoiceActivity
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MaskedColumnTable

class VoiceActivityDetectionTable : BaseTable<VoiceActivityDetectionTable.VoiceActivityDetectionEntry, VoiceActivity>(
        DatabaseKind.General ,
        "voice_activity_detection",
        "CREATE TABLE IF NOT EXISTS voice_activity_detection " +
                " (" +
                "segment INTEGER, " +
                "begin_voice INTEGER, " +
                "end_voice INTEGER" +
                ");"
    )
{
    class VoiceActivityDetectionEntry(
                entity: VoiceActivity,
                dbTable: VoiceActivityDetectionTable
            ) : MaskedColumnTable<VoiceActivityDetectionTable, VoiceActivity>(
                entity = entity,
                dbTable = dbTable,
                columnNames = arrayOf("segment","begin_voice","end_voice")
            ) {

                /**
                 * Values follow the columnNames order: the segment id, then begin into begin_voice
                 * and end into end_voice.
                 */
                override fun createRecord(entity: VoiceActivity): List<Any> {
                    return listOf(
                        entity.segmentId,
                        entity.begin,
                        entity.end
                    )
                }

                /**
                 * Returns an empty array, as PitchTrackingEntry does.
                 */
                override fun getSql(): Array<String> {
                    return arrayOf()
                }

            }

    override fun createRecord(entity: VoiceActivity): VoiceActivityDetectionEntry = VoiceActivityDetectionEntry(entity = entity, dbTable = this)

    companion object {

    }
}
