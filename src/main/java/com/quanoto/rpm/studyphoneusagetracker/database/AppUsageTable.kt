/*
 * Saves each AppUsageEvent as one app_usage row holding the foreground and background times, the
 * package name and the category. The companion holds the table and column names, so the schema
 * text and the record's column list are built from the same strings, and a rename there reaches
 * both.
 */
package com.quanoto.rpm.studyphoneusagetracker.database

import com.quanoto.rpm.datastoragemodule.api.labels.BaseTable
import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MaskedColumnTable
import com.quanoto.rpm.studyphoneusagetracker.usage.AppUsageEvent

class AppUsageTable(): BaseTable<AppUsageTable.AppUsageRecord, AppUsageEvent>(
    DatabaseKind.General,
    tableName,
    createTableSql) {

    override fun createRecord(entity: AppUsageEvent): AppUsageRecord =
        AppUsageRecord(entity, this)

    class AppUsageRecord(entity: AppUsageEvent, dbTable: AppUsageTable) :
        MaskedColumnTable<AppUsageTable, AppUsageEvent>(
            entity,
            dbTable,
            foregroundColumn, backgroundColumn, nameColumn, categorisationColumn
        ) {

        // Values follow the column order foreground, background, name, categorisation; all four
        // must be non-null because the list type is List<Any>.
        override fun toColumnValues(entity: AppUsageEvent): List<Any> =
            listOf(entity.foregroundTime, entity.backgroundTime, entity.packageName, entity.appCategory)

        override fun getSql(): Array<String> = emptyArray()


    }

    companion object AppUsageCompanion {
        private val tableName = "app_usage"
        val foregroundColumn = "foreground"
        val backgroundColumn = "background"
        val nameColumn = "name"
        val categorisationColumn = "categorisation"
        private val createTableSql =  "CREATE TABLE IF NOT EXISTS $tableName" +
                " ($foregroundColumn INTEGER, $backgroundColumn INTEGER, $nameColumn TEXT, " +
                "$categorisationColumn TEXT);"
    }

}
