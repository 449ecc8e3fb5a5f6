/*
 * Event carrying a map of string properties; the final field keeps the caller's map, so the getter
 * returns that same instance.
 */
package com.calverex.app.domain.events;

import java.util.Map;

public class ConversionPropertiesReadyEvent {
    private final Map<String, String> conversionProperties;

    public Map<String, String> getConversionProperties() {
        return conversionProperties;
    }

    public ConversionPropertiesReadyEvent(Map<String, String> conversionProperties) {
        this.conversionProperties = conversionProperties;
    }

}
