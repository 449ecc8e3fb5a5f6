/*
 * Holds the notify feature flag and the labels for its question and confirmation dialogs; Gson
 * maps JSON keys to these field names, and @Data names the accessors after them.
 */
package com.calverex.app.domain.entities;

import java.io.Serializable;

import lombok.Data;

@Data
public class Notify implements Serializable {
     private boolean enabled;
     private String question_title_label;
     private String question_body_label;
     private String question_denied_label;
     private String question_confirm_label;
     private String question_progress_label;
     private String confirmation_title_label;
     private String confirmation_body_label;
     private String confirmation_confirm_label;
}
