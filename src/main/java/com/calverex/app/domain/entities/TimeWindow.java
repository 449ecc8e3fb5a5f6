/*
 * Keeps a start and an end as ISO 8601 strings and parses them with Joda-Time on every getter call
 * without caching. A malformed string makes that getter throw.
 */
package com.calverex.app.domain.entities;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class TimeWindow {
    String start;
    String end;

    public TimeWindow(String start, String end) {
        this.start = start;
        this.end = end;
    }

    public DateTime getStartTime() {
        return ISODateTimeFormat.dateTimeParser().parseDateTime(this.start);
    }

    public DateTime getEndTime() {
        return ISODateTimeFormat.dateTimeParser().parseDateTime(this.end);
    }
}
