/*
 * Hands out native ads from one NativeAdsManager whose placement id comes from the Facebook row
 * with id 1 in the app database. The constructor builds the manager and starts a first load.
 * nextAd returns the next cached ad, sets this object as its listener so impressions are counted,
 * and reloads when the cache is empty or the impression count reaches a multiple of frequency.
 * Reloads pass through canLoadAd, which checks loadInProgress and lastErrorCode, and then through
 * loadAd's 30 second throttle. The manager's listener updates that shared state when a load
 * succeeds or fails.
 */
package com.valrevio.news.AdsUtil;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.valrevio.news.db.AppDatabase;
import com.valrevio.news.db.dao.FacebookDao;
import com.valrevio.news.helpers.AppControlStore;
import com.valrevio.news.helpers.LogUtils;
import com.valrevio.news.model.Facebook;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.EnumSet;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NativeAdLoader implements AdListener {
    public static final Companion Companion = new Companion(null);
    /**
     * Read through Companion.tagOf as the tag for the error log in canLoadAd.
     */
    private static String TAG = "MyNativeAdManager";

    /**
     * Set in the constructor from the database row; stays null when the database, dao or row gives
     * nothing.
     */
    private String placementId;
    @Nullable
    private NativeAdsManager adLoader;
    /**
     * Set by loadAd and cleared by either manager callback; while it is true, canLoadAd refuses.
     */
    private boolean loadInProgress;
    private final Context context;
    /**
     * Raised by onLoggingImpression for ads handed out by nextAd. The shown code only increments
     * it, so the modulus check in nextAd sees a running total.
     */
    private int impressionCount;
    private int loadCount;
    /**
     * -1 means no error. It is restored by resetErrorCode before each load, after a successful
     * load and after canLoadAd has acted on a 1002.
     */
    private int lastErrorCode = -1;
    @Nullable
    private Integer frequency = 4;

    public static final String getTag() {
        return TAG;
    }

    /**
     * These static accessors let the anonymous listener in createAdLoader read and change this
     * loader's private state.
     */
    public static final void setLoadCount(NativeAdLoader loader, int count) {
        loader.loadCount = count;
    }

    public static final int getLoadCount(NativeAdLoader loader) {
        return loader.loadCount;
    }

    public static final void setLastErrorCode(NativeAdLoader loader, int errorCode) {
        loader.lastErrorCode = errorCode;
    }

    public static final Context getContext(NativeAdLoader loader) {
        return loader.context;
    }

    public static final void clearError(NativeAdLoader loader) {
        loader.resetErrorCode();
    }

    public static final void setLoadInProgress(NativeAdLoader loader, boolean inProgress) {
        loader.loadInProgress = inProgress;
    }

    public static final String getPlacementId(NativeAdLoader loader) {
        return loader.placementId;
    }

    /**
     * Builds the manager, attaches the listener and starts a load right away, so callers never
     * call loadAd themselves after construction.
     */
    private final void createAdLoader() {
        Context context = this.context;
        String placementId = this.placementId;
        Integer frequency = this.frequency;
        if (frequency == null) {
            Intrinsics.throwNpe();
        }
        // With frequency 4, each load asks the manager for four ads.
        adLoader = new NativeAdsManager(context, placementId, frequency.intValue());
        AdsConfig.instance.release();
        NativeAdsManager manager = adLoader;
        if (manager == null) {
            Intrinsics.throwNpe();
        }
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // A successful load clears an earlier 1002 code, which would otherwise hold back
                // the next request.
                clearError(NativeAdLoader.this);
                setLoadCount(NativeAdLoader.this, getLoadCount(NativeAdLoader.this) + 1);
                LogUtils.INSTANCE.info("onAdsLoaded : " + getLoadCount(NativeAdLoader.this) * 3);
                LogUtils.Logger logger = LogUtils.INSTANCE;
                String id = getPlacementId(NativeAdLoader.this);
                if (id == null) {
                    Intrinsics.throwNpe();
                }
                logger.info(id);
                // Clearing the flag here lets canLoadAd pass again on the next nextAd call.
                setLoadInProgress(NativeAdLoader.this, false);
                // Receivers of the adload broadcast learn that fresh ads are in the cache.
                Intent intent = new Intent();
                intent.setAction("adload");
                NativeAdLoader.getContext(NativeAdLoader.this).sendBroadcast(intent);
                try {
                    // remember when the last load finished, used to throttle loadAd()
                    AppControlStore.INSTANCE.putString("t", "" + System.currentTimeMillis());
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onAdError(@NotNull AdError adError) {
                Intrinsics.checkParameterIsNotNull(adError, "adError");
                // The code is kept so canLoadAd can hold back the next reload on 1002.
                // loadInProgress is cleared so later calls are not held back waiting.
                setLastErrorCode(NativeAdLoader.this, adError.getErrorCode());
                LogUtils.INSTANCE.info(String.valueOf(adError.getErrorCode()) + "/" + adError.getErrorMessage() + " id :" + getPlacementId(NativeAdLoader.this));
                setLoadInProgress(NativeAdLoader.this, false);
            }
        });
        this.loadAd();
    }

    /**
     * If "t" is absent or not a number, parseLong throws, the catch swallows the error and the
     * load goes ahead. Math.abs makes a clock set backwards count as elapsed time too.
     */
    private final void loadAd() {
        try {
            AppControlStore store = AppControlStore.INSTANCE;
            long now = System.currentTimeMillis();
            long lastLoad = Long.parseLong(store.getString("t"));
            long diff = Math.abs(now - lastLoad);
            // skip when the previous load finished less than 30 seconds ago
            if (diff < 30000L) {
                // Example: last load at 100000 ms and now 120000 ms gives diff 20000, so this logs
                // 20 and returns without setting loadInProgress.
                LogUtils.INSTANCE.info("returning too early call callLoadAd() " + (diff / (long) 1000));
                return;
            }
        } catch (Exception ignored) {
        }

        // A 1002 from an earlier request is dropped here, so canLoadAd sees 1002 again only if
        // onAdError stores it for this load.
        this.resetErrorCode();
        LogUtils.INSTANCE.info("Impression counter " + this.impressionCount);
        // Set before loadAds so that canLoadAd rejects overlapping requests until a callback
        // clears it.
        this.loadInProgress = true;
        NativeAdsManager manager = this.adLoader;
        if (manager == null) {
            Intrinsics.throwNpe();
        }
        // The ICON and IMAGE flags make the manager cache those media along with each ad.
        manager.loadAds(EnumSet.of(NativeAd.MediaCacheFlag.ICON, NativeAd.MediaCacheFlag.IMAGE));
    }

    private final void resetErrorCode() {
        this.lastErrorCode = -1;
    }

    /**
     * False while a load is in flight, and once after error 1002 (load too frequently), which
     * clears that code.
     */
    private final boolean canLoadAd() {
        boolean canLoad = true;
        if (this.loadInProgress) {
            LogUtils.Logger logger = LogUtils.INSTANCE;
            StringBuilder message = (new StringBuilder()).append("isLoadAdsInprogress ");
            logger.info(message.append(this.loadInProgress).toString());
            canLoad = false;
        } else {
            if (this.lastErrorCode == 1002) {
                StringBuilder message = (new StringBuilder()).append("adErrorCode==AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE ");
                LogUtils.INSTANCE.logError(Companion.tagOf(Companion), message.append(this.lastErrorCode == 1002 ? canLoad : false).toString());
                canLoad = false;
                // Only this request is held back; the next one goes on to loadAd and its throttle.
                this.resetErrorCode();
            } else {
                canLoad = true;
            }
        }

        return canLoad;
    }

    /**
     * Returns null on the call that builds the manager and whenever the cache is empty, so callers
     * must handle null.
     */
    @Nullable
    public final NativeAd nextAd() {
        NativeAd ad = null;
        // When there is no manager, this call builds one and returns null; that load fills the
        // cache for later calls.
        if (this.adLoader == null) {
            this.createAdLoader();
        } else if (this.impressionCount == 0 && this.canLoadAd()) {
            NativeAdsManager manager = this.adLoader;
            if (manager != null) {
                ad = manager.nextNativeAd();
                if (ad != null) {
                    ad.setAdListener(this);
                }
                if (ad == null) {
                    this.loadAd();
                }
            } else {
                Intrinsics.throwNpe();
            }
        } else {
            // This branch is reached after the first impression, or when canLoadAd refused; the ad
            // is taken either way.
            NativeAdsManager manager = this.adLoader;
            if (manager != null) {
                ad = manager.nextNativeAd();
                if (this.impressionCount > 0) {
                    int impressions = this.impressionCount;
                    Integer every = this.frequency;
                    if (every != null) {
                        // Because of &&, canLoadAd and its 1002 reset run only on a multiple.
                        // Example: with frequency 4, impression 8 gives 8 % 4 == 0 and reloads if
                        // allowed, while 9 does nothing.
                        if (impressions % every.intValue() == 0 && this.canLoadAd()) {
                            this.loadAd();
                        }
                    } else {
                        Intrinsics.throwNpe();
                    }
                }

                if (ad != null) {
                    ad.setAdListener(this);
                }
            } else {
                Intrinsics.throwNpe();
            }
        }
        return ad;

    }


    /**
     * These per-ad callbacks only check their arguments; onLoggingImpression is the only one that
     * changes state.
     */
    @Override
    public void onAdLoaded(@NotNull Ad ad) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
    }

    @Override
    public void onError(@NotNull Ad ad, @NotNull AdError adError) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        Intrinsics.checkParameterIsNotNull(adError, "adError");
    }

    @Override
    public void onAdClicked(@NotNull Ad ad) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
    }

    @Override
    public void onLoggingImpression(@NotNull Ad ad) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        // Each impression logged by an ad from nextAd counts once here.
        ++this.impressionCount;
        LogUtils.INSTANCE.info("onLoggingImpression : " + this.impressionCount);
    }


    /**
     * Reads the Facebook row with id 1 and builds the manager only when its placement id is
     * neither null nor empty. Otherwise the first nextAd call builds it.
     */
    public NativeAdLoader(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        Facebook facebook = null;
        AppDatabase database = AppDatabase.Companion.getDatabase(this.context);
        if (database != null) {
            FacebookDao dao = database.facebookDao();
            if (dao != null) {
                facebook = dao.getFacebook(1);
            }
        }

        if (facebook != null) {
            this.placementId = facebook.getPlacementId();
        }
        if (!TextUtils.isEmpty(placementId)) {
            this.createAdLoader();
        }

        LogUtils.INSTANCE.info("initializing MyNativeAdManager : " + this.frequency + "/" + this.placementId);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private final String getTag() {
            return NativeAdLoader.getTag();
        }

        /**
         * Gives canLoadAd access to the private getTag through the companion instance.
         */
        public static final String tagOf(Companion companion) {
            return companion.getTag();
        }
    }
}
