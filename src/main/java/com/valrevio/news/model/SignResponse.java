/*
 * Wraps the list Gson reads from the sign key; getSigns returns null when that key is absent.
 */
package com.valrevio.news.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class SignResponse {

    @SerializedName(value = "sign")
    @Expose
    private List<SignUser> signs;


    public final List<SignUser> getSigns() {
        return this.signs;
    }

}
