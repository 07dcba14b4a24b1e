/*
 * Stores ScreenUsageRecord values as rows of screen_usage, one row per record with timestamp,
 * locked and screen-on columns. The companion holds the names used by both the CREATE statement
 * and ScreenUsageEntry. The table's createRecord wraps each record in an entry, and that entry's
 * createRecord returns the values.
 */
package com.quanoto.rpm.studyphoneusagetracker.database

import com.quanoto.rpm.datastoragemodule.api.labels.BaseTable
import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MaskedColumnTable
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.ScreenUsageRecord

class ScreenUsageTable :  BaseTable<ScreenUsageTable.ScreenUsageEntry, ScreenUsageRecord>(
    DatabaseKind.General,
    tableName,
    createTableSql
) {

    class ScreenUsageEntry(entity: ScreenUsageRecord, dbTable: ScreenUsageTable) : MaskedColumnTable<ScreenUsageTable, ScreenUsageRecord>(
        entity = entity,
        dbTable = dbTable,
        columnNames = arrayOf(timestampColumn, lockedColumn, screenOnColumn)
    ) {

        /**
         * The order follows columnNames: timestamp, locked, then screenOn.
         */
        override fun createRecord(entity: ScreenUsageRecord): List<Any> {
            return listOf(
                entity.timestamp,
                entity.locked,
                entity.screenOn
            )
        }

        /**
         * Returns an empty array, as PitchTrackingEntry does.
         */
        override fun getSql(): Array<String> {
            return arrayOf()
        }

    }

    override fun createRecord(entity: ScreenUsageRecord): ScreenUsageEntry = ScreenUsageEntry(entity = entity, dbTable = this)

    companion object {
        val tableName = "screen_usage"
        val lockedColumn = "locked"
        val timestampColumn = "timestamp"
        val screenOnColumn = "screen_on"
        // Built with embedded newlines and indentation, which SQL treats as plain whitespace; all
        // three columns are INTEGER.
        val createTableSql =
            "CREATE TABLE IF NOT EXISTS \n" +
            "                $tableName ( \n" +
            "                $timestampColumn INTEGER, \n" +
            "                $lockedColumn INTEGER, \n" +
            "                $screenOnColumn INTEGER);"
    }
}
