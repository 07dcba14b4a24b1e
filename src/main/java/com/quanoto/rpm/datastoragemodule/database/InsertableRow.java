/*
 * Describes a row to insert: its table name, column names and values.
 */
package com.quanoto.rpm.datastoragemodule.database;

public interface InsertableRow {

    String getTableName();

    String[] getColumnNames();

    Object[] getValues();

}
