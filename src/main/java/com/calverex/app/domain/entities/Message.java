/*
 * Represents one chat message: a timestamp, a sender id read from the from_user_id key, and the
 * text. Equality and hashing cover all three fields, so equal messages collapse in hash-based
 * collections.
 */
package com.calverex.app.domain.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Message implements Serializable {

    private long created;

    @SerializedName("from_user_id")
    private String fromUserId;
    private String text;

    public Message() { }

    public Message(long created, String fromUserId, String text) {
        this.created = created;
        this.fromUserId = fromUserId;
        this.text = text;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses and rejects null, so a null argument returns false.
        if (!(o instanceof Message)) return false;

        Message message = (Message) o;

        if (created != message.created) return false;
        // Null-safe comparison, so two null sender ids count as equal.
        if (fromUserId != null ? !fromUserId.equals(message.fromUserId) : message.fromUserId != null) return false;
        if (text != null ? !text.equals(message.text) : message.text != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit timestamp into an int by XORing its high and low halves; for created =
        // 2^32 + 5 this gives 5 ^ 1 = 4.
        int result = (int) (created ^ (created >>> 32));
        // Each field is mixed in with the prime 31, and a null field contributes 0, matching how
        // equals treats nulls.
        result = 31 * result + (fromUserId != null ? fromUserId.hashCode() : 0);
        result = 31 * result + (text != null ? text.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("\nMessage\n");
        sb.append('{');
        sb.append("\n\ttext=\"").append(text).append('"');
        sb.append(",\n\tfromUserId=\"").append(fromUserId).append('"');
        sb.append(",\n\tcreated=").append(created);
        sb.append("\n}");
        return sb.toString();
    }
}
