/*
 * Writes each MfccResult as one mfcc row. createRecord wraps a result in an MfccRecord, whose
 * toColumnValues lists twelve fields in the same order as the column names handed to
 * MaskedColumnTable and the CREATE TABLE statement.
 */
package com.quanoto.rpm.studyphoneusagetracker.database

import com.quanoto.rpm.datastoragemodule.api.labels.BaseTable
import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind
import com.quanoto.rpm.studyphoneusagetracker.audio.analysis.MfccResult
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MaskedColumnTable

/**
 * The first four columns (segment, the second range and mfcc) are INTEGER, and the eight
 * statistics are REAL.
 */
class MfccTable() : BaseTable<MfccTable.MfccRecord, MfccResult>(
    DatabaseKind.General,
    "mfcc",
    "CREATE TABLE IF NOT EXISTS mfcc " +
            " (segment INTEGER, second_in_segment_begin INTEGER, second_in_segment_end INTEGER, mfcc INTEGER, " +
            "mean_mfcc REAL, min_mfcc REAL, max_mfcc REAL, std_mfcc REAL, mean_delmfcc REAL, min_delmfcc REAL, " +
            "max_delmfcc REAL, std_delmfcc REAL);") {

    override fun createRecord(entity: MfccResult): MfccRecord =
        MfccRecord(entity, this)

    class MfccRecord(entity: MfccResult, dbTable: MfccTable) :
        MaskedColumnTable<MfccTable, MfccResult>(
            entity,
            dbTable,
            "segment", "second_in_segment_begin", "second_in_segment_end", "mfcc", "mean_mfcc", "min_mfcc",
            "max_mfcc", "std_mfcc", "mean_delmfcc", "min_delmfcc", "max_delmfcc", "std_delmfcc"
        ) {

        // The mean, min, max and std fields fill the columns ending in _mfcc, and the delta fields
        // fill the matching columns ending in _delmfcc. Swapping two entries would store values
        // under the wrong column names.
        override fun toColumnValues(entity: MfccResult): List<Any?> = listOf(
            entity.segment,
            entity.secondInSegmentBegin,
            entity.secondInSegmentEnd,
            entity.mfcc,
            entity.mean,
            entity.min,
            entity.max,
            entity.std,
            entity.deltaMean,
            entity.deltaMin,
            entity.deltaMax,
            entity.deltaStd
        )

        override fun getSql() = arrayOf<String>()

    }

    companion object MfccCompanion

}
