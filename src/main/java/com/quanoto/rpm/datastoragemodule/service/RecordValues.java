/*
 * Adapts an inserted row into a Record. The constructor pairs each column name with the value at
 * the same index in a map. The table is described by a minimal definition that reports only its
 * name and the General database kind.
 */
package com.quanoto.rpm.datastoragemodule.service;

import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind;
import com.quanoto.rpm.datastoragemodule.api.labels.Record;
import com.quanoto.rpm.datastoragemodule.api.labels.TableDefinition;
import com.quanoto.rpm.datastoragemodule.database.InsertableRow;

import java.util.HashMap;
import java.util.Map;

class RecordValues implements Record {

    private final TableDefinition source;
    private final Map<String, Object> values;

    RecordValues(InsertableRow row) {
        source = new DatabaseSource(row.getTableName());
        values = new HashMap<>(row.getColumnNames().length);
        // Requires getValues() to be at least as long as getColumnNames(). If a column name
        // appears twice, the later value wins.
        for (int i = 0; i < row.getColumnNames().length; i++) {
            values.put(row.getColumnNames()[i], row.getValues()[i]);
        }
    }

    @Override
    public TableDefinition getTable() {
        return source;
    }

    @Override
    public Map<String, Object> getValues() {
        return values;
    }

    /**
     * Carries only the table name. getSql and createRecord throw, so this definition cannot be
     * executed or used to build records.
     */
    private static final class DatabaseSource implements TableDefinition {

        private final String name;

        private DatabaseSource(String name) {
            this.name = name;
        }

        @Override
        public DatabaseKind getDatabaseKind() {
            return DatabaseKind.General;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getSql() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Record createRecord(Object args) {
            throw new UnsupportedOperationException();
        }
    }
}
