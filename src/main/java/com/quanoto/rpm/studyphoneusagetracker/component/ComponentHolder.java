/*
 * Keeps one process-wide AppComponent in a static field. init sets up the data-storage module and
 * then builds the component with the shared EncryptionKeyProvider instance. getComponent hands out
 * that stored component afterwards.
 */
package com.quanoto.rpm.studyphoneusagetracker.component;

import android.content.Context;

import com.quanoto.rpm.datastoragemodule.di.DataStorageComponent;
import com.quanoto.rpm.studyphoneusagetracker.upload.injection.EncryptionKeyProvider;

public class ComponentHolder {
    private static AppComponent component;

    /**
     * Only the first component is kept, and later calls leave the stored one in place.
     */
    private static void setComponent(AppComponent appComponent) {
        if (component == null) {
            component = appComponent;
        }
    }

    /**
     * Synchronized, so concurrent first calls cannot both pass the null check and initialize data
     * storage twice. Once the component is set, further calls do nothing.
     */
    public static synchronized void init(Context context) {
        if (component == null) {
            initDataStorage(context, EncryptionKeyProvider.instance);
            setComponent(AppComponentImpl.builder()
                    .setContext(context)
                    .setUploadConfig(EncryptionKeyProvider.instance)
                    .build());
        }
    }

    private static void initDataStorage(Context context, EncryptionKeyProvider encryptionKeyProvider) {
        DataStorageComponent.init(context, false, "1.2.4", encryptionKeyProvider);
    }

    /**
     * This method is not synchronized and returns null until init has run, so callers must call
     * init first.
     */
    public static AppComponent getComponent() {
        return component;
    }
}
