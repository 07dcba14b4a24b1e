/*
 * Returns the app's default SharedPreferences for a given context, and throws
 * IllegalArgumentException for a null context before any lookup.
 */
package com.quanoto.rpm.datastoragemodule.api.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceProvider {

  public SharedPreferences getPreferences(Context context) {
    if (context == null) {
      throw new IllegalArgumentException("No context provided");
    }

    return PreferenceManager.getDefaultSharedPreferences(context);
  }
}
