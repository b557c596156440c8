/*
 * Callback through which a failed ad load asks for the next banner.
 */
package com.valrevio.news.AdsUtil;

public interface AdLoadCallback {
    void loadBanner();
}
