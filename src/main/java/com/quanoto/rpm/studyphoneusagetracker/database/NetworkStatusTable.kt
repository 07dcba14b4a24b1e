/*
 * Stores each ConnectivityStateEvent as a network_status row with its timestamp and whether wifi
 * and bluetooth were on. createRecord wraps the event in a NetworkStatusRecord whose values match
 * the column names by position.
 */
package com.quanoto.rpm.studyphoneusagetracker.database

import com.quanoto.rpm.datastoragemodule.api.labels.BaseTable
import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.ConnectivityStateEvent
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MaskedColumnTable

class NetworkStatusTable() : BaseTable<NetworkStatusTable.NetworkStatusRecord, ConnectivityStateEvent>(
    DatabaseKind.General,
    "network_status",
    "CREATE TABLE IF NOT EXISTS network_status " +
            " (timestamp INTEGER, wifi INTEGER, bluetooth INTEGER);") {

    override fun createRecord(entity: ConnectivityStateEvent): NetworkStatusRecord =
        NetworkStatusRecord(entity, this)

    class NetworkStatusRecord(entity: ConnectivityStateEvent, dbTable: NetworkStatusTable) :
        MaskedColumnTable<NetworkStatusTable, ConnectivityStateEvent>(
            entity,
            dbTable,
            "timestamp", "wifi", "bluetooth"
        ) {

        // The booleans become 1 or 0 for the INTEGER wifi and bluetooth columns; for example, wifi
        // on and bluetooth off gives (timestamp, 1, 0).
        override fun toColumnValues(entity: ConnectivityStateEvent): List<Any?> =
            listOf(entity.timestamp, if (entity.wifi) 1 else 0, if (entity.bluetooth) 1 else 0)

        override fun getSql(): Array<String> = emptyArray()

    }

    companion object NetworkStatusCompanion

}
