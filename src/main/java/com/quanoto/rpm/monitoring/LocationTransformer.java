package com.quanoto.rpm.monitoring;

import android.location.Location;

import com.quanoto.rpm.commons.utils.GeoUtil;
import com.quanoto.rpm.datastoragemodule.api.geo.point.GeoPoint;

import io.reactivex.Observable;

/**
 * Shifts each location from the source with GeoUtil.destinationPoint, using the point given at
 * construction.
 */
public class LocationTransformer extends ChainedSubject<Location, Location> {
    private GeoPoint point;

    public LocationTransformer(Subject<Location> subject, GeoPoint latLng) {
        super(subject);
        point = latLng;
    }

    @Override
    Observable<Location> transform(Observable<Location> observable) {
        // Shifts a copy, so the source's Location, shared by every subscriber, is left as it came.
        return observable.map(new io.reactivex.functions.Function<Location, Location>() {
            @Override
            public Location apply(Location source) {
                Location location = new Location(source);
                GeoUtil.LatLng offset = offset(location);
                location.setLatitude(offset.getLatitude());
                location.setLongitude(offset.getLongitude());
                return location;
            }
        });
    }

    private GeoUtil.LatLng offset(Location location) {
        return GeoUtil.destinationPoint(new GeoUtil.LatLng(location.getLatitude(), location.getLongitude()), point.getLatitude(), point.getLongitude(), point.getAltitude());
    }
}
