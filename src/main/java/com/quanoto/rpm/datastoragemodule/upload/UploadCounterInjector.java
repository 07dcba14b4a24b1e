/*
 * Assigns the preferences through which an UploadCounter reads and writes upload_count.
 */
package com.quanoto.rpm.datastoragemodule.upload;

import android.content.SharedPreferences;

public final class UploadCounterInjector {
    public static void injectPreferences(UploadCounter targetInstance, SharedPreferences preferences) {
        targetInstance.preferences = preferences;
    }
}
