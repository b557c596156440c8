/*
 * Holds the splash screen settings: an id plus a URL and a color, both kept as the raw strings
 * from splash_url and splash_color.
 */
package com.valrevio.news.model;

public final class Splash {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "id")
    private int id;
    /**
     * Neither the URL nor the color is checked here, so code that uses them must handle null or
     * malformed text.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "splash_url")
    private String splashUrl;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "splash_color")
    private String splashColor;


    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setSplashUrl(String splashUrl) {
        this.splashUrl = splashUrl;
    }

    public final String getSplashUrl() {
        return this.splashUrl;
    }


    public final void setSplashColor(String splashColor) {
        this.splashColor = splashColor;
    }

    public final String getSplashColor() {
        return this.splashColor;
    }
}
