// Stand-in for Google Play services' com.google.android.gms.location.LocationAvailability
// (play-services-location); the app only names it in LocationCallback.
package com.google.android.gms.location;

public final class LocationAvailability {
    private LocationAvailability() {
    }
}
