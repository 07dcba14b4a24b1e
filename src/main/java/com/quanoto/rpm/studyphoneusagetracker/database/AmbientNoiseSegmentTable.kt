/*
 * Stores each AmbientNoiseResult as one row of ambient_noise_segment. The table object gives the
 * schema and, via createRecord, wraps a result in a record whose values line up by position with
 * the four column names.
 */
package com.quanoto.rpm.studyphoneusagetracker.database

import com.quanoto.rpm.datastoragemodule.api.labels.BaseTable
import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind
import com.quanoto.rpm.studyphoneusagetracker.audio.noise.AmbientNoiseResult
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MaskedColumnTable

/**
 * db_estimate is the only REAL column; segment, begin and end are INTEGER.
 */
class AmbientNoiseSegmentTable :
    BaseTable<AmbientNoiseSegmentTable.AmbientNoiseSegmentRecord, AmbientNoiseResult>(
    DatabaseKind.General,
    "ambient_noise_segment",
    "CREATE TABLE IF NOT EXISTS ambient_noise_segment " +
            " (segment INTEGER, begin INTEGER, end INTEGER, db_estimate REAL);") {

    override fun createRecord(entity: AmbientNoiseResult): AmbientNoiseSegmentRecord =
        AmbientNoiseSegmentRecord(entity, this)

    class AmbientNoiseSegmentRecord(
        entity: AmbientNoiseResult,
        dbTable: AmbientNoiseSegmentTable
    ) : MaskedColumnTable<AmbientNoiseSegmentTable, AmbientNoiseResult>(
        entity,
        dbTable,
        "segment", "begin", "end", "db_estimate"
    ) {

        // The order must stay segmentId, begin, end, dbEstimate to match the names passed above
        // and the schema.
        override fun toColumnValues(entity: AmbientNoiseResult): List<Any?> = listOf(
            entity.segmentId,
            entity.begin,
            entity.end,
            entity.dbEstimate
        )

        override fun getSql() = arrayOf<String>()

    }

    companion object AmbientNoiseSegmentCompanion

}
