/*
 * Supplies UploadService with its database helper, upload counter and WiFi checker by direct field
 * assignment. The service reads all three while it handles an upload intent.
 */
package com.quanoto.rpm.datastoragemodule.upload;

import com.quanoto.rpm.datastoragemodule.database.fileindex.UploadDbHelper;
import com.quanoto.rpm.datastoragemodule.format.WifiConnectionChecker;

public final class UploadServiceInjector {
    public static void setDatabase(UploadService targetInstance, UploadDbHelper database) {
        targetInstance.database = database;
    }

    public static void setUploadCounter(UploadService targetInstance, UploadCounter uploadCounter) {
        targetInstance.uploadCounter = uploadCounter;
    }

    public static void setWifiConnectionChecker(UploadService targetInstance, WifiConnectionChecker wifiConnectionChecker) {
        targetInstance.wifiConnectionChecker = wifiConnectionChecker;
    }
}
