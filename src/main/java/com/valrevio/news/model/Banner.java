/*
 * Describes one banner ad slot as Gson parses it from the banner array: an id, app and placement
 * ids, an active flag, a network name, a screen and a priority. The boxed Integer fields stay null
 * when their key is missing, while id falls back to 0. Every field also has a setter.
 */
package com.valrevio.news.model;

public final class Banner {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "id")
    private int id;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "app_id")
    private String appId;
    /**
     * The key here is placement_id, while Facebook and Interstitial read palcement_id, so each
     * class must keep its own spelling.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "placement_id")
    private String placementId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "active")
    private java.lang.Integer active;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "network")
    private String network;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "screen")
    private java.lang.Integer screen;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "priority")
    private java.lang.Integer priority;


    public final int getId() {
        return id;
    }


    public final void setId(int id) {
        this.id = id;
    }


    public final void setActive(java.lang.Integer active) {
        this.active = active;
    }


    public final void setAppId(String appId) {
        this.appId = appId;
    }


    public final String getAppId() {
        return this.appId;
    }


    public final void setScreen(java.lang.Integer screen) {
        this.screen = screen;
    }


    public final void setPlacementId(String placementId) {
        this.placementId = placementId;
    }


    public final String getPlacementId() {
        return this.placementId;
    }


    public final void setPriority(java.lang.Integer priority) {
        this.priority = priority;
    }


    public final void setNetwork(String network) {
        this.network = network;
    }


    public final java.lang.Integer getActive() {
        return this.active;
    }


    public final String getNetwork() {
        return this.network;
    }


    public final java.lang.Integer getScreen() {
        return this.screen;
    }


    public final java.lang.Integer getPriority() {
        return this.priority;
    }


    @Override
    public String toString() {
        // Lists every field in declaration order and prints null for absent values.
        return "Banner(id=" + id + ", appId=" + appId + ", placementId=" + placementId + ", active=" + active
                + ", network=" + network + ", screen=" + screen + ", priority=" + priority + ")";
    }


}
