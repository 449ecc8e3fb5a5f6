/*
 * Carries the scheduling texts: the schedule element title and the validation dialog's title,
 * message and button. Gson reads them from the annotated keys, and Lombok exposes them through
 * getters only.
 */
package com.calverex.app.domain.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class LabelScheduleJob implements Serializable {
    @SerializedName("schedule_element_title")
    private String elementTitle;

    @SerializedName("schedule_validation_dialog_title")
    private String validationDialogTitle;

    @SerializedName("schedule_validation_dialog_message")
    private String validationDialogMessage;

    @SerializedName("schedule_validation_dialog_button")
    private String validationDialogButton;
}
