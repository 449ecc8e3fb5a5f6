/*
 * Gson-mapped model of a push payload: fields receive the flattened extras, and @SerializedName
 * links short keys such as n_id and t_id. The is* predicates classify a message by comparing
 * notificationId with the TYPE_ values, or origin with ORIGIN_HELPSHIFT, and dispatchMessage
 * branches on them.
 */
package com.calverex.app.gcm;

import com.google.gson.annotations.SerializedName;

public class GCMNotification {

    /**
     * Gson builds the object through the implicit no-argument constructor, so these initialisers
     * run before the payload fields are filled.
     */
    private int TYPE_INDIVIDUAL_MESSAGE = 5001;
    private int TYPE_MESSAGE = 2001;
    private int TYPE_NEW_JOB = 1019;
    private int TYPE_JOB_UPDATE = 1004;
    private int TYPE_JOB_COMPLETED = 1012;
    private int TYPE_JOB_PAID = 1021;
    private int TYPE_USER_UPDATE = 4001;
    private int TYPE_USER_ONLINE_UPDATE = 4002;
    private int TYPE_USER_STATUS_UPDATE = 4003;
    private String ORIGIN_HELPSHIFT = "helpshift";
    @SerializedName("n_id")
    private int notificationId;
    @SerializedName("t_id")
    private String taskId;
    private String from;
    @SerializedName("collapse_key")
    private String collapseKey;
    private String alert;
    private boolean online;
    private String origin;

    @SerializedName("u_id")
    private String userId;

    @SerializedName("avatar_url")
    private String avatarUrl;

    private String link;


    public String getLink() {
        return link;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * The int is boxed, so this never returns null; a payload without n_id leaves 0, which matches
     * no type.
     */
    public Integer getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getCollapseKey() {
        return collapseKey;
    }

    public void setCollapseKey(String collapseKey) {
        this.collapseKey = collapseKey;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public boolean isChatMessage() {
        return notificationId == TYPE_MESSAGE;
    }

    public boolean isNewJob() {
        return notificationId == TYPE_NEW_JOB;
    }

    public boolean isJobUpdate() {
        // Three codes count here: an n_id of 1004, 1012 or 1021 returns true, while 1019 does not.
        return notificationId == TYPE_JOB_UPDATE || notificationId == TYPE_JOB_COMPLETED || notificationId == TYPE_JOB_PAID;
    }

    public boolean isUserStatusUpdate() {
        return notificationId == TYPE_USER_ONLINE_UPDATE;
    }

    /**
     * Called with the constant as receiver, so a null origin gives false.
     */
    public boolean isHelpshiftMessage() {
        return ORIGIN_HELPSHIFT.equals(origin);
    }

    /**
     * Leaves out userId, avatarUrl, link and origin.
     */
    @Override
    public String toString() {
        return "GCMNotification{" +
                "notificationId=" + notificationId +
                ", taskId='" + taskId + '\'' +
                ", from='" + from + '\'' +
                ", collapseKey='" + collapseKey + '\'' +
                ", alert='" + alert + '\'' +
                ", online=" + online +
                '}';
    }
}
