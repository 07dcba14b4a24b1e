package com.quanoto.rpm.datastoragemodule.api.geo.point;

/**
 * Defines the geo data point.
 */
public interface GeoPoint {
    /**
     * Provides geoPoint with fixed default coordinates.
     */
    GeoPoint DEFAULT = new GeoPoint() {
        // All three values are constants, so every user of DEFAULT sees the same point. The
        // altitude of 20 is in meters, per the getAltitude contract.
        @Override
        public double getLatitude() {
            return 39.654673;
        }

        @Override
        public double getLongitude() {
            return 66.975705;
        }

        @Override
        public double getAltitude() {
            return 20;
        }
    };

    /**
     * Return latitude in degrees.
     *
     * @return degrees latitude
     */
    double getLatitude();

    /**
     * Return longitude in degrees.
     *
     * @return degrees longitude
     */
    double getLongitude();

    /**
     * Return altitude of device in meters.
     *
     * @return amount of meters above sea level
     */
    double getAltitude();
}
