package com.valrevio.news;

/**
 * Any config related var here
 **/

public final class AppBuildFlags {
    /**
     * Both are fixed at false; selfMode true makes initAds skip creating the ad loader.
     */
    public static final Boolean selfMode;
    public static final Boolean debugMode;

    static {
        selfMode = false;
        debugMode = false;
    }
}
