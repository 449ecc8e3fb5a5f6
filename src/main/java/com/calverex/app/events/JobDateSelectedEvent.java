/*
 * Holds a Joda DateTime and returns it either as is or as an ISO 8601 string.
 */
package com.calverex.app.events;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class JobDateSelectedEvent {
    private DateTime jobDate;

    public JobDateSelectedEvent(DateTime dt) {
        this.jobDate = dt;
    }

    /**
     * Uses Joda's full ISO format, which includes milliseconds and the zone offset.
     */
    public String getJobDateISO8601() {
        return ISODateTimeFormat.dateTime().print(jobDate);
    }

    public DateTime getJobDate() {
        return jobDate;
    }
}
