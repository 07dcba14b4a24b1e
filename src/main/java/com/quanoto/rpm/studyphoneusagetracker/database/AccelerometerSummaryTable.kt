/*
 * Turns each MonitoringBatch of three-axis accelerometer readings into one summary row of the
 * accelerometer_summary table. The table object supplies the schema and, through createRecord,
 * wraps a batch in an AccelerometerSummaryRecord. That record's toColumnValues flattens the batch
 * into values matched by position against the column names it passes to MaskedColumnTable. The
 * schema string, that name list and the value list must keep the same 32 columns in the same
 * order, so adding or moving a column means changing all three together.
 */
package com.quanoto.rpm.studyphoneusagetracker.database

import com.quanoto.rpm.datastoragemodule.api.labels.BaseTable
import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind
import com.quanoto.rpm.datastoragemodule.api.labels.Labeled
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MaskedColumnTable
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MonitoringBatch
import com.quanoto.rpm.studyphoneusagetracker.util.lowerQuartile
import com.quanoto.rpm.studyphoneusagetracker.util.median
import com.quanoto.rpm.studyphoneusagetracker.util.standardDeviation
import com.quanoto.rpm.studyphoneusagetracker.util.upperQuartile

/**
 * Float statistics sit in INTEGER columns as raw bits, so a reader must turn them back with
 * Float.intBitsToFloat rather than use them as numbers; only the timestamp statistics and
 * event_counts are stored as plain integers.
 */
class AccelerometerSummaryTable :
    BaseTable<AccelerometerSummaryTable.AccelerometerSummaryRecord, MonitoringBatch>(
        DatabaseKind.General,
        "accelerometer_summary",
        "CREATE TABLE IF NOT EXISTS accelerometer_summary " +
                " (system_time INTEGER, begin INTEGER, end INTEGER, " +
                "value_0_mean INTEGER, value_0_std INTEGER, value_0_median INTEGER, value_0_q1 INTEGER, value_0_q3 INTEGER, value_0_min INTEGER, value_0_max INTEGER, " +
                "value_1_mean INTEGER, value_1_std INTEGER, value_1_median INTEGER, value_1_q1 INTEGER, value_1_q3 INTEGER, value_1_min INTEGER, value_1_max INTEGER, " +
                "value_2_mean INTEGER, value_2_std INTEGER, value_2_median INTEGER, value_2_q1 INTEGER, value_2_q3 INTEGER, value_2_min INTEGER, value_2_max INTEGER, " +
                "timestamp_mean INTEGER, timestamp_std INTEGER, timestamp_median INTEGER, timestamp_q1 INTEGER, timestamp_q3 INTEGER, timestamp_min INTEGER, timestamp_max INTEGER," +
                " event_counts INTEGER);"
    ), Labeled {

    /**
     * The Labeled label points at the system_time column, which receives the batch's systemTime.
     */
    override val label = "system_time"

    override fun createRecord(entity: MonitoringBatch): AccelerometerSummaryRecord =
        AccelerometerSummaryRecord(entity, this)

    class AccelerometerSummaryRecord(entity: MonitoringBatch, dbTable: AccelerometerSummaryTable) :
        MaskedColumnTable<AccelerometerSummaryTable, MonitoringBatch>(
            entity,
            dbTable,
            "system_time", "begin", "end",
            "value_0_mean", "value_0_std", "value_0_median", "value_0_q1", "value_0_q3", "value_0_min", "value_0_max",
            "value_1_mean", "value_1_std", "value_1_median", "value_1_q1", "value_1_q3", "value_1_min", "value_1_max",
            "value_2_mean", "value_2_std", "value_2_median", "value_2_q1", "value_2_q3", "value_2_min", "value_2_max",
            "timestamp_mean", "timestamp_std", "timestamp_median", "timestamp_q1", "timestamp_q3", "timestamp_min", "timestamp_max",
            "event_counts"
        ) {
        // Float values are stored as their raw int bits; a missing value stays null
        private fun Float?.toIntBits() = this?.let { java.lang.Float.floatToIntBits(it) }

        // Produces 32 values: 3 batch fields, 7 per axis for three axes, then 7 delta statistics
        // plus event_counts. `buffer.addAll(arrayOf(...))` appends every element in order, so the order
        // below is the column order.
        override fun toColumnValues(entity: MonitoringBatch): List<Any?> {
            // The three batch-level fields come first, matching the system_time, begin and end
            // columns.
            val buffer = mutableListOf<Any?>(
                entity.systemTime,
                entity.begin,
                entity.end
            )
            // The x axis fills the value_0 columns, y the value_1 columns and z the value_2
            // columns. For an empty axis, minOrNull and maxOrNull give null, but average() gives
            // NaN, so the mean column holds NaN bits instead of null.
            entity.xValues.also { values ->
                buffer.addAll(arrayOf(
                    values.average().toFloat().toIntBits(),
                    values.standardDeviation().toIntBits(),
                    values.median().toIntBits(),
                    values.lowerQuartile().toIntBits(),
                    values.upperQuartile().toIntBits(),
                    values.minOrNull().toIntBits(),
                    values.maxOrNull().toIntBits()
                ))
            }
            entity.yValues.also { values ->
                buffer.addAll(arrayOf(
                    values.average().toFloat().toIntBits(),
                    values.standardDeviation().toIntBits(),
                    values.median().toIntBits(),
                    values.lowerQuartile().toIntBits(),
                    values.upperQuartile().toIntBits(),
                    values.minOrNull().toIntBits(),
                    values.maxOrNull().toIntBits()
                ))
            }
            entity.zValues.also { values ->
                buffer.addAll(arrayOf(
                    values.average().toFloat().toIntBits(),
                    values.standardDeviation().toIntBits(),
                    values.median().toIntBits(),
                    values.lowerQuartile().toIntBits(),
                    values.upperQuartile().toIntBits(),
                    values.minOrNull().toIntBits(),
                    values.maxOrNull().toIntBits()
                ))
            }
            // Timestamp deltas are kept as whole numbers. With no deltas, average() is NaN and
            // NaN.toLong() is 0, any null statistic falls back to 0, min and max stay null, and
            // event_counts is 0. With deltas of 10 and 30, the mean is 20.
            entity.timestampDeltas.also { values ->
                buffer.addAll(arrayOf(
                    values.average().toLong(),
                    values.standardDeviation()?.toLong() ?: 0,
                    values.median()?.toLong() ?: 0,
                    values.lowerQuartile()?.toLong() ?: 0,
                    values.upperQuartile()?.toLong() ?: 0,
                    values.minOrNull(),
                    values.maxOrNull(),
                    values.size
                ))
            }
            return buffer
        }

        // Returns an empty array, so the record contributes no SQL statements of its own.
        override fun getSql() = arrayOf<String>()
    }

    /**
     * A named companion that declares no members.
     */
    companion object AccelerometerSummaryCompanion
}
