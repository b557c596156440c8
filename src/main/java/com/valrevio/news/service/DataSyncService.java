/*
 * Background service that pulls remote configuration into the local Room database. onHandleIntent
 * starts two asynchronous requests: one for app data and one for astrology signs. The app-data
 * response is split into seven lists: menu, category, web data, splash, banner, Facebook and
 * interstitial. Each list that is present replaces its table by calling deleteAll and then
 * insertAll on its DAO. Sign data is inserted only when the list is non-empty. Failed calls and
 * empty responses go to Crashlytics instead of being thrown.
 */
package com.valrevio.news.service;

import android.app.IntentService;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.valrevio.news.AppBuildFlags;
import com.valrevio.news.db.AppDatabase;
import com.valrevio.news.db.dao.BannerDao;
import com.valrevio.news.db.dao.CategoryDao;
import com.valrevio.news.db.dao.SplashDao;
import com.valrevio.news.db.dao.FacebookDao;
import com.valrevio.news.db.dao.InterstitialDao;
import com.valrevio.news.db.dao.MenuDao;
import com.valrevio.news.db.dao.SignDao;
import com.valrevio.news.db.dao.WebDataDao;
import com.valrevio.news.helpers.LogUtils;
import com.valrevio.news.model.AdConfig;
import com.valrevio.news.model.SignResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DataSyncService extends IntentService {

    public DataSyncService() {
        super("DataSyncService");
    }

    public final void syncAppData() {
        // The server id is the package-style name with every dot removed. For example,
        // "com.androidlive.news.hindi" becomes "comandroidlivenewshindi", or
        // "comandroidlivenewshindi_test" when debugMode is set. replaceAll takes a regex, so
        // the dot must stay escaped: a bare "." would strip every character.
        String id = "com.androidlive.news.hindi" + (AppBuildFlags.debugMode ? "_test" : "");
        id = id.replaceAll("\\.", "");
        // The second query argument, version, is always sent as "2".
        Call<AdConfig> call = ApiClient.INSTANCE.getApiService().getAppData(id, "2");
        // enqueue returns right away and the response is handled later in the callback, so this
        // method does not wait for the data to be saved.
        call.enqueue(new Callback<AdConfig>() {
            @Override
            public void onResponse(Call<AdConfig> call, Response<AdConfig> response) {
                AdConfig syncData;
                // A null response or a null body, which Retrofit gives for non-2xx replies, goes
                // through the same onFailure path as a network error but with no Throwable.
                if (null != response && response.body() != null) {
                    LogUtils.INSTANCE.info("onResponse success");
                    syncData = response.body();
                    saveAppData(syncData);
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<AdConfig> call, Throwable t) {
                LogUtils.INSTANCE.info("onResponse onFailure");
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * A section the server left out, returned as null, keeps its existing rows. A section sent as
     * an empty list clears its table, because deleteAll runs and then insertAll has nothing to
     * add. The repeated syncData null checks inside each block always pass, because the outer
     * condition has already proved syncData non-null.
     */
    public final void saveAppData(AdConfig syncData) {
        AppDatabase mAppDatabase = AppDatabase.Companion.getDatabase(this);
        if ((syncData != null ? syncData.getMenu() : null) != null) {
            MenuDao menuDao = mAppDatabase != null ? mAppDatabase.menuDao() : null;
            if (menuDao != null) {
                menuDao.deleteAll();
                menuDao.insertAll(syncData != null ? syncData.getMenu() : null);
            }
        }

        if ((syncData != null ? syncData.getCategory() : null) != null) {
            CategoryDao categoryDao = mAppDatabase != null ? mAppDatabase.categoryDao() : null;
            if (categoryDao != null) {
                categoryDao.deleteAll();
                categoryDao.insertAll(syncData != null ? syncData.getCategory() : null);
            }
        }

        if ((syncData != null ? syncData.getWebData() : null) != null) {
            WebDataDao webDataDao = mAppDatabase != null ? mAppDatabase.webDataDao() : null;
            if (webDataDao != null) {
                webDataDao.deleteAllWebData();
                webDataDao.insertWebData(syncData != null ? syncData.getWebData() : null);
            }
        }

        if ((syncData != null ? syncData.getSplash() : null) != null) {
            SplashDao splashDao = mAppDatabase != null ? mAppDatabase.splashDao() : null;
            if (splashDao != null) {
                splashDao.deleteAll();
                splashDao.insertAll(syncData != null ? syncData.getSplash() : null);
            }
        }

        if ((syncData != null ? syncData.getBanner() : null) != null) {
            BannerDao bannerDao = mAppDatabase != null ? mAppDatabase.bannerDao() : null;
            if (bannerDao != null) {
                bannerDao.deleteAll();
                bannerDao.insertAll(syncData != null ? syncData.getBanner() : null);
            }
        }

        if ((syncData != null ? syncData.getFacebook() : null) != null) {
            FacebookDao facebookDao = mAppDatabase != null ? mAppDatabase.facebookDao() : null;
            if (facebookDao != null) {
                facebookDao.deleteAll();
                facebookDao.insertAll(syncData != null ? syncData.getFacebook() : null);
            }
        }

        if ((syncData != null ? syncData.getInterstitial() : null) != null) {
            InterstitialDao interstitialDao = mAppDatabase != null ? mAppDatabase.interstitialDao() : null;
            if (interstitialDao != null) {
                interstitialDao.deleteAll();
                interstitialDao.insertAll(syncData != null ? syncData.getInterstitial() : null);
            }
        }
    }

    public final void syncAstroData() {
        // Built the same way as the app-data id but always without the _test suffix, whatever the
        // debug flag is.
        String id = "com.androidlive.news.hindi";
        id = id.replaceAll("\\.", "");
        Call<SignResponse> call = ApiClient.INSTANCE.getApiService().getAstroData(id);
        call.enqueue(new Callback<SignResponse>() {
            @Override
            public void onResponse(Call<SignResponse> call, Response<SignResponse> response) {
                SignResponse syncData;
                if (null != response && response.body() != null) {
                    syncData = response.body();
                    // Signs are saved only when the list has at least one element. An empty list
                    // leaves stored signs as they are, and unlike saveAppData no deleteAll runs
                    // first.
                    if (null != syncData && syncData.getSigns() != null && (syncData.getSigns() != null ? syncData.getSigns().size() : null) > 0) {
                        try {
                            // Database errors are caught and sent to Crashlytics, so a failed
                            // insert does not escape the callback.
                            AppDatabase mAppDatabase = AppDatabase.Companion.getDatabase(DataSyncService.this);
                            SignDao signDao = mAppDatabase != null ? mAppDatabase.signDao() : null;
                            if (signDao != null) {
                                signDao.insertAll(syncData.getSigns());
                            }
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                        }
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<SignResponse> call, Throwable t) {
                Crashlytics.logException(t);
            }
        });
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Both requests are only enqueued, one after the other. Neither waits for the other, so
        // their responses can arrive in either order.
        syncAppData();
        syncAstroData();
    }
}
