/*
 * Gives an UploadCounterSeeder its upload database helper by assigning its fileDatabase field
 * directly.
 */
package com.quanoto.rpm.datastoragemodule.upload;

import com.quanoto.rpm.datastoragemodule.database.fileindex.UploadDbHelper;

public final class FileInjector {
    public static void injectFileDatabase(UploadCounterSeeder targetInstance, UploadDbHelper fileDatabase) {
        targetInstance.fileDatabase = fileDatabase;
    }
}
