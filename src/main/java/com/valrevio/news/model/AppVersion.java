/*
 * Holds the version-check reply: a message, force_update as an int and the Android version as a
 * float, each filled by Gson under its serialized name.
 */
package com.valrevio.news.model;

public final class AppVersion {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "message")
    private String message;
    /**
     * Primitive fields stay 0 when their key is absent from the JSON.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "force_update")
    private int forceUpdate;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "android_version")
    private float androidVersion;

    @org.jetbrains.annotations.Nullable
    public final String getMessage() {
        return this.message;
    }

    public final int getForceUpdate() {
        return this.forceUpdate;
    }

    public final float getAndroidVersion() {
        return this.androidVersion;
    }


}
