/*
 * Holds the native ad settings Gson reads from the facebook array: a placement id, an active flag,
 * a first position, an interval, a total and an exit dialog flag. NativeAdLoader reads the row
 * with id 1 from the database and uses only its placement id. Every field except id is boxed and
 * may be null.
 */
package com.valrevio.news.model;

import org.jetbrains.annotations.Nullable;

public final class Facebook {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "id")
    private int id;
    /**
     * The key is palcement_id as spelled. JSON that uses placement_id leaves this null, and
     * NativeAdLoader then builds no manager in its constructor.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "palcement_id")
    private String placementId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "active")
    private Integer active;
    /**
     * firstPosition, interval and total are boxed Integers, so code that unboxes them must check
     * for null first.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "first_position")
    private Integer firstPosition;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "interval")
    private Integer interval;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "total")
    private Integer total;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "exit_dialog_active")
    private Integer exitDialogActive;

    public final int getId() {
        return this.id;
    }

    public final void setId(final int id) {
        this.id = id;
    }

    public final void setActive(@Nullable final Integer active) {
        this.active = active;
    }

    public final void setPlacementId(@Nullable final String placementId) {
        this.placementId = placementId;
    }

    @Nullable
    public final String getPlacementId() {
        return this.placementId;
    }

    public final void setFirstPosition(@Nullable final Integer firstPosition) {
        this.firstPosition = firstPosition;
    }

    @Nullable
    public final Integer getActive() {
        return this.active;
    }

    public final void setInterval(@Nullable final Integer interval) {
        this.interval = interval;
    }

    @Nullable
    public final Integer getFirstPosition() {
        return this.firstPosition;
    }

    public final void setTotal(@Nullable final Integer total) {
        this.total = total;
    }

    @Nullable
    public final Integer getInterval() {
        return this.interval;
    }

    public final void setExitDialogActive(@Nullable final Integer exitDialogActive) {
        this.exitDialogActive = exitDialogActive;
    }

    @Nullable
    public final Integer getTotal() {
        return this.total;
    }

    @Nullable
    public final Integer getExitDialogActive() {
        return this.exitDialogActive;
    }

    @Override
    public String toString() {
        // The label palcementId matches the JSON key rather than the field name.
        return "Facebook(id=" + id + ", palcementId=" + placementId + ", active=" + active + ", firstPosition=" + firstPosition
                + ", interval=" + interval + ", total=" + total + ", exitDialogActive=" + exitDialogActive + ")";
    }
}
