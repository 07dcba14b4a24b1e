/*
 * Groups the table definitions from a set of schemas by the database kind of each table. It
 * creates those tables when it is told that a new database is being prepared. As an
 * ActionListener, it reacts only to the PrepareNewDb step and ignores the pipeline and age
 * arguments. For that database it passes each table definition to StorageManager.executeSql. The
 * index is built once in the constructor and cannot be changed after, so tables from later schema
 * changes are not seen.
 */
package com.quanoto.rpm.datastoragemodule.database;

import com.quanoto.rpm.datastoragemodule.api.UploadPipeline;
import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind;
import com.quanoto.rpm.datastoragemodule.api.labels.SchemaDefinition;
import com.quanoto.rpm.datastoragemodule.api.labels.TableDefinition;
import com.quanoto.rpm.datastoragemodule.api.providers.ActionListener;
import com.quanoto.rpm.datastoragemodule.api.providers.ActionListener.StepType;
import com.quanoto.rpm.datastoragemodule.service.StorageManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TableCreator implements ActionListener {

    private final Map<DatabaseKind, Set<TableDefinition>> tablesByDatabase;
    private final StorageManager storageManager;

    public TableCreator(StorageManager storageManager, Set<SchemaDefinition> schemas) {
        // Null arguments are rejected here, instead of failing later inside buildIndex or
        // onAction.
        if (storageManager == null) {
            throw new IllegalArgumentException("No storage manager provided");
        }
        if (schemas == null) {
            throw new IllegalArgumentException("No schemas provided");
        }

        this.storageManager = storageManager;
        this.tablesByDatabase = buildIndex(schemas);
    }

    @Override
    public void onAction(UploadPipeline pipeline, DatabaseKind database, StepType stepType, long noteworthyAgeMillis) {
        if (stepType == StepType.PrepareNewDb) {
            createTables(database);
        }
    }

    /**
     * Example: two schemas, each with one table for kind A and one for kind B, give A and B two
     * definitions each. Definitions that are equal collapse into one entry of the HashSet.
     */
    private Map<DatabaseKind, Set<TableDefinition>> buildIndex(Set<SchemaDefinition> schemas) {
        Map<DatabaseKind, Set<TableDefinition>> tablesByDatabase = new HashMap<>();
        for (SchemaDefinition s : schemas) {
            for (TableDefinition t : s.getTables()) {
                DatabaseKind database = t.getDatabaseKind();
                Set<TableDefinition> byDatabase = tablesByDatabase.get(database);
                if (byDatabase == null) {
                    byDatabase = new HashSet<>();
                    tablesByDatabase.put(database, byDatabase);
                }
                byDatabase.add(t);
            }
        }
        // Only the outer map is wrapped; the inner sets are never handed out, so they stay as
        // built.
        return Collections.unmodifiableMap(tablesByDatabase);
    }

    private void createTables(DatabaseKind database) {
        // A kind with no tables has no entry, so nothing runs. Tables are created in HashSet
        // iteration order, not in schema order.
        Set<TableDefinition> tables = tablesByDatabase.get(database);
        if (tables != null) {
            for (TableDefinition t : tables) {
                storageManager.executeSql(t);
            }
        }
    }
}
