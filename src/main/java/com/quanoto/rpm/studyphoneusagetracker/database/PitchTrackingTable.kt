/*
 * Maps each PitchAnalysisResult to one row of the pitch_tracking table: the table passes its name
 * and CREATE statement to BaseTable, and createRecord wraps each result in a PitchTrackingEntry
 * that lists four column values. Column names appear as literals both in the DDL and in the
 * entry's columnNames, so the two must be edited together.
 */
package com.quanoto.rpm.studyphoneusagetracker.database

import com.quanoto.rpm.datastoragemodule.api.labels.BaseTable
import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind
import com.quanoto.rpm.studyphoneusagetracker.audio.swipe.PitchAnalysisResult
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MaskedColumnTable

class PitchTrackingTable :  BaseTable<PitchTrackingTable.PitchTrackingEntry, PitchAnalysisResult>(
    DatabaseKind.General ,
    "pitch_tracking",
    "CREATE TABLE IF NOT EXISTS pitch_tracking " +
            " (" +
            "segment INTEGER, " +
            "ms_in_segment INTEGER, " +
            "f0 REAL, " +
            "voicing_strength REAL" +
            ");"
)
{
    class PitchTrackingEntry(
        entity: PitchAnalysisResult,
        dbTable: PitchTrackingTable
    ) : MaskedColumnTable<PitchTrackingTable, PitchAnalysisResult>(
        entity = entity,
        dbTable = dbTable,
        columnNames = arrayOf("segment","ms_in_segment","f0","voicing_strength"
    )
    ) {

        /**
         * Values follow the columnNames order, so pitch goes into the f0 column and
         * voicingStrength into voicing_strength.
         */
        override fun createRecord(entity: PitchAnalysisResult): List<Any> {
            return listOf(
                entity.segmentId,
                entity.msInSegment,
                entity.pitch,
                entity.voicingStrength
            )
        }

        override fun getSql(): Array<String> {
            return arrayOf()
        }

    }

    /**
     * Each call builds a new entry bound to this table instance.
     */
    override fun createRecord(entity: PitchAnalysisResult): PitchTrackingEntry = PitchTrackingEntry(entity = entity, dbTable = this)

    companion object {

    }
}
