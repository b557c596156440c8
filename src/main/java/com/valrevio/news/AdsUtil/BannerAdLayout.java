/*
 * A LinearLayout that shows one banner ad. It takes a priority-sorted list of Banner rows for a
 * screen and tries them one after another with AdMob or Facebook until one loads.
 * `loadBannersForType` queries the rows and `updateBannerList` sorts them and resets `adListIndex`
 * to 0. `loadCurrentBanner` then picks the network for the banner at that index. A failure
 * listener increments the index and calls `loadBanner`, which re-enters `loadCurrentBanner` for
 * the next row. On success the loaded view replaces the layout's children. The view observes its
 * activity's lifecycle so ad views are paused, resumed and destroyed with it.
 */
package com.valrevio.news.AdsUtil;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.valrevio.news.AppBuildFlags;
import com.valrevio.news.db.AppDatabase;
import com.valrevio.news.db.dao.BannerDao;
import com.valrevio.news.helpers.LogUtils;
import com.valrevio.news.model.Banner;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

public final class BannerAdLayout extends LinearLayout implements LifecycleObserver, AdLoadCallback {
    /**
     * AdMob view from the latest AdMob attempt, replaced on every attempt. It is read when an ad
     * loads and by the lifecycle handlers.
     */
    private com.google.android.gms.ads.AdView adView;

    /**
     * Facebook view from the latest Facebook attempt. `onDestroy` is the only lifecycle handler
     * that touches it.
     */
    private AdView facebookAdView;

    /**
     * Sorted by ascending priority. It is null when `updateBannerList` got null.
     * `loadCurrentBanner` calls `size()` on it, so it must be set before that runs.
     */
    private List<Banner> bannerList;

    /**
     * Index into bannerList of the banner being tried. A newly set list is walked from 0.
     */
    private int adListIndex;

    /**
     * Only the AdMob view is paused; the Facebook view has no pause handling here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause() {
        com.google.android.gms.ads.AdView admobView = adView;
        if (admobView == null) {
            return;
        }
        admobView.pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        com.google.android.gms.ads.AdView admobView = adView;
        if (admobView == null) {
            return;
        }
        admobView.resume();
    }

    /**
     * Destroys whichever of the two views exist; either field may still be null if that network
     * was never tried.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        com.google.android.gms.ads.AdView admobView = adView;
        if (admobView != null) {
            admobView.destroy();
        }
        AdView facebookView = this.facebookAdView;
        if (facebookView == null) {
            return;
        }
        facebookView.destroy();
    }

    /**
     * Each attempt creates a new view and replaces the field; a view that fails is destroyed. A
     * null banner gives a null ad unit id.
     */
    private final void loadAdmob(final Banner banner, final AdLoadCallback listener) {
        adView = new com.google.android.gms.ads.AdView(getContext());
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId(banner == null ? null : banner.getPlacementId());
        // Captured in a final local so the failure handler destroys this attempt's view even if a
        // later attempt has already replaced the field.
        com.google.android.gms.ads.AdView admobView = adView;
        admobView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void a() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // After the index is incremented, the listener (normally this layout) tries the
                // next row. For example, with 3 banners failing at 0, 1 and 2, the index reaches 3
                // and loading stops.
                Log.e("banner", "admob failed " + (banner == null ? null : banner.getPlacementId()));
                admobView.destroy();
                // Move on to the next banner in the list
                setAdListIndex(getAdListIndex() + 1);
                listener.loadBanner();
            }

            @Override
            public void onAdLoaded() {
                // Clears any earlier ad first so the layout holds only one banner. `getAdView`
                // returns the field, which is the latest AdMob view.
                removeAllViews();
                addView(getAdView());
                Log.e("banner", "Admob loaded " + (banner == null ? null : banner.getPlacementId()));
            }

            @Override
            public void c() {
            }

