package com.quanoto.rpm.datastoragemodule.format;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lock store is able to determine whether DSM is currently locked
 */
public class LockStore {

    private SharedPreferences prefs;

    public LockStore(Context context) {
        // Opens private preferences. This class only reads them.
        prefs = context.getSharedPreferences("dsm_lock.xml", Context.MODE_PRIVATE);
    }

    /**
     * Check if DSM is locked.
     * @return true when locked
     */
    public boolean isLocked() {
        // A missing flag means unlocked.
        return prefs.getBoolean("lock_dsm", false);
    }

}
