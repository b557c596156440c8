/*
 * Launch screen that starts the background sync service, shows branding from stored splash data
 * and opens HomeActivity after three seconds. When the splash table holds no entries, the bundled
 * data.json asset is parsed with Gson into an AdConfig. saveData then writes that config's
 * sections to the database before the delayed launch. Otherwise, the first stored splash entry
 * supplies the image and the app-name text color.
 */
package com.valrevio.news.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidlive.news.hindi.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.valrevio.news.ResourceIds;
import com.valrevio.news.db.AppDatabase;
import com.valrevio.news.db.dao.BannerDao;
import com.valrevio.news.db.dao.CategoryDao;
import com.valrevio.news.db.dao.SplashDao;
import com.valrevio.news.db.dao.FacebookDao;
import com.valrevio.news.db.dao.InterstitialDao;
import com.valrevio.news.db.dao.MenuDao;
import com.valrevio.news.db.dao.WebDataDao;
import com.valrevio.news.helpers.AnalyticsTracker;
import com.valrevio.news.model.AdConfig;
import com.valrevio.news.model.Splash;
import com.valrevio.news.service.DataSyncService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import kotlin.io.TextStreamsKt;

public final class SplashActivity extends AppCompatActivity {
    private HashMap viewCache;

    /**
     * For each of the seven sections present in adConfig, the matching table is cleared and then
     * refilled, so stored rows are replaced rather than merged. A null section, or a null
     * adConfig, leaves its table unchanged.
     */
    public final void saveData(AdConfig adConfig) {
        // The database is fetched once and null-checked before every write, so a null database
        // skips all writes without error.
        AppDatabase appDatabase = AppDatabase.Companion.getDatabase(this);
        if ((adConfig != null?adConfig.getMenu():null)!=null){
            if (appDatabase!=null){
                com.valrevio.news.db.dao.MenuDao menuDao =  appDatabase.menuDao();
                if (menuDao!=null){
                    menuDao.deleteAll();
                }
            }

            if (appDatabase!=null){
                com.valrevio.news.db.dao.MenuDao menuDao =  appDatabase.menuDao();
                if (menuDao!=null){
                    menuDao.insertAll(adConfig!=null?adConfig.getMenu():null);
                }
            }
        }
        if ((adConfig != null?adConfig.getCategory():null)!=null){
            if (appDatabase!=null){
                com.valrevio.news.db.dao.CategoryDao categoryDao =  appDatabase.categoryDao();
                if (categoryDao!=null){
                    categoryDao.deleteAll();
                }
            }
            if (appDatabase!=null){
                com.valrevio.news.db.dao.CategoryDao categoryDao =  appDatabase.categoryDao();
                if (categoryDao!=null){
                    categoryDao.insertAll(adConfig!=null?adConfig.getCategory():null);
                }
            }
        }

        if ((adConfig != null?adConfig.getWebData():null)!=null){
            if (appDatabase!=null){
                com.valrevio.news.db.dao.WebDataDao myWebDao =  appDatabase.webDataDao();
                if (myWebDao!=null){
                    myWebDao.deleteAllWebData();
                }
            }
            if (appDatabase!=null){
                WebDataDao webDataDao =  appDatabase.webDataDao();
                if (webDataDao!=null){
                    webDataDao.insertWebData(adConfig!=null?adConfig.getWebData():null);
                }
            }
        }

        if ((adConfig!=null?adConfig.getSplash():null)!=null){
            if (appDatabase!=null){
                SplashDao splashDao =  appDatabase.splashDao();
                if (splashDao!=null){
                    splashDao.deleteAll();
                }
            }
            if (appDatabase!=null){
                SplashDao splashDao =  appDatabase.splashDao();
                if (splashDao!=null){
                    splashDao.insertAll(adConfig!=null?adConfig.getSplash():null);
                }
            }
        }
        if ((adConfig != null?adConfig.getBanner():null)!=null){
            if (appDatabase!=null){
                BannerDao bannerDao =  appDatabase.bannerDao();
                if (bannerDao!=null){
                    bannerDao.deleteAll();
                }
            }
            if (appDatabase!=null){
                BannerDao bannerDao =  appDatabase.bannerDao();
                if (bannerDao!=null){
                    bannerDao.insertAll(adConfig!=null?adConfig.getBanner():null);
                }
            }
        }

        if ((adConfig != null?adConfig.getFacebook():null)!=null){
            if (appDatabase!=null){
                FacebookDao facebookDao =  appDatabase.facebookDao();
                if (facebookDao!=null){
                    facebookDao.deleteAll();
                }
            }
            if (appDatabase!=null){
                FacebookDao facebookDao =  appDatabase.facebookDao();
                if (facebookDao!=null){
                    facebookDao.insertAll(adConfig!=null?adConfig.getFacebook():null);
                }
            }
        }
        if ((adConfig != null?adConfig.getInterstitial():null)!=null){
            if (appDatabase!=null){
                InterstitialDao interstitialDao =  appDatabase.interstitialDao();
                if (interstitialDao!=null){
                    interstitialDao.deleteAll();
                }
            }
            if (appDatabase!=null){
                InterstitialDao interstitialDao =  appDatabase.interstitialDao();
                if (interstitialDao!=null){
                    interstitialDao.insertAll(adConfig!=null?adConfig.getInterstitial():null);
                }
            }
        }
    }

