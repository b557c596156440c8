/*
 * Holds one interstitial entry from the interstitial array: app and placement ids, an active flag,
 * a count, and flags for showing on exit and on back. It has only getters, so its values come from
 * parsing.
 */
package com.valrevio.news.model;

public final class Interstitial {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "id")
    private int id;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "app_id")
    private String appId;
    /**
     * Read from palcement_id, the same spelling Facebook uses, not Banner's placement_id.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "palcement_id")
    private String placementId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "active")
    private Integer active;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "count")
    private Integer count;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "show_onexit")
    private Integer showOnExit;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "show_onback")
    private Integer showOnBack;

    public final int getId() {
        return this.id;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final String getPlacementId() {
        return this.placementId;
    }

    public final Integer getActive() {
        return this.active;
    }

    public final Integer getCount() {
        return this.count;
    }

    public final Integer getShowOnExit() {
        return this.showOnExit;
    }

    public final Integer getShowOnBack() {
        return this.showOnBack;
    }

}
