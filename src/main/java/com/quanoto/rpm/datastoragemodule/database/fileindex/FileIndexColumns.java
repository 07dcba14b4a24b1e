/*
 * Lists the file_index column names, starting with the BaseColumns _ID, in the order that
 * FileIndexEntry's cursor constructor reads by position.
 */
package com.quanoto.rpm.datastoragemodule.database.fileindex;

import android.provider.BaseColumns;

public class FileIndexColumns implements BaseColumns {

    public static final String[] columns = {
            _ID,
            "create_date",
            "backup_date",
            "compressed_date",
            "encrypted_date",
            "upload_date",
            "md5_failure_date",
            "file_path",
            "filename",
            "status",
            "upload_retry_count"
    };
}
