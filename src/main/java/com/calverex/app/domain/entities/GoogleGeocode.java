/*
 * Maps a geocoding response holding one Result. A Result is recursive: its address components are
 * Results too, using the long and short names. Its getters turn a missing array into an empty
 * cached array and return 0f for a missing coordinate, so callers need not check for null there.
 */
package com.calverex.app.domain.entities;

import com.calverex.app.domain.entities.places.Geometry;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoogleGeocode {

    /**
     * A constant status string; no field in this class holds a status to compare it with.
     */
    public static final String STATUS_OK = "OK";

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {

        /**
         * The long name
         */
        @SerializedName("long_name")
        private String longName;

        /**
         * The short name of the address component
         */
        @SerializedName("short_name")
        private String shortName;

        /**
         * Components reuse the Result type, so a component's own addressComponents, geometry and
         * types are normally empty.
         */
        @SerializedName("address_components")
        private Result[] addressComponents;

        @SerializedName("formatted_address")
        private String formattedAddress;

        /**
         * Contains geographic coordinates
         */
        private Geometry geometry;

        private String[] types;

        public Result() {
        }

        public Result(Geometry geometry) {
            this.geometry = geometry;
        }

        /**
         * Never returns null: a missing array is replaced once by an empty array, which is kept.
         */
        public Result[] getAddressComponents() {
            if (addressComponents == null) {
                addressComponents = new Result[]{};
            }
            return addressComponents;
        }

        public String getFormattedAddress() {
            return formattedAddress;
        }

        /**
         * Declared final, so subclasses cannot override it, though getLat and getLng are still
         * open.
         */
        public final Geometry getGeometry() {
            return geometry;
        }

        /**
         * Returns 0f when the geometry or its location is missing, which cannot be told apart from
         * a real latitude of zero.
         */
        public float getLat() {
            return geometry != null && geometry.getLocation() != null ?
                    geometry.getLocation().getLat() : 0f;
        }

        public float getLng() {
            return geometry != null && geometry.getLocation() != null ?
                    geometry.getLocation().getLng() : 0f;
        }

        /**
         * Never returns null: a missing array becomes an empty array that is cached.
         */
        public String[] getTypes() {
            if (types == null) {
                types = new String[]{};
            }
            return types;
        }

        public String getLongName() {
            return longName;
        }
    }
}
