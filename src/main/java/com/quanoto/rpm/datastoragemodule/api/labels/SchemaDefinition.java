/*
 * Gives the tables of one schema. UploadPipeline requires the set to be non-empty and free of null
 * entries.
 */
package com.quanoto.rpm.datastoragemodule.api.labels;

import java.util.Set;

public interface SchemaDefinition {
    Set<TableDefinition> getTables();
}
