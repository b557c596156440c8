/*
 * Holds one entry of the sign list: a numeric id, a display name and an image URL, read from
 * camelCase keys rather than the snake_case keys the other models use.
 */
package com.valrevio.news.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SignUser {

    @SerializedName(value = "id")
    @Expose
    private int id;

    @SerializedName(value = "displayName")
    @Expose
    private String displayName;

    @SerializedName(value = "imageUrl")
    @Expose
    private String imageUrl;


    public final int getId() {
        return this.id;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

}
