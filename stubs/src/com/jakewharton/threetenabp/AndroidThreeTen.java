/*
 * Stand-in for ThreeTenABP's AndroidThreeTen (not served from Maven Central). The app uses
 * org.threeten:threetenbp, whose jar carries its own time-zone database: init loads it once.
 */
package com.jakewharton.threetenabp;

import android.content.Context;

import org.threeten.bp.zone.ZoneRulesProvider;

public final class AndroidThreeTen {

    private AndroidThreeTen() {
    }

    public static void init(Context context) {
        ZoneRulesProvider.getAvailableZoneIds();
    }
}
