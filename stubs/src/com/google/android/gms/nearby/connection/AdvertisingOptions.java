/*
 * Stand-in for Google Play services Nearby Connections AdvertisingOptions (play-services-nearby, not served
 * from Maven Central); see com.google.android.gms.nearby.Nearby for the in-process medium.
 */
package com.google.android.gms.nearby.connection;

public class AdvertisingOptions {
    private final Strategy strategy;

    private AdvertisingOptions(Strategy strategy) {
        this.strategy = strategy;
    }

    public static class Builder {
        private Strategy strategy;

        public Builder setStrategy(Strategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public AdvertisingOptions build() {
            return new AdvertisingOptions(strategy);
        }
    }
}
