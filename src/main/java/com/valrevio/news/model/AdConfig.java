/*
 * Holds one parsed config response. Gson fills each list from the JSON array under its key:
 * splash, banner, interstitial, facebook, menu, category and web_data. The getters return the
 * stored lists themselves, so a missing key gives null and changes to a returned list also change
 * this object.
 */
package com.valrevio.news.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class AdConfig {

    @SerializedName(value = "splash")
    @Expose
    private List<Splash> splashList;

    @SerializedName(value = "banner")
    @Expose
    private List<Banner> bannerList;

    @SerializedName(value = "interstitial")
    @Expose
    private List<Interstitial> interstitialList;

    @SerializedName(value = "facebook")
    @Expose
    private List<Facebook> facebookList;

    @SerializedName(value = "menu")
    @Expose
    private List<Menu> menuList;

    @SerializedName(value = "category")
    @Expose
    private List<Category> categoryList;

    @SerializedName(value = "web_data")
    @Expose
    private List<WebData> webDataList;

    public final List<com.valrevio.news.model.Splash> getSplash() {
        return this.splashList;
    }

    public final List<com.valrevio.news.model.Banner> getBanner() {
        return this.bannerList;
    }

    public final List<com.valrevio.news.model.Interstitial> getInterstitial() {
        return this.interstitialList;
    }

    public final List<com.valrevio.news.model.Facebook> getFacebook() {
        return this.facebookList;
    }

    public final List<com.valrevio.news.model.Menu> getMenu() {
        return this.menuList;
    }

    public final List<com.valrevio.news.model.Category> getCategory() {
        return this.categoryList;
    }

    public final List<com.valrevio.news.model.WebData> getWebData() {
        return this.webDataList;
    }

}
