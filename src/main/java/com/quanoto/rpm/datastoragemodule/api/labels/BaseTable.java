/*
 * Base for table definitions. The constructor rejects a null kind and a null or blank name or SQL
 * with IllegalArgumentException. Equality uses the exact class, the kind and the name, never the
 * SQL. So two same-class tables that differ only in SQL are equal and collapse into one entry in a
 * HashSet such as Schema's.
 */
package com.quanoto.rpm.datastoragemodule.api.labels;

import java.util.Objects;

public abstract class BaseTable<R extends Record, E> implements TableDefinition<R, E> {

    private final DatabaseKind database;
    private final String name;
    private final String sql;

    protected BaseTable(DatabaseKind database, String name, String sql) {
        if (database == null) {
            throw new IllegalArgumentException("No database provided");
        }

        if (name == null || name.trim().isEmpty()) {
            throw new IllegalArgumentException("No name provided");
        }

        if (sql == null || sql.trim().isEmpty()) {
            throw new IllegalArgumentException("No SQL provided");
        }

        this.database = database;
        this.name = name;
        this.sql = sql;
    }

    @Override
    public DatabaseKind getDatabaseKind() {
        return database;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseTable<?, ?> baseTable = (BaseTable<?, ?>) o;
        return database == baseTable.database && Objects.equals(name, baseTable.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(database, name);
    }
}
