/*
 * Holds a location as a latitude/longitude pair of floats inside a mutable holder. Equality,
 * hashing and the text form of Geometry all delegate to the nested GeoLocation. Both classes are
 * Serializable beans with setters, so a value stored as a hash key must not be changed afterwards.
 */
package com.calverex.app.domain.entities.places;

import java.io.Serializable;

/**
 * Represents the geometry values
 */
public final class Geometry implements Serializable {
    private GeoLocation location;

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Geometry)) {
            return false;
        }
        final Geometry other = (Geometry) o;
        final Object this$location = this.getLocation();
        final Object other$location = other.getLocation();
        // Two Geometry objects are equal when both locations are null or when the locations are
        // equal by GeoLocation.equals.
        if (this$location == null ? other$location != null : !this$location.equals(other$location)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        final Object $location = this.getLocation();
        // A null location hashes as 0, so an empty Geometry hashes to 1 * 31 + 0 = 31, which
        // matches the null-equals-null rule in equals.
        result = result * PRIME + ($location == null ? 0 : $location.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Geometry(location=" + this.getLocation() + ")";
    }

    public GeoLocation getLocation() {
        return this.location;
    }

    public void setLocation(final GeoLocation location) {
        this.location = location;
    }


    public static final class GeoLocation implements Serializable {
        private float lat;
        private float lng;

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof GeoLocation)) {
                return false;
            }
            final GeoLocation other = (GeoLocation) o;
            // Float.compare, unlike ==, treats NaN as equal to NaN and tells 0.0f apart from
            // -0.0f, which keeps equals consistent with the floatToIntBits hash below.
            if (Float.compare(this.getLat(), other.getLat()) != 0) {
                return false;
            }
            if (Float.compare(this.getLng(), other.getLng()) != 0) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            final int PRIME = 31;
            int result = 1;
            // floatToIntBits maps each float to its bit pattern, so values that are equal under
            // Float.compare give equal hashes.
            result = result * PRIME + Float.floatToIntBits(this.getLat());
            result = result * PRIME + Float.floatToIntBits(this.getLng());
            return result;
        }

        @Override
        public String toString() {
            return "Geometry.GeoLocation(lat=" + this.getLat() + ", lng=" + this.getLng() + ")";
        }

        public float getLat() {
            return this.lat;
        }

        public void setLat(final float lat) {
            this.lat = lat;
        }

        public float getLng() {
            return this.lng;
        }

        public void setLng(final float lng) {
            this.lng = lng;
        }
    }
}
