/*
 * Event pairing a Subcategory with a speech string; both are final and set together by the
 * constructor, with one getter each.
 */
package com.calverex.app.domain.events;

import com.calverex.app.domain.entities.Subcategory;

public class VoiceComposeReady {

    private final Subcategory subcategory;
    private final String speech;

    public VoiceComposeReady(Subcategory subcategory, String speech) {
        this.subcategory = subcategory;
        this.speech = speech;
    }

    public Subcategory getSubcategory() {
        return subcategory;
    }

    public String getSpeech() {
        return speech;
    }
}
