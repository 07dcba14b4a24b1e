/*
 * Stores an upload count in SharedPreferences under upload_count and passes every change of that
 * key to registered listeners. The constructor hands this instance to the component's inject.
 * Every other method reads the preferences field, so it must be set first, as
 * UploadCounterInjector does.
 */
package com.quanoto.rpm.datastoragemodule.upload;

import android.content.SharedPreferences;

import com.quanoto.rpm.datastoragemodule.di.DataStorageComponent;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class UploadCounter {

    private final Set<UploadCounterObserver.CountChangeListener> listeners = new HashSet<>();
    /**
     * Kept in a field so register and unregister get the same instance; SharedPreferences holds
     * such listeners weakly, so this reference keeps it alive.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener =
            (sharedPreferences, key) -> onPreferenceChanged(sharedPreferences, key);

    SharedPreferences preferences;

    public UploadCounter() {
        DataStorageComponent.getComponent().inject(this);
    }

    private void onPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        if ("upload_count".equals(str)) {
            // The count is read once and that value goes to every listener.
            int count = getCount();
            Iterator<UploadCounterObserver.CountChangeListener> it = this.listeners.iterator();
            while (it.hasNext()) {
                it.next().onCountChanged(count);
            }
        }
    }

    void incrementCount() {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putInt("upload_count", getCount() + 1).apply();
    }

    void setCount(int count) {
        // Only seeds a starting value: if a count is stored, e.g. 3, setCount(10) leaves 3.
        if (!hasCount()) {
            this.preferences.edit().putInt("upload_count", count).apply();
        }
    }

    boolean hasCount() {
        return this.preferences.contains("upload_count");
    }

    int getCount() {
        // A missing key reads as 0.
        return this.preferences.getInt("upload_count", 0);
    }

    void addListener(UploadCounterObserver.CountChangeListener countChangeListener) {
        // The preference listener is registered for the first listener only and removed when the
        // set empties.
        if (this.listeners.isEmpty()) {
            this.preferences.registerOnSharedPreferenceChangeListener(this.preferenceChangeListener);
        }
        this.listeners.add(countChangeListener);
        // A new listener gets the current count at once, before any change.
        countChangeListener.onCountChanged(getCount());
    }

    void removeListener(UploadCounterObserver.CountChangeListener countChangeListener) {
        this.listeners.remove(countChangeListener);
        if (this.listeners.isEmpty()) {
            this.preferences.unregisterOnSharedPreferenceChangeListener(this.preferenceChangeListener);
        }
    }
}
