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

/**
 * Shows one banner at a time, walking bannerList in priority order: a failed load advances
 * adListIndex and tries the next entry, until the index reaches the list size.
 */
public final class BannerAdLayout extends LinearLayout implements LifecycleObserver, AdLoadCallback {
    private com.google.android.gms.ads.AdView adView;

    private AdView facebookAdView;

    private List<Banner> bannerList;

    /**
     * Index into bannerList of the banner being tried. A newly set list is walked from 0.
     */
    private int adListIndex;

    /**
     * Only the AdMob view receives pause and resume. The Facebook view is touched only on destroy.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause() {
        com.google.android.gms.ads.AdView adView2 = adView;
        // Null until an AdMob banner has been requested.
        if (adView2 == null) {
            return;
        }
        adView2.pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        com.google.android.gms.ads.AdView adView2 = adView;
        if (adView2 == null) {
            return;
        }
        adView2.resume();
    }

    /**
     * Either view may be null, depending on which networks have been tried, so each is checked on
     * its own.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        com.google.android.gms.ads.AdView adView2 = adView;
        if (adView2 != null) {
            adView2.destroy();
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
        com.google.android.gms.ads.AdView adView2 = adView;
        adView2.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        com.google.android.gms.ads.AdView adView3 = adView;
        adView3.setAdUnitId(banner == null ? null : banner.getPlacementId());
        com.google.android.gms.ads.AdView adView4 = adView;
        adView4.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void a() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("banner", "admob failed " + (banner == null ? null : banner.getPlacementId()));
                adView4.destroy();
                // Move on to the next banner in the list
                setAdListIndex(getAdListIndex() + 1);
                // With this layout as listener, this re-enters loadCurrentBanner at the advanced
                // index.
                listener.loadBanner();
            }

            @Override
            public void onAdLoaded() {
                // The old ad stays on screen until a replacement reaches this callback, which
                // clears the layout and adds the view held in the field.
                removeAllViews();
                addView(getAdView$app_hindiRelease());
                Log.e("banner", "Admob loaded " + (banner == null ? null : banner.getPlacementId()));
            }

            @Override
            public void c() {
            }

            @Override
            public void d() {
            }
        });

        com.google.android.gms.ads.AdView adView5 = adView;
        adView5.loadAd(AdsConfig.instance.buildAdRequest());
    }

    /**
     * Same flow as loadAdmob: the view is added only when the load succeeds, and a failure
     * advances to the next banner.
     */
    private final void loadFacebook(final Banner banner, final AdLoadCallback listener) {
        facebookAdView = new AdView(getContext(), banner == null ? null : banner.getPlacementId(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        if (facebookAdView != null) {
            AdView facebookView = facebookAdView;
            facebookView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    removeAllViews();
                    addView(getFacebookAdView$app_hindiRelease());
                    LogUtils.INSTANCE.info("banner Facebook loaded " + (banner == null ? null : banner.getPlacementId()));
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    LogUtils.INSTANCE.info("banner facebook failed " + (banner == null ? null : banner.getPlacementId()) + " " + adError.getErrorMessage());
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
            AdView maybeNullFacebookViewAfterRelease = facebookAdView;
            maybeNullFacebookViewAfterRelease.loadAd();
        }
    }

    /**
     * Called after a failure has advanced the index, so this tries the next banner.
     */
    @Override
    public void loadBanner() {
        loadCurrentBanner(this);
    }

    /**
     * Every constructor registers the view, so the context must be an AppCompatActivity.
     */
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
     * Any context other than an AppCompatActivity fails this cast.
     */
    public final void observeLifecycle(Context context) {
        ((AppCompatActivity) context).getLifecycle().addObserver(this);
    }

    /**
     * Expects bannerList to be set. Past the end of the list nothing loads. A null entry, or a
     * network other than "admob" or "facebook", loads nothing and does not advance the index, so
     * the entries after it are not tried.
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
     * Screen codes passed to getBannersByScreen: HOME 1, DETAIL 2, HOROSCOPE 3.
     */
    public final void loadBannersForType(AdType type) {
        BannerDao daoObj;
        List<com.valrevio.news.model.Banner> al;
        BannerDao daoObj2;
        List<Banner> al2;
        BannerDao daoObj3;
        List<Banner> al3;
        // When selfMode is true, no banners are loaded.
        Boolean bool = AppBuildFlags.selfMode;
        if (!bool.booleanValue()) {
            switch (type) {
                case HOME:
                    AppDatabase.Companion databaseCompanion1 = AppDatabase.Companion;
                    Context context1 = getContext();
                    AppDatabase db1 = databaseCompanion1.getDatabase(context1);
                    // With no database or dao, the list is set to null and nothing loads.
                    if (db1 != null && (daoObj2 = db1.bannerDao()) != null) {
                        al2 = daoObj2.getBannersByScreen(1);
                        updateBannerList(al2);
                        break;
                    }
                    al2 = null;
                    updateBannerList(al2);
                    break;
                case DETAIL:
                    AppDatabase.Companion databaseCompanion = AppDatabase.Companion;
                    Context context = getContext();
                    AppDatabase db4 = databaseCompanion.getDatabase(context);
                    if (db4 != null && (daoObj3 = db4.bannerDao()) != null) {
                        al3 = daoObj3.getBannersByScreen(2);
                        updateBannerList(al3);
                        break;
                    }
                    al3 = null;
                    updateBannerList(al3);
                    break;

                case HOROSCOPE:
                    AppDatabase.Companion databaseCompanion2 = AppDatabase.Companion;
                    Context context2 = getContext();
                    AppDatabase db5 = databaseCompanion2.getDatabase(context2);
                    if (db5 != null && (daoObj = db5.bannerDao()) != null) {
                        al = daoObj.getBannersByScreen(3);
                        updateBannerList(al);
                        break;
                    }
                    al = null;
                    updateBannerList(al);
                    break;
            }
        }
    }

    /**
     * Stores a sorted copy and starts loading only when the list is non-empty. A null list clears
     * bannerList.
     */
    public final void updateBannerList(List<Banner> objList) {
        // Ascending priority, so priorities 3, 1, 2 are tried in the order 1, 2, 3.
        bannerList = objList != null ? CollectionsKt.sortedWith(objList, new SortKeyComparator<Banner>()) : null;
        adListIndex = 0;
        Log.e("banner", String.valueOf(bannerList));
        if (bannerList != null) {
            List<com.valrevio.news.model.Banner> bannerListObj = bannerList;
            if (!bannerListObj.isEmpty()) {
                loadCurrentBanner(this);
            }
        }
    }

    public final com.google.android.gms.ads.AdView getAdView$app_hindiRelease() {
        return adView;
    }

    public final void setAdView$app_hindiRelease(com.google.android.gms.ads.AdView view) {
        adView = view;
    }

    public final AdView getFacebookAdView$app_hindiRelease() {
        return facebookAdView;
    }

    public final void setFacebookAdView$app_hindiRelease(AdView view) {
        facebookAdView = view;
    }

    public final List<Banner> getBannerList() {
        return bannerList;
    }

    public final void setBannerList(List<Banner> objList) {
        bannerList = objList;
    }

    public final int getAdListIndex() {
        return adListIndex;
    }


    public final void setAdListIndex(int index) {
        adListIndex = index;
    }

    /**
     * Casts both arguments to Banner whatever T is, so it only works on Banner lists.
     */
    public static final class SortKeyComparator<T> implements Comparator<T> {
        @Override
        public final int compare(T a, T b) {
            // compareValues puts a null priority before any non-null one.
            return ComparisonsKt.compareValues(((Banner) a).getPriority(), ((Banner) b).getPriority());
        }
    }
}
