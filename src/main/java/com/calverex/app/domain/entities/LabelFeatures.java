/*
 * Groups three Gson-read feature settings under Label: notify prompts, schedule-job texts and the
 * job-now-unavailable dialog, with @Data accessors.
 */
package com.calverex.app.domain.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class LabelFeatures implements Serializable {
    @SerializedName("notify")
    private Notify notifyMe;

    @SerializedName("schedule_job_template")
    private LabelScheduleJob labelScheduleJob;

    @SerializedName("job_now_unavailability_dialog")
    private LabelScheduleJobUnavailable labelScheduleJobUnavailable;
}