    /**
     * Uses the same memoizing lookup as FeedbackActivity, including the repeated lookup for ids
     * that resolve to null.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * new Handler() binds to the calling thread's looper, which is the main thread when called
     * from onCreate, so the launch runs on the UI thread 3000 ms later.
     */
    public final void openHomeDelayed() {
        new Handler().postDelayed(new Runnable() {
            public final void run() {
                // If the activity was finished during the delay, HomeActivity is not started.
                if (!SplashActivity.this.isFinishing()) {
                    Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                    Intent intent = SplashActivity.this.getIntent();
                    Bundle extras =  intent.getExtras();
                    String url = null;
                    if (extras != null) {
                        url = extras.getString("url");
                    }

                    // A non-empty "url" extra on the launching intent is forwarded to HomeActivity
                    // and logged as a notification view; a null or "" extra is not forwarded.
                    if (!TextUtils.isEmpty(url)) {
                        i.putExtra("url", url);
                        AnalyticsTracker.INSTANCE.logNotificationView();
                    }
                    SplashActivity.this.startActivity(i);
                    // Finishing removes the splash screen from the back stack, so pressing back in
                    // HomeActivity does not return here.
                    SplashActivity.this.finish();
                }
            }
        }, 3000L);
    }
    public final void loadDataFromAssets() {
        String file_name = "data.json";
        try {
            InputStream is = SplashActivity.this.getApplication().getAssets().open(file_name);
            String json;
            // Closing the reader in try-with-resources also closes the asset stream it wraps; 8192
            // is the buffer size in chars.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8), 8192)) {
                json = TextStreamsKt.readText(reader);
            }
            // Gson returns null for empty input, and saveData handles a null config by writing
            // nothing.
            saveData(new Gson().fromJson(json,AdConfig.class));

        }catch (Throwable e){
            // Any failure, such as a missing asset or malformed JSON, is rethrown unchecked and
            // propagates out of onCreate.
            throw sneakyThrow(e);
        }
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fullscreen);
        // The sync service is started on every launch, before the database is read.
        startService(new Intent(getApplicationContext(), DataSyncService.class));

        AppDatabase appDatabase = AppDatabase.Companion.getDatabase(this);
        List<Splash> data=null;
        if (appDatabase!=null){
            SplashDao splashDao =  appDatabase.splashDao();
            if (splashDao!=null){
                data= splashDao.getEntries();
            }
        }

        // With no stored splash entry, the bundled asset is parsed and stored on the main thread
        // before the three-second delay begins.
        if (data == null||data.size()==0) {

            loadDataFromAssets();
            openHomeDelayed();
        } else {
            Splash entry = data.get(0);
            // Only the first entry is used, and a null URL is passed to Glide unchanged. The try
            // block below catches parseColor failures for a null or malformed color string, so the
            // text keeps its default color.
            Glide.with(this).load(entry!=null?entry.getSplashUrl():null).into((ImageView)findCachedViewById(ResourceIds.Id.imageView));
            try {
                ((TextView)findCachedViewById(ResourceIds.Id.appName)).setTextColor(Color.parseColor((entry!=null?entry.getSplashColor():null)));
            } catch (Exception e) {
            }

            openHomeDelayed();
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T a no-op, so the original throwable is thrown unchanged while
        // the compiler treats it as unchecked. The RuntimeException return type only lets callers
        // write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
