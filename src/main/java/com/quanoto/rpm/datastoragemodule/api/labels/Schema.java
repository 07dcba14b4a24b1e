/*
 * Holds a non-empty, read-only set of tables with no null entries. getTableLabels builds a map
 * from table name to label. Only tables that implement Labeled and return a non-null label appear
 * in it.
 */
package com.quanoto.rpm.datastoragemodule.api.labels;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Schema implements SchemaDefinition {

    private final Set<TableDefinition> tables;

    protected Schema(TableDefinition... tables) {
        // The varargs array is copied into a HashSet, so equal tables collapse, and a null array
        // falls through to the set check.
        this(tables == null ? null : new HashSet<>(Arrays.asList(tables)));
    }

    protected Schema(Set<TableDefinition> tables) {
        if (tables == null || tables.isEmpty()) {
            throw new IllegalArgumentException("No tables provided");
        }

        for (TableDefinition table : tables) {
            if (table == null) {
                throw new IllegalArgumentException("Empty table provided");
            }
        }

        // Wraps the given set without copying it.
        this.tables = Collections.unmodifiableSet(tables);
    }

    @Override
    public Set<TableDefinition> getTables() {
        return tables;
    }

    public Map<String, String> getTableLabels() {
        Map<String, String> labels = new HashMap<>();
        for (TableDefinition table : tables) {
            if (table instanceof Labeled) {
                String label = ((Labeled)table).getLabel();
                if (label != null) {
                    labels.put(table.getName(), label);
                }
            }
        }
        return labels;
    }
}
