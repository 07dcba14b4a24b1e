/*
 * Turns each DiscoveredDevice from a Bluetooth scan into a row of scan_bluetooth_result. The table
 * name, column names and CREATE statement live in the companion, so the DDL and the entry's column
 * list read the same strings. The table's createRecord wraps a device in a
 * ScanBluetoothResultEntry, whose own createRecord yields the five values.
 */
package com.quanoto.rpm.studyphoneusagetracker.database

import com.quanoto.rpm.datastoragemodule.api.labels.BaseTable
import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind
import com.quanoto.rpm.studyphoneusagetracker.bluetooth.DiscoveredDevice
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MaskedColumnTable

class ScanBluetoothResultTable :  BaseTable<ScanBluetoothResultTable.ScanBluetoothResultEntry, DiscoveredDevice>(
    DatabaseKind.General ,
    tableName,
    createTableSql
)
{
            class ScanBluetoothResultEntry(entity: DiscoveredDevice, dbTable: ScanBluetoothResultTable) : MaskedColumnTable<ScanBluetoothResultTable, DiscoveredDevice>(
        entity = entity,
        dbTable = dbTable,
        columnNames = arrayOf(systemTimeColumn, timestampColumn, rssiColumn, deviceIdColumn, deviceTypeColumn)
    ) {

        /**
         * Unlike the other entry classes in this package, which return an empty array, this one
         * returns the device-id column name.
         */
        override fun getSql(): Array<String> = arrayOf(deviceIdColumn)

        /**
         * The order must match columnNames: startTime fills system_time, normalizedRssi fills rssi
         * and deviceClass fills device_type.
         */
        override fun createRecord(entity: DiscoveredDevice): List<Any> = listOf(
            entity.startTime,
            entity.timestamp,
            entity.normalizedRssi,
            entity.id,
            entity.deviceClass
        )

    }

    override fun createRecord(entity: DiscoveredDevice): ScanBluetoothResultEntry = ScanBluetoothResultEntry(entity = entity, dbTable = this)

    companion object {
        val tableName = "scan_bluetooth_result"
        val systemTimeColumn = "system_time"
        val timestampColumn = "timestamp"
        val rssiColumn = "rssi"
        val deviceIdColumn = "device_id"
        val deviceTypeColumn = "device_type"
        // The column order here matches the entry's columnNames array: rssi is INTEGER and both
        // device fields are TEXT.
        val createTableSql =
            "CREATE TABLE IF NOT EXISTS $tableName" +
                    " ($systemTimeColumn INTEGER, " +
                    "$timestampColumn INTEGER, " +
                    "$rssiColumn INTEGER, " +
                    "$deviceIdColumn TEXT, " +
                    "$deviceTypeColumn TEXT" +
                    ");"
    }
}