            @Override
            public void d() {
            }
        });

        adView.loadAd(AdsConfig.instance.buildAdRequest());
    }

    private final void loadFacebook(final Banner banner, final AdLoadCallback listener) {
        // Uses the banner's placement id with a fixed 50dp-high Facebook banner.
        facebookAdView = new AdView(getContext(), banner == null ? null : banner.getPlacementId(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        if (facebookAdView != null) {
            AdView facebookView = facebookAdView;
            facebookView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    removeAllViews();
                    addView(getFacebookAdView());
                    LogUtils.INSTANCE.info("banner Facebook loaded " + (banner == null ? null : banner.getPlacementId()));
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    LogUtils.INSTANCE.info("banner facebook failed " + (banner == null ? null : banner.getPlacementId()) + " " + adError.getErrorMessage());
                    // Destroys only this attempt's view, then advances exactly as the AdMob
                    // failure path does.
                    facebookView.destroy();
                    // Move on to the next banner in the list
                    setAdListIndex(getAdListIndex() + 1);
                    listener.loadBanner();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
        }
        AdsConfig.instance.release();
        if (facebookAdView != null) {
            facebookAdView.loadAd();
        }
    }

    /**
     * Entry point for failure handlers: retries from whatever `adListIndex` now holds.
     */
    @Override
    public void loadBanner() {
        loadCurrentBanner(this);
    }

    public BannerAdLayout(Context context) {
        super(context);
        observeLifecycle(context);
    }

    public BannerAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        observeLifecycle(context);
    }

    public BannerAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        observeLifecycle(context);
    }

    /**
     * The context must be an AppCompatActivity, otherwise the cast throws ClassCastException. Each
     * constructor calls this, so inflating the view elsewhere fails.
     */
    public final void observeLifecycle(Context context) {
        ((AppCompatActivity) context).getLifecycle().addObserver(this);
    }

    /**
     * Does nothing when the index is at or past the list end. It also does nothing for a null
     * banner, a null network, or a network other than the exact lowercase strings "admob" and
     * "facebook". In those cases the index is not advanced, so the chain stops at that row even if
     * later rows could load.
     */
    public final void loadCurrentBanner(AdLoadCallback listener) {
        if (adListIndex < bannerList.size()) {
            Banner _banner = bannerList.get(adListIndex);
            String _network = _banner != null ? _banner.getNetwork() : null;
            if (_network != null) {
                switch (_network) {
                    case "admob":
                        Log.e("banner", "Loading Admob");
                        loadAdmob(_banner, listener);
                        break;
                    case "facebook":
                        Log.e("banner", "Loading facebook");
                        loadFacebook(_banner, listener);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Maps HOME, DETAIL and HOROSCOPE to screen values 1, 2 and 3 for the DAO query. If the
     * database or DAO is null, the list is cleared through `updateBannerList(null)`. In self mode
     * the current list and index are left as they were.
     */
    public final void loadBannersForType(AdType type) {
        AppDatabase db;
        BannerDao dao;
        List<Banner> banners;
        // When selfMode is true, no banners are loaded.
        if (!AppBuildFlags.selfMode) {
            switch (type) {
                case HOME:
                    db = AppDatabase.Companion.getDatabase(getContext());
                    if (db != null && (dao = db.bannerDao()) != null) {
                        banners = dao.getBannersByScreen(1);
                        updateBannerList(banners);
                        break;
                    }
                    banners = null;
                    updateBannerList(banners);
                    break;
                case DETAIL:
                    db = AppDatabase.Companion.getDatabase(getContext());
                    if (db != null && (dao = db.bannerDao()) != null) {
                        banners = dao.getBannersByScreen(2);
                        updateBannerList(banners);
                        break;
                    }
                    banners = null;
                    updateBannerList(banners);
                    break;

                case HOROSCOPE:
                    db = AppDatabase.Companion.getDatabase(getContext());
                    if (db != null && (dao = db.bannerDao()) != null) {
                        banners = dao.getBannersByScreen(3);
                        updateBannerList(banners);
                        break;
                    }
                    banners = null;
                    updateBannerList(banners);
                    break;
            }
        }
    }

    public final void updateBannerList(List<Banner> objList) {
        // `sortedWith` returns a new list and is stable, so rows with equal priority keep the
        // DAO's order. For example, priorities [3, 1, 2] are tried in the order 1, 2, 3.
        bannerList = objList != null ? CollectionsKt.sortedWith(objList, new SortKeyComparator<Banner>()) : null;
        // Resetting here makes every new list start from its highest-ranked (lowest priority
        // value) banner, whatever index the previous list reached.
        adListIndex = 0;
        Log.e("banner", String.valueOf(bannerList));
        // Loading starts only for a non-empty list; null or empty leaves the layout unchanged.
        if (bannerList != null) {
            if (!bannerList.isEmpty()) {
                loadCurrentBanner(this);
            }
        }
    }

    public final com.google.android.gms.ads.AdView getAdView() {
        return adView;
    }

    public final void setAdView(com.google.android.gms.ads.AdView view) {
        adView = view;
    }

    public final AdView getFacebookAdView() {
        return facebookAdView;
    }

    public final void setFacebookAdView(AdView view) {
        facebookAdView = view;
    }

    public final List<Banner> getBannerList() {
        return bannerList;
    }

    /**
     * Unlike `updateBannerList`, this neither sorts, resets the index nor starts loading.
     */
    public final void setBannerList(List<Banner> objList) {
        bannerList = objList;
    }

    public final int getAdListIndex() {
        return adListIndex;
    }


    /**
     * No bounds check is made; `loadCurrentBanner` treats any index at or past the list size as
     * the end.
     */
    public final void setAdListIndex(int index) {
        adListIndex = index;
    }

    /**
     * Generic in form, but it casts both arguments to Banner, so it only works on Banner lists. It
     * orders by ascending priority through `compareValues`.
     */
    public static final class SortKeyComparator<T> implements Comparator<T> {
        @Override
        public final int compare(T a, T b) {
            return ComparisonsKt.compareValues(((Banner) a).getPriority(), ((Banner) b).getPriority());
        }
    }
}
