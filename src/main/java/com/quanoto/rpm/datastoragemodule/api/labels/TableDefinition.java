/*
 * Describes one table: which database holds it, its name, its SQL, and how to build a record from
 * an entity.
 */
package com.quanoto.rpm.datastoragemodule.api.labels;

public interface TableDefinition<R extends Record, E> {

    DatabaseKind getDatabaseKind();
    String getName();
    String getSql();
    R createRecord(E entity);
}
