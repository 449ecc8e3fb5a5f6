/*
 * A stand-in for Places' Place (com.google.android.gms.location.places, play-services-places),
 * which is not served by any registry. The app only carries it as a type in PlaceReadyEvent; the
 * Places servers are outside this project.
 */
package com.google.android.gms.location.places;

public interface Place {
}
