package com.quanoto.rpm.studyphoneusagetracker.monitoring.model

import com.quanoto.rpm.datastoragemodule.api.labels.EntityRecord
import com.quanoto.rpm.datastoragemodule.api.labels.Record
import com.quanoto.rpm.datastoragemodule.api.labels.TableDefinition
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder

/**
 * A row whose values the subclass lists in column order (under the name getValues, toColumnValues
 * or createRecord). The values of the columns named by getSql() are stored as their salted hash
 * (SaltedHasher.hashIfEnabled), so identifying values such as MAC addresses never reach the
 * database in plain form.
 */
abstract class MaskedColumnTable<T : TableDefinition<out Record<*, *>, E>, E>(
    entity: E,
    dbTable: T,
    vararg columnNames: String
) : EntityRecord<T, E>(entity, dbTable, *columnNames) {

    private val maskedValues: Map<String, Any?> = mask(super.getValues())

    override fun createValues(entity: E): List<Any?> = getValues(entity)

    protected open fun getValues(entity: E): List<Any?> = toColumnValues(entity)

    open fun toColumnValues(entity: E): List<Any?> = createRecord(entity)

    open fun createRecord(entity: E): List<Any?> =
        throw UnsupportedOperationException("no column values for ${entity}")

    /**
     * Names of the columns whose values are masked.
     */
    protected abstract fun getSql(): Array<String>

    override fun getValues(): Map<String, Any?> = maskedValues

    private fun mask(values: Map<String, Any?>): Map<String, Any?> {
        val masked = getSql()
        if (masked.isEmpty()) return values
        val hasher = ComponentHolder.getComponent().getPreferences()
        return values.mapValues { (column, value) ->
            if (value != null && column in masked) hasher.hashIfEnabled(value.toString()) else value
        }
    }
}
