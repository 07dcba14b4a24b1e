/*
 * Logs each ProviderStatus as a permissions row holding the time, the provider and whether it was
 * enabled. createRecord wraps the status in a PermissionsRecord whose values match system_time,
 * provider and level by position.
 */
package com.quanoto.rpm.studyphoneusagetracker.database

import com.quanoto.rpm.datastoragemodule.api.labels.BaseTable
import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MaskedColumnTable
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.ProviderStatus

class PermissionsTable : BaseTable<PermissionsTable.PermissionsRecord, ProviderStatus>(
    DatabaseKind.General,
    "permissions",
    "CREATE TABLE IF NOT EXISTS permissions " +
            "(system_time INTEGER, provider TEXT, level INTEGER);") {

    override fun createRecord(entity: ProviderStatus): PermissionsRecord =
        PermissionsRecord(entity, this)

    class PermissionsRecord(entity: ProviderStatus, dbTable: PermissionsTable) :
        MaskedColumnTable<PermissionsTable, ProviderStatus>(
            entity,
            dbTable,
            "system_time", "provider", "level"
        ) {

        // The level column receives only 1 for enabled or 0 for disabled from this record, and
        // timestamp fills system_time.
        override fun toColumnValues(entity: ProviderStatus): List<Any> =
            listOf(entity.timestamp, entity.provider, if (entity.enabled) 1 else 0)

        override fun getSql(): Array<String> = emptyArray()

    }

    companion object PermissionsCompanion

}
