/*
 * Marker event with no fields; its type alone signals the change.
 */
package com.calverex.app.domain.events;

public class TaskDeletedEvent {
        public TaskDeletedEvent() { }
}
