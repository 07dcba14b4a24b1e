/*
 * Turns one entity into an unmodifiable map from column name to value for its table. The
 * constructor checks its inputs, asks the subclass for values through createValues, and pairs them
 * with the column names by position. For example, columns ("id", "time") with values [7, 1000]
 * give {id=7, time=1000}. A value list that is null or of a different length throws
 * IllegalStateException.
 */
package com.quanoto.rpm.datastoragemodule.api.labels;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class EntityRecord<T extends TableDefinition<? extends Record, E>, E> implements Record<T, E> {

    private final T table;
    private Map<String, Object> values;

    protected EntityRecord(E entity, T table, String... columnNames) {
        if (entity == null) {
            throw new IllegalArgumentException("No entity provided");
        }

        if (table == null) {
            throw new IllegalArgumentException("No table provided");
        }

        if (columnNames == null || columnNames.length == 0) {
            throw new IllegalArgumentException("No column names provided");
        }

        for (String name : columnNames) {
            if (name == null || name.trim().isEmpty()) {
                throw new IllegalArgumentException("Empty column name provided");
            }
        }

        // Called from the superclass constructor, before any field of the subclass has been
        // assigned, so createValues must not rely on subclass fields.
        List<Object> created = createValues(entity);
        if (created == null || created.size() != columnNames.length) {
            throw new IllegalStateException("Wrong number of values for columns");
        }

        this.table = table;

        // If a column name repeats, the later value overwrites the earlier one, and the map ends
        // up smaller than the column array.
        Map<String, Object> map = new HashMap<>(columnNames.length);
        for (int i = 0; i < columnNames.length; i++) {
            map.put(columnNames[i], created.get(i));
        }
        this.values = Collections.unmodifiableMap(map);
    }

    protected abstract List<Object> createValues(E entity);

    @Override
    public T getTable() {
        return table;
    }

    @Override
    public Map<String, Object> getValues() {
        return values;
    }
}
