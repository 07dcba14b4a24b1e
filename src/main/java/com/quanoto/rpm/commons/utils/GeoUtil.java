/*
 * Rotates a point on a sphere around an axis that runs through the origin and a given
 * latitude/longitude, and returns the result in degrees. It turns both positions into unit vectors
 * and applies Rodrigues' rotation formula to them. It then converts the rotated vector back to
 * latitude and longitude. LatLng is a plain pair whose fields are written only by its constructor.
 */
package com.quanoto.rpm.commons.utils;

public class GeoUtil {

    /**
     * Rotates the given point on the sphere by the given angle (degrees) around the axis
     * that passes through the given latitude/longitude (degrees).
     */
    public static LatLng destinationPoint(LatLng startPoint, double axisLatitude, double axisLongitude,
                                          double angleDegrees) {
        double pointLat = Math.toRadians(startPoint.getLatitude());
        double pointLon = Math.toRadians(startPoint.getLongitude());
        double axisLat = Math.toRadians(axisLatitude);
        double axisLon = Math.toRadians(axisLongitude);
        double angle = Math.toRadians(angleDegrees);

        // Unit vector of the rotation axis
        double axisX = Math.cos(axisLat) * Math.cos(axisLon);
        double axisY = Math.cos(axisLat) * Math.sin(axisLon);
        double axisZ = Math.sin(axisLat);

        // Unit vector of the point
        double pointX = Math.cos(pointLat) * Math.cos(pointLon);
        double pointY = Math.cos(pointLat) * Math.sin(pointLon);
        double pointZ = Math.sin(pointLat);

        // These shared terms feed all three rows of the rotation matrix; a positive angle turns
        // the point counterclockwise as seen from above the axis point.
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double oneMinusCos = 1.0 - cos;
        double xy = axisX * axisY;
        double xz = axisX * axisZ;
        double yz = axisY * axisZ;

        // The rotated z component gives the latitude through asin.
        double latitude = Math.asin(cos * pointZ
                + oneMinusCos * (xz * pointX + yz * pointY + axisZ * axisZ * pointZ)
                + (axisX * pointY - axisY * pointX) * sin);
        // atan2(y, x) keeps the longitude within [-180, 180]. Example: point (0,0), axis (90,0),
        // angle 90 gives axis (0,0,1) and point (1,0,0), so z=0, y=1, x=0, which yields (0, 90).
        double longitude = Math.atan2(
                pointY * cos + (xy * pointX + axisY * axisY * pointY + yz * pointZ) * oneMinusCos
                        + (axisZ * pointX - axisX * pointZ) * sin,
                pointX * cos + (axisX * axisX * pointX + xy * pointY + xz * pointZ) * oneMinusCos
                        + (axisY * pointZ - axisZ * pointY) * sin);

        return new LatLng(Math.toDegrees(latitude), Math.toDegrees(longitude));
    }

    /**
     * This class is a simple container class to keep lat/lng together.
     */
    public static class LatLng {
        /**
         * The default zeros are always overwritten, because the only constructor assigns both
         * fields and there are no setters.
         */
        private double latitude = 0;
        private double longitude = 0;

        public LatLng(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

    }
}
