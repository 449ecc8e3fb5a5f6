/*
 * Marker event with no fields; receiving it is the whole message.
 */
package com.calverex.app.domain.events;

public class NeedJobProgressMapEvent {
    public NeedJobProgressMapEvent() { }
}
