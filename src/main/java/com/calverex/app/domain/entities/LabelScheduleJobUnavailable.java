/*
 * Configures the job-now-unavailable dialog; lacking annotations, Gson reads JSON keys identical
 * to these snake_case field names.
 */
package com.calverex.app.domain.entities;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class LabelScheduleJobUnavailable implements Serializable {
    private boolean enabled;

    private String dialog_title_label;

    private String dialog_body_label;

    private String dialog_confirm_label;
}
