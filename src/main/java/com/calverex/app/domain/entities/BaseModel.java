/*
 * Gives Gson-mapped, serializable models a string id read from the JSON key "id". Equality and
 * hashing depend only on that id. It also offers a lenient float parser for subclasses.
 */
package com.calverex.app.domain.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {

    @SerializedName("id")
    protected String idString;

    /**
     * Text that does not parse as a float, such as "abc", yields 0f instead of throwing, so 0f
     * cannot be told apart from a real zero.
     */
    protected static final float parseFloat(String value) {
        float number = 0f;
        try {
            number = Float.parseFloat(value);
        } catch (NumberFormatException ignored) {
        }
        return number;
    }

    public void setIdString(String idString) {
        this.idString = idString;
    }

    public BaseModel() {
    }

    protected BaseModel(String idString) {
        this.idString = idString;
    }

    public String getIdString() {
        return idString;
    }

    /**
     * Widens the id's String hashCode to long, so distinct ids with equal hashes share a value; a
     * null id gives 0.
     */
    public long getIdLong() {
        return idString != null ? idString.hashCode() : 0;
    }

    /**
     * Compares ids only, across any BaseModel subclasses; two models whose ids are both null count
     * as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof BaseModel)) return false;

        BaseModel baseModel = (BaseModel) o;

        if (idString != null ? !idString.equals(baseModel.idString) : baseModel.idString != null)
            return false;

        return true;
    }

    /**
     * Mirrors equals: uses the id's hash, or 0 when the id is null.
     */
    @Override
    public int hashCode() {
        return idString != null ? idString.hashCode() : 0;
    }
}
