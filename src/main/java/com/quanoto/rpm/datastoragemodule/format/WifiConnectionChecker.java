package com.quanoto.rpm.datastoragemodule.format;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the type of the active network for the upload service's Wi-Fi-only check.
 */
public class WifiConnectionChecker {

    private final ConnectivityManager connectivityManager;

    public WifiConnectionChecker(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Checks if wifi network is available.
     * @return false when there is no active network
     */
    public boolean isWifiConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
