/*
 * Robolectric tests for SplashActivity: first-run seeding of every table from bundled assets,
 * applying a stored splash image and text colour, and saveData replacing only the sections present
 * in an AdConfig. Each test starts Backend and resets the database first, so seeding is driven
 * only by what the test stores. Home is reached by advancing the main looper three seconds and
 * starting the intent the splash queued.
 */
package com.valrevio.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidlive.news.hindi.R;
import com.google.gson.Gson;
import com.valrevio.news.Backend;
import com.valrevio.news.db.AppDatabase;
import com.valrevio.news.model.AdConfig;
import com.valrevio.news.model.Splash;
import com.valrevio.news.model.WebData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashSeedTest {
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.resetDatabase();
        db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstRunSeedsEveryTableFromAssetsAndHomeListsTheMenus() {
        // With no stored splash row, setup seeds menus, categories, web data, banners, the
        // Facebook placement and the Interstitial table, while the splash table stays empty.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(8, db.menuDao().getMenus().size());
        assertEquals(2, db.categoryDao().getCategories("hindi").size());
        assertEquals(2, db.webDataDao().getWebData("hindi", "google_news").size());
        assertEquals(1, db.bannerDao().getBannersByScreen(1).size());
        assertEquals("native-feed-1", db.facebookDao().getFacebook(1).getPlacementId());
        assertEquals(1, count("Interstitial"));
        assertTrue(db.splashDao().getEntries().isEmpty());

        // Advances the main looper clock three seconds so the delayed start of HomeActivity is
        // posted before the intent is read.
        idleMainLooper(3, TimeUnit.SECONDS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        RecyclerView drawer = home.findViewById(R.id.recyclerview_left_menu);
        // The drawer lists all eight seeded menus.
        assertEquals(8, drawer.getAdapter().getItemCount());
    }

    @Test
    public void storedSplashLoadsItsImageAndColour() throws Exception {
        db.splashDao().insertAll(Collections.singletonList(splash(Backend.start().url() + "splash.png", "#FF0000")));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView image = splash.findViewById(R.id.imageView);
        Backend.waitUntil(() -> image.getDrawable() != null);
        assertEquals(Color.RED, ((TextView) splash.findViewById(R.id.appName)).getCurrentTextColor());
        assertEquals(0, db.menuDao().getMenus().size());
    }

    @Test
    public void malformedColourKeepsTheDefaultAndHomeStillOpens() {
        // An empty image URL and an unparseable colour must not stop the splash; the text keeps
        // its default colour.
        db.splashDao().insertAll(Collections.singletonList(splash("", "red-ish")));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotEquals(Color.RED, ((TextView) splash.findViewById(R.id.appName)).getCurrentTextColor());
        idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** saveData replaces only the sections present: a missing list keeps the rows, an empty one clears them. */
    @Test
    public void saveDataReplacesOnlyPresentSectionsAndWebDataReadsBack() {
        // Building the activity seeds the tables first, giving saveData rows to keep or clear.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.saveData(new Gson().fromJson("{\"menu\": [], \"web_data\": [{\"menu_id\": \"m\", \"category_id\": \"c\","
                + " \"display_name\": \"D\", \"data_url\": \"http://u\", \"image_url\": \"http://i\", \"order\": \"1\"}]}", AdConfig.class));
        assertTrue(db.menuDao().getMenus().isEmpty());
        // The JSON has no category key, so the two seeded categories remain, while the web_data
        // list replaced every seeded row, so hindi/google_news reads empty.
        assertEquals(2, db.categoryDao().getCategories("hindi").size());
        assertTrue(db.webDataDao().getWebData("hindi", "google_news").isEmpty());
        List<WebData> stored = db.webDataDao().getWebData("m", "c");
        assertEquals("http://u", stored.get(0).getDataUrl());
        assertEquals("http://i", stored.get(0).getImageUrl());
        // The stored row is given an id even though the JSON carried none.
        assertNotNull(stored.get(0).getId());
    }

    /**
     * Counts rows with a raw SQL query and closes the cursor once the single value is read.
     */
    private int count(String table) {
        android.database.Cursor cursor = db.query("SELECT COUNT(*) FROM " + table, null);
        cursor.moveToFirst();
        int n = cursor.getInt(0);
        cursor.close();
        return n;
    }

    /**
     * Builds a splash row with id 1 and the given image URL and colour string.
     */
    private static Splash splash(String url, String colour) {
        Splash splash = new Splash();
        splash.setId(1);
        splash.setSplashUrl(url);
        splash.setSplashColor(colour);
        return splash;
    }
}
