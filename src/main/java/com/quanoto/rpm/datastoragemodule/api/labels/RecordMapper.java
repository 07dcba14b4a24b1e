/*
 * Wraps a table's createRecord in an RxJava Function, so a stream of entities can be mapped to
 * records, for example with map(toFunction(table)).
 */
package com.quanoto.rpm.datastoragemodule.api.labels;

public class RecordMapper {

    public static <E, T extends TableDefinition<R, E>, R extends Record<T, E>>  io.reactivex.functions.Function<E, R> toFunction(T table) {
        return new io.reactivex.functions.Function<E, R>() {
            @Override
            public R apply(E entity) {
                return table.createRecord(entity);
            }
        };
    }
}
