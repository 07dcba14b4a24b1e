// Stand-in for Google Play services' com.google.android.gms.location.LocationServices
// (play-services-location): the fused provider needs Google's app on the device, which Robolectric
// lacks. Only the member the app calls.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
