/*
 * Declares a single method through which implementers report a float span value.
 */
package com.altalio.autospangridlayout;

public interface AutoSpannable {
    float autoSpan();
}
