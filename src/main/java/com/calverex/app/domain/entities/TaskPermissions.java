/*
 * Two permission flags for a task that Gson fills from the can_view_map and can_track_provider
 * keys, read through TaskItem.
 */
package com.calverex.app.domain.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class TaskPermissions implements Serializable {
    @SerializedName("can_view_map")
    boolean canViewMap;
    @SerializedName("can_track_provider")
    boolean canTrackProvider;
}
