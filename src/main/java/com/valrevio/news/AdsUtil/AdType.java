/*
 * Screen kinds for which BannerAdLayout loads banners from the database.
 */
package com.valrevio.news.AdsUtil;

public enum AdType {
    HOME,
    DETAIL,
    HOROSCOPE
}
