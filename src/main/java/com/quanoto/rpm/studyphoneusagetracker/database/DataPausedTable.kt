/*
 * Records each MonitoringPause as a data_paused row: when the pause was logged, when it ends and
 * which data type it covers. createRecord wraps the pause in a DataPausedRecord whose values match
 * the three column names by position.
 */
package com.quanoto.rpm.studyphoneusagetracker.database

import com.quanoto.rpm.datastoragemodule.api.labels.BaseTable
import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MaskedColumnTable
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MonitoringPause

class DataPausedTable() : BaseTable<DataPausedTable.DataPausedRecord, MonitoringPause>(
    DatabaseKind.General,
    "data_paused",
    "CREATE TABLE IF NOT EXISTS data_paused " +
            " (system_time INTEGER, until INTEGER, data_type TEXT);") {

    override fun createRecord(entity: MonitoringPause): DataPausedRecord =
        DataPausedRecord(entity, this)

    class DataPausedRecord(entity: MonitoringPause, dbTable: DataPausedTable) :
        MaskedColumnTable<DataPausedTable, MonitoringPause>(
            entity,
            dbTable,
            "system_time", "until", "data_type"
        ) {

        // The data type is written through its value property into the TEXT column data_type, and
        // pausedUntil fills the until column.
        override fun toColumnValues(entity: MonitoringPause): List<Any> =
            listOf(entity.timestamp, entity.pausedUntil, entity.dataType.value)

        override fun getSql(): Array<String> = emptyArray()

    }

    companion object DataPausedCompanion

}
