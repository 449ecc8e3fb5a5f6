/*
 * Map of event properties keyed by string resource id, iterable over those ids.
 */
package com.calverex.app.analysis;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EventProperties implements Iterable<Integer> {

    /**
     * Putting an id again replaces its value; get returns null for an id that is absent.
     */
    Map<Integer, String> properties = new HashMap<>();

    public EventProperties() {
        //no op
    }

    public EventProperties(int resId, String value) {
        this.properties.put(resId,value);
    }

    public void put(int resId, String value) {
        properties.put(resId, value);
    }

    public String get(int resId) {
        return properties.get(resId);
    }

    @Override
    public Iterator<Integer> iterator() {
        // Iteration follows HashMap order, which is unspecified and not insertion order.
        return properties.keySet().iterator();
    }


    @Override
    public String toString() {
        return "EventProperties{" +
                "properties=" + properties +
                '}';
    }
}
