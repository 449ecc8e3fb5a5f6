/*
 * Holds one task as Gson deserializes it, with @SerializedName mapping snake_case JSON keys onto
 * fields, plus equality, hashing and ordering over those fields. The status stays a raw string and
 * is turned into the STATUS enum only when read. Places, images and taskETA are created on their
 * first get and stored, so those getters never return null. Because equals, hashCode and toString
 * go through the getters, calling any of them also fills in those defaults. compareTo orders tasks
 * newest-created first, and TaskNeedFirstComparable builds on it to put one user's own tasks ahead
 * of everyone else's.
 */
package com.calverex.app.domain.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class TaskItem extends BaseModel implements Comparable<TaskItem> {

    /**
     * Compared by id string in isUserOwnTask to decide whether a task belongs to a given user.
     */
    private User owner;
    /**
     * Creation timestamp, and the only key used by compareTo.
     */
    private long created;
    /**
     * May be null after deserialization; getPlaces replaces null with an empty TaskPlaces on first
     * read.
     */
    private TaskPlaces places;

    private String title;
    private String description;
    /**
     * Raw status text as received; getStatus maps it case-insensitively to STATUS, so unrecognised
     * or null text reads as UNKNOWN.
     */
    private String status;
    private int level;
    @SerializedName("agreed_price")
    private int taskPrice;
    @SerializedName("paid_price")
    private float paidPrice;
    @SerializedName("sentence_for_seeker")
    private String sentenceForSeeker;
    @SerializedName("sentence_for_provider")
    private String sentenceForProvider;
    /**
     * May be null after deserialization; getImages swaps in an empty array on first read.
     */
    private String[] images;

    @SerializedName("default_image")
    private String defaultImage;

    private Provider provider;

    private ArrayList<Message> messages;
    private Reviews reviews;

    @SerializedName("verbal_eta")
    private String verbalEta;
    //minutes left to ETA
    @SerializedName("eta_in_minutes")
    private int etaInMinutes;
    private long started;
    private long completed;
    private String type;
    @SerializedName("subcategory_id")
    private String subcategoryId;
    /**
     * Any non-null value, even an empty string, makes isFutureJob return true.
     */
    @SerializedName("timetabled_for")
    private String timetabledFor;
    /**
     * Together with the heuristic string, this is the input the lazily built TaskETA is made from.
     */
    @SerializedName("eta_buffered_ISO_8601")
    private String etaBufferedISO;
    @SerializedName("eta_calculation_heuristic_used")
    private String etaBufferedHeuristic;
    /**
     * Built from the two buffered-ETA strings on the first getTaskETA call, then reused.
     */
    private TaskETA taskETA;
    /**
     * Source of the canViewMap and canTrackProvider flags.
     */
    private TaskPermissions permissions;


    @Override
    public String toString() {
        // Images are printed with deepToString so their contents show rather than the array
        // identity, and the getters used here can create default places, images and taskETA as a
        // side effect.
        return "TaskItem(owner=" + this.getOwner() + ", created=" + this.getCreated() + ", places=" + this.getPlaces() + ", title=" + this.getTitle() + ", description=" + this.getDescription() + ", status=" + this.getStatus() + ", level=" + this.getLevel() + ", taskPrice=" + this.getTaskPrice() + ", paidPrice=" + this.getPaidPrice() + ", sentenceForSeeker=" + this.getSentenceForSeeker() + ", sentenceForProvider=" + this.getSentenceForProvider() + ", images=" + java.util.Arrays.deepToString(this.getImages()) + ", defaultImage=" + this.getDefaultImage() + ", provider=" + this.getProvider() + ", messages=" + this.getMessages() + ", reviews=" + this.getReviews() + ", verbalEta=" + this.getVerbalEta() + ", etaInMinutes=" + this.getEtaInMinutes() + ", started=" + this.getStarted() + ", completed=" + this.getCompleted() + ", type=" + this.getType() + ", subcategoryId=" + this.getSubcategoryId() + ", timetabledFor=" + this.getTimetabledFor() + ", etaBufferedISO=" + this.getEtaBufferedISO() + ", etaBufferedHeuristic=" + this.getEtaBufferedHeuristic() + ", taskETA=" + this.getTaskETA() + ", permissions=" + this.getPermissions() + ")";
    }

    /**
     * equals checks other.canEqual(this), so a subclass that overrides this to reject plain
     * TaskItem keeps equality symmetric.
     */
    public boolean canEqual(Object other) {
        return other instanceof TaskItem;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TaskItem)) return false;
        final TaskItem other = (TaskItem) o;
        if (!other.canEqual(this)) return false;
        final Object this$owner = this.getOwner();
        final Object other$owner = other.getOwner();
        if (this$owner == null ? other$owner != null : !this$owner.equals(other$owner)) return false;
        if (this.getCreated() != other.getCreated()) return false;
        final Object this$places = this.getPlaces();
        final Object other$places = other.getPlaces();
        if (this$places == null ? other$places != null : !this$places.equals(other$places)) return false;
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        final Object this$description = this.getDescription();
        final Object other$description = other.getDescription();
        if (this$description == null ? other$description != null : !this$description.equals(other$description))
            return false;
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
        if (this.getLevel() != other.getLevel()) return false;
        if (this.getTaskPrice() != other.getTaskPrice()) return false;
        if (Float.compare(this.getPaidPrice(), other.getPaidPrice()) != 0) return false;
        final Object this$sentenceForSeeker = this.getSentenceForSeeker();
        final Object other$sentenceForSeeker = other.getSentenceForSeeker();
        if (this$sentenceForSeeker == null ? other$sentenceForSeeker != null : !this$sentenceForSeeker.equals(other$sentenceForSeeker))
            return false;
        final Object this$sentenceForProvider = this.getSentenceForProvider();
        final Object other$sentenceForProvider = other.getSentenceForProvider();
        if (this$sentenceForProvider == null ? other$sentenceForProvider != null : !this$sentenceForProvider.equals(other$sentenceForProvider))
            return false;
        // deepEquals compares array contents, so two distinct arrays holding the same URLs are
        // equal.
        if (!java.util.Arrays.deepEquals(this.getImages(), other.getImages())) return false;
        final Object this$defaultImage = this.getDefaultImage();
        final Object other$defaultImage = other.getDefaultImage();
        if (this$defaultImage == null ? other$defaultImage != null : !this$defaultImage.equals(other$defaultImage))
            return false;
        final Object this$provider = this.getProvider();
        final Object other$provider = other.getProvider();
        if (this$provider == null ? other$provider != null : !this$provider.equals(other$provider)) return false;
        final Object this$messages = this.getMessages();
        final Object other$messages = other.getMessages();
        if (this$messages == null ? other$messages != null : !this$messages.equals(other$messages)) return false;
        final Object this$reviews = this.getReviews();
        final Object other$reviews = other.getReviews();
        if (this$reviews == null ? other$reviews != null : !this$reviews.equals(other$reviews)) return false;
        final Object this$verbalEta = this.getVerbalEta();
        final Object other$verbalEta = other.getVerbalEta();
        if (this$verbalEta == null ? other$verbalEta != null : !this$verbalEta.equals(other$verbalEta)) return false;
        if (this.getEtaInMinutes() != other.getEtaInMinutes()) return false;
        if (this.getStarted() != other.getStarted()) return false;
        if (this.getCompleted() != other.getCompleted()) return false;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        final Object this$subcategoryId = this.getSubcategoryId();
        final Object other$subcategoryId = other.getSubcategoryId();
        if (this$subcategoryId == null ? other$subcategoryId != null : !this$subcategoryId.equals(other$subcategoryId))
            return false;
        final Object this$timetabledFor = this.getTimetabledFor();
        final Object other$timetabledFor = other.getTimetabledFor();
        if (this$timetabledFor == null ? other$timetabledFor != null : !this$timetabledFor.equals(other$timetabledFor))
            return false;
        final Object this$etaBufferedISO = this.getEtaBufferedISO();
        final Object other$etaBufferedISO = other.getEtaBufferedISO();
        if (this$etaBufferedISO == null ? other$etaBufferedISO != null : !this$etaBufferedISO.equals(other$etaBufferedISO))
            return false;
        final Object this$etaBufferedHeuristic = this.getEtaBufferedHeuristic();
        final Object other$etaBufferedHeuristic = other.getEtaBufferedHeuristic();
        if (this$etaBufferedHeuristic == null ? other$etaBufferedHeuristic != null : !this$etaBufferedHeuristic.equals(other$etaBufferedHeuristic))
            return false;
        final Object this$taskETA = this.getTaskETA();
        final Object other$taskETA = other.getTaskETA();
        if (this$taskETA == null ? other$taskETA != null : !this$taskETA.equals(other$taskETA)) return false;
        final Object this$permissions = this.getPermissions();
        final Object other$permissions = other.getPermissions();
        if (this$permissions == null ? other$permissions != null : !this$permissions.equals(other$permissions))
            return false;
        // Reached only when every field matched.
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        final Object $owner = this.getOwner();
        result = result * PRIME + ($owner == null ? 0 : $owner.hashCode());
        final long $created = this.getCreated();
        // Folds the long into an int by XOR of its high and low halves, e.g. created = 2^32 + 5
        // gives 1 ^ (2^32 + 5) = 2^32 + 4, which casts to 4.
        result = result * PRIME + (int) ($created >>> 32 ^ $created);
        final Object $places = this.getPlaces();
        result = result * PRIME + ($places == null ? 0 : $places.hashCode());
        final Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 0 : $title.hashCode());
        final Object $description = this.getDescription();
        result = result * PRIME + ($description == null ? 0 : $description.hashCode());
        final Object $status = this.getStatus();
        // Hashes the enum from getStatus, not the raw string, which keeps the case-insensitive
        // matching of equals.
        result = result * PRIME + ($status == null ? 0 : $status.hashCode());
        result = result * PRIME + this.getLevel();
        result = result * PRIME + this.getTaskPrice();
        // floatToIntBits agrees with the Float.compare used in equals for NaN and signed zero.
        result = result * PRIME + Float.floatToIntBits(this.getPaidPrice());
        final Object $sentenceForSeeker = this.getSentenceForSeeker();
        result = result * PRIME + ($sentenceForSeeker == null ? 0 : $sentenceForSeeker.hashCode());
        final Object $sentenceForProvider = this.getSentenceForProvider();
        result = result * PRIME + ($sentenceForProvider == null ? 0 : $sentenceForProvider.hashCode());
        // deepHashCode hashes the array contents, matching deepEquals in equals.
        result = result * PRIME + java.util.Arrays.deepHashCode(this.getImages());
        final Object $defaultImage = this.getDefaultImage();
        result = result * PRIME + ($defaultImage == null ? 0 : $defaultImage.hashCode());
        final Object $provider = this.getProvider();
        result = result * PRIME + ($provider == null ? 0 : $provider.hashCode());
        final Object $messages = this.getMessages();
        result = result * PRIME + ($messages == null ? 0 : $messages.hashCode());
        final Object $reviews = this.getReviews();
        result = result * PRIME + ($reviews == null ? 0 : $reviews.hashCode());
        final Object $verbalEta = this.getVerbalEta();
        result = result * PRIME + ($verbalEta == null ? 0 : $verbalEta.hashCode());
        result = result * PRIME + this.getEtaInMinutes();
        final long $started = this.getStarted();
        result = result * PRIME + (int) ($started >>> 32 ^ $started);
        final long $completed = this.getCompleted();
        result = result * PRIME + (int) ($completed >>> 32 ^ $completed);
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 0 : $type.hashCode());
        final Object $subcategoryId = this.getSubcategoryId();
        result = result * PRIME + ($subcategoryId == null ? 0 : $subcategoryId.hashCode());
        final Object $timetabledFor = this.getTimetabledFor();
        result = result * PRIME + ($timetabledFor == null ? 0 : $timetabledFor.hashCode());
        final Object $etaBufferedISO = this.getEtaBufferedISO();
        result = result * PRIME + ($etaBufferedISO == null ? 0 : $etaBufferedISO.hashCode());
        final Object $etaBufferedHeuristic = this.getEtaBufferedHeuristic();
        result = result * PRIME + ($etaBufferedHeuristic == null ? 0 : $etaBufferedHeuristic.hashCode());
        final Object $taskETA = this.getTaskETA();
        result = result * PRIME + ($taskETA == null ? 0 : $taskETA.hashCode());
        final Object $permissions = this.getPermissions();
        result = result * PRIME + ($permissions == null ? 0 : $permissions.hashCode());
        return result;
    }

    public User getOwner() {
        return owner;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Stores the text unchanged; it is mapped to STATUS only when getStatus is called.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getTaskPrice() {
        return taskPrice;
    }

    public void setTaskPrice(int taskPrice) {
        this.taskPrice = taskPrice;
    }

    public float getPaidPrice() {
        return paidPrice;
    }

    public void setPaidPrice(float paidPrice) {
        this.paidPrice = paidPrice;
    }

    public String getSentenceForSeeker() {
        return sentenceForSeeker;
    }

    public void setSentenceForSeeker(String sentenceForSeeker) {
        this.sentenceForSeeker = sentenceForSeeker;
    }

    public String getSentenceForProvider() {
        return sentenceForProvider;
    }

    public void setSentenceForProvider(String sentenceForProvider) {
        this.sentenceForProvider = sentenceForProvider;
    }

    /**
     * Null is accepted here; getImages replaces it with an empty array on the next read.
     */
    public void setImages(String[] images) {
        this.images = images;
    }

    public String getDefaultImage() {
        return defaultImage;
    }

    public void setDefaultImage(String defaultImage) {
        this.defaultImage = defaultImage;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public ArrayList<Message> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<Message> messages) {
        this.messages = messages;
    }

    public Reviews getReviews() {
        return reviews;
    }

    public void setReviews(Reviews reviews) {
        this.reviews = reviews;
    }

    public String getVerbalEta() {
        return verbalEta;
    }

    public void setVerbalEta(String verbalEta) {
        this.verbalEta = verbalEta;
    }

    public int getEtaInMinutes() {
        return etaInMinutes;
    }

    public void setEtaInMinutes(int etaInMinutes) {
        this.etaInMinutes = etaInMinutes;
    }

    public long getStarted() {
        return started;
    }

    public void setStarted(long started) {
        this.started = started;
    }

    public long getCompleted() {
        return completed;
    }

    public void setCompleted(long completed) {
        this.completed = completed;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubcategoryId() {
        return subcategoryId;
    }

    public void setSubcategoryId(String subcategoryId) {
        this.subcategoryId = subcategoryId;
    }

    public String getTimetabledFor() {
        return timetabledFor;
    }

    public void setTimetabledFor(String timetabledFor) {
        this.timetabledFor = timetabledFor;
    }

    public String getEtaBufferedISO() {
        return etaBufferedISO;
    }

    public void setEtaBufferedISO(String etaBufferedISO) {
        this.etaBufferedISO = etaBufferedISO;
    }

    public String getEtaBufferedHeuristic() {
        return etaBufferedHeuristic;
    }

    public void setEtaBufferedHeuristic(String etaBufferedHeuristic) {
        this.etaBufferedHeuristic = etaBufferedHeuristic;
    }

    public void setTaskETA(TaskETA taskETA) {
        this.taskETA = taskETA;
    }


    public TaskPermissions getPermissions() {
        return permissions;
    }

    public void setPermissions(TaskPermissions permissions) {
        this.permissions = permissions;
    }



    /**
     * Status values a task can take; values are matched by constant name.
     */
    public static enum STATUS implements Serializable {
        OPEN, EXPIRED, PRE_ESCROW, ESCROW, CONFIRMED, EN_ROUTE, IN_PROGRESS, COMPLETED, PAID, REVIEWED, DISPUTE, BANNED, DELETED, UNKNOWN, REJECTED, status;

        /**
         * Scans all constants and returns the first whose name equals the input ignoring case,
         * e.g. "en_route" gives EN_ROUTE. Null or unmatched text gives UNKNOWN, since
         * equalsIgnoreCase(null) is false.
         */
        public static STATUS getStatus(String status) {
            for (STATUS taskStatus : STATUS.values()) {
                if (taskStatus.toString().equalsIgnoreCase(status)) {
                    return taskStatus;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * True only when the task, the user, the owner and the user's id string are all non-null and
     * the user's id equals the owner's id; any missing piece gives false.
     */
    public static final boolean isUserOwnTask(TaskItem taskItem, User user) {
        return taskItem != null && user != null && taskItem.getOwner() != null && user.getIdString() != null
                && user.getIdString().equals(taskItem.getOwner().getIdString());
    }

    /**
     * Presence of a timetabled time, not its value, decides this.
     */
    public boolean isFutureJob() {
        return timetabledFor != null;
    }

    /**
     * Maps on every call rather than caching, so a later setStatus takes effect at once.
     */
    public STATUS getStatus() {
        return STATUS.getStatus(status);
    }

    /**
     * Creates and keeps an empty TaskPlaces when none is set, so after setPlaces(null) the next
     * call returns a fresh empty instance.
     */
    public TaskPlaces getPlaces() {
        if (places == null) {
            places = new TaskPlaces();
        }
        return places;
    }

    public void setPlaces(TaskPlaces places) {
        this.places = places;
    }

    /**
     * The empty default is stored, so later calls return the same array instance.
     */
    public String[] getImages() {
        if (images == null) {
            images = new String[]{};
        }
        return images;
    }

    /**
     * Orders tasks by creation time, the most recently created first.
     */
    @Override
    public int compareTo(TaskItem another) {
        // With created 200 on this task and 100 on the other it returns -1, so this task sorts
        // first. Tasks with the same created value compare as 0 even when other fields differ.
        return created > another.created ? -1 : (created < another.created) ? 1 : 0;
    }

    /**
     * Comparator that puts tasks owned by mUser before all other tasks and uses compareTo within
     * each group. setUser lets one instance be reused for a different user.
     */
    public static final class TaskNeedFirstComparable implements Comparator<TaskItem> {
        private User mUser;

        public TaskNeedFirstComparable(User user) {
            mUser = user;
        }

        public void setUser(User user) {
            this.mUser = user;
        }

        @Override
        public int compare(TaskItem lhs, TaskItem rhs) {
            // Returns 0 when mUser is null or the tasks are equal, so with no user set every pair
            // ties and a stable sort keeps the input order. Otherwise, if only one side is owned
            // by mUser, that side goes first. If both or neither are owned, compareTo decides. For
            // example, with lhs owned by someone else and created at 300, and rhs owned by mUser
            // and created at 100, it returns 1, so rhs comes first even though it is older.
            return mUser != null && !lhs.equals(rhs) ?
                    (isUserOwnTask(lhs, mUser) && isUserOwnTask(rhs, mUser)) ?
                            lhs.compareTo(rhs)
                            : (isUserOwnTask(lhs, mUser) && !isUserOwnTask(rhs, mUser)) ?
                            -1
                            : (!isUserOwnTask(lhs, mUser) && isUserOwnTask(rhs, mUser)) ?
                            1
                            : lhs.compareTo(rhs)
                    : 0;
        }


    }

    /**
     * A seeker review only counts when its star rating is above zero; a review with zero or
     * negative stars reads as not reviewed.
     */
    public boolean isReviewed() {
        return reviews != null && reviews.getFromSeeker() != null && reviews.getFromSeeker().getStars() > 0;
    }

    /**
     * Goes through isReviewed, so a missing review and a non-positive rating both give 0.
     */
    public int getSeekerStars() {
        return isReviewed() ? reviews.getFromSeeker().getStars() : 0;
    }

    /**
     * On the first call it builds a TaskETA from the current heuristic and ISO strings, then keeps
     * it. Later changes to those strings are not reflected unless taskETA is reset through
     * setTaskETA(null).
     */
    public TaskETA getTaskETA() {

        if (taskETA == null) {
            taskETA = new TaskETA(etaBufferedHeuristic, etaBufferedISO);
        }
        return taskETA;
    }

    /**
     * Reads the flag straight from the permissions object, which Gson fills from the can_view_map
     * key.
     */
    public boolean canViewMap() {
        return permissions.canViewMap;
    }

    /**
     * Reads the flag straight from the permissions object, which Gson fills from the
     * can_track_provider key.
     */
    public boolean canTrackProvider() {
        return permissions.canTrackProvider;
    }
}
