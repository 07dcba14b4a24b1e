/*
 * Persists TimeSyncEvent results in sync_events, one row per event with eight columns: three
 * request timestamps, the device id, the average delta, two message counts and the delta's
 * standard deviation. The companion defines every column name and builds the CREATE statement from
 * them. SyncEventsEntry lists the same names in the same order, and its createRecord returns the
 * event's fields in that order. The table's createRecord just wraps an event in a new entry.
 */
package com.quanoto.rpm.studyphoneusagetracker.database

import com.quanoto.rpm.datastoragemodule.api.labels.BaseTable
import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MaskedColumnTable
import com.quanoto.rpm.studyphoneusagetracker.timesync.TimeSyncEvent

class SyncEventsTable : BaseTable<SyncEventsTable.SyncEventsEntry, TimeSyncEvent>(
    DatabaseKind.General,
    tableName,
    createTableSql
) {

    class SyncEventsEntry(entity: TimeSyncEvent, dbTable: SyncEventsTable) : MaskedColumnTable<SyncEventsTable, TimeSyncEvent>(
        entity = entity,
        dbTable = dbTable,
        columnNames = arrayOf(syncRequestTimestampColumn, syncRequestFirstMessageColumn, syncRequestLastMessageColumn, syncDeviceIdColumn, syncDeltaAverageMsColumn, syncDeltaMessageCountForAverageColumn, syncDeltaDiscardedMessageCountColumn, syncDeltaStandardDeviationMsColumn)
    ) {
        /**
         * Field and column names differ: syncRequestFirstMessageTimestamp fills
         * sync_request_first_message, includedMessageCount fills
         * sync_delta_message_count_for_average, and deltaStandardDeviation fills
         * sync_delta_standard_deviation_ms. Only the position in this list ties each value to its
         * column.
         */
        override fun createRecord(entity: TimeSyncEvent): List<Any> {
            return listOf(
                entity.syncRequestTimestamp,
                entity.syncRequestFirstMessageTimestamp,
                entity.syncRequestLastMessageTimestamp,
                entity.deviceId,
                entity.deltaAverageMs,
                entity.includedMessageCount,
                entity.discardedMessageCount,
                entity.deltaStandardDeviation
            )
        }

        override fun getSql(): Array<String> {
            return arrayOf()
        }
    }

    override fun createRecord(entity: TimeSyncEvent): SyncEventsEntry = SyncEventsEntry(entity = entity, dbTable = this)

    companion object {
        val tableName = "sync_events"
        val syncRequestTimestampColumn = "sync_request_timestamp"
        val syncRequestFirstMessageColumn = "sync_request_first_message"
        val syncRequestLastMessageColumn = "sync_request_last_message"
        val syncDeviceIdColumn = "sync_device_id"
        val syncDeltaAverageMsColumn = "sync_delta_average_ms"
        val syncDeltaMessageCountForAverageColumn = "sync_delta_message_count_for_average"
        val syncDeltaDiscardedMessageCountColumn = "sync_delta_discarded_message_count"
        val syncDeltaStandardDeviationMsColumn = "sync_delta_standard_deviation_ms"
        // The timestamps and both counts are INTEGER, the device id is TEXT, and the average and
        // standard deviation are REAL.
        val createTableSql =
            "CREATE TABLE IF NOT EXISTS $tableName" +
                    " ($syncRequestTimestampColumn INTEGER, " +
                    "$syncRequestFirstMessageColumn INTEGER, " +
                    "$syncRequestLastMessageColumn INTEGER, " +
                    "$syncDeviceIdColumn TEXT, " +
                    "$syncDeltaAverageMsColumn REAL, " +
                    "$syncDeltaMessageCountForAverageColumn INTEGER, " +
                    "$syncDeltaDiscardedMessageCountColumn INTEGER, " +
                    "$syncDeltaStandardDeviationMsColumn REAL" +
                    ");"
    }
}
