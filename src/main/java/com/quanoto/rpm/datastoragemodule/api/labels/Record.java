/*
 * One row for a table: getTable names its table definition and getValues gives its column values.
 */
package com.quanoto.rpm.datastoragemodule.api.labels;

import java.util.Map;

public interface Record<T extends TableDefinition<? extends Record, E>, E> {

    T getTable();
    Map<String, Object> getValues();
}
