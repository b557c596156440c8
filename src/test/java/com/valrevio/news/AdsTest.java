/*
 * These Robolectric tests seed the app database with Banner and Facebook rows, serve feeds from
 * Backend, and drive HomeActivity, WebViewActivity and VCHApplication. They judge the ads by what
 * is left behind: children of the ad layouts, "Loading" lines under the "banner" log tag,
 * broadcast intents with action "adload", and the latest dialog. setUp starts Backend and resets
 * the database before each test. AppControlStore key "t" holds the last batch time that the
 * throttle reads.
 */
package com.valrevio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidlive.news.hindi.R;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.valrevio.news.AdsUtil.BannerAdLayout;
import com.valrevio.news.AdsUtil.NativeAdViewHolder;
import com.valrevio.news.db.AppDatabase;
import com.valrevio.news.helpers.AppControlStore;
import com.valrevio.news.model.Banner;
import com.valrevio.news.model.Category;
import com.valrevio.news.model.Facebook;
import com.valrevio.news.model.Menu;
import com.valrevio.news.model.WebData;
import com.valrevio.news.view.HomeActivity;
import com.valrevio.news.view.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Banner ads and native ads (feed, exit dialog, reload rules) through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.resetDatabase();
        app = RuntimeEnvironment.getApplication();
    }

    private AppDatabase db() {
        return AppDatabase.getDatabase(app);
    }

    /**
     * Takes flat groups of four values per row (network, placementId, screen and priority) and
     * replaces every banner row with them. Ids count up from 1, and priority 0 makes a row
     * inactive: ("admob", "off", 2, 0) becomes an inactive screen 2 row, while ("admob", "adm", 2,
     * 3) becomes an active one.
     */
    private void banners(Object... rows) {
        List<Banner> list = new ArrayList<>();
        for (int i = 0; i < rows.length; i += 4) {
            Banner b = new Banner();
            b.setId(list.size() + 1);
            b.setNetwork((String) rows[i]);
            b.setPlacementId((String) rows[i + 1]);
            b.setScreen((Integer) rows[i + 2]);
            b.setPriority((Integer) rows[i + 3]);
            b.setActive(b.getPriority() == 0 ? 0 : 1);
            list.add(b);
        }
        db().bannerDao().deleteAll();
        db().bannerDao().insertAll(list);
    }

    /**
     * Every call builds the same row: id 1, placement "native-1", first position 3, interval 5 and
     * total 3. Only exitDialogActive varies.
     */
    private void facebookRow(int exitDialogActive) {
        Facebook f = new Facebook();
        f.setId(1);
        f.setPlacementId("native-1");
        f.setActive(1);
        f.setFirstPosition(3);
        f.setInterval(5);
        f.setTotal(3);
        f.setExitDialogActive(exitDialogActive);
        db().facebookDao().insertAll(Arrays.asList(f));
    }

    /**
     * Opens WebViewActivity with a "url" extra, the way CategoryNewsFragment does, and idles the
     * main looper so posted banner work has run before the caller looks.
     */
    private WebViewActivity webPage() {
        Intent page = new Intent(app, WebViewActivity.class).putExtra("url", "http://news.example/p.html");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        idleMainLooper();
        return web;
    }

    private static List<String> bannerLoads() {
        List<String> loads = new ArrayList<>();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("banner")) {
            if (l.msg.startsWith("Loading")) loads.add(l.msg);
        }
        // Clearing the log here makes each call return only the loads since the previous call.
        ShadowLog.clear();
        return loads;
    }

    private long batches() {
        // Broadcasts pile up over a test, so this count is cumulative, not per step.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> "adload".equals(i.getAction())).count();
    }

    /** Writes when the last batch finished: now, or past the 30 s throttle. */
    private static void lastBatch(boolean old) {
        // 31000 ms is one second past the 30 s throttle, so old marks the last batch as expired.
        AppControlStore.INSTANCE.putString("t", "" + (System.currentTimeMillis() - (old ? 31000 : 0)));
    }

    @Test
    public void homeTriesNextBannerAfterAFailedLoadAndShowsTheLoadedOne() {
        // Home (screen 1) has admob at priority 1 with an empty placement and facebook at priority
        // 2; the screen 2 row is never tried.
        banners("admob", "", 1, 1, "facebook", "fb-home", 1, 2, "admob", "detail", 2, 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleMainLooper();
        BannerAdLayout layout = home.findViewById(R.id.ad);
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(Arrays.asList("Loading Admob", "Loading facebook"), bannerLoads());
    }

    @Test
    public void bannerWalkGoesByPriorityAndStopsAtAMissingOrUnknownNetwork() {
        // active DETAIL rows by priority: facebook (no fill), admob (no fill), admob (fills);
        // priority 0 marks an inactive row, screen 1 is Home's
        banners("admob", "adm", 2, 3, "facebook", "", 2, 1, "admob", "", 2, 2, "admob", "off", 2, 0, "admob", "home", 1, 1);
        BannerAdLayout layout = webPage().findViewById(R.id.ad);
        assertEquals(Arrays.asList("Loading facebook", "Loading Admob", "Loading Admob"), bannerLoads());
        assertTrue(layout.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        // A null or unknown network on the top-priority row ends the walk at once: no load is
        // logged and the layout stays empty, even though a facebook row waits at priority 2.
        for (String network : new String[] {null, "mopub"}) {
            banners(network, "x", 2, 1, "facebook", "fb", 2, 2);
            layout = webPage().findViewById(R.id.ad);
            assertEquals(0, layout.getChildCount());
            assertEquals(new ArrayList<String>(), bannerLoads());
        }
    }

    @Test
    public void bannerViewsFollowTheActivityPauseResumeAndDestroy() {
        banners("admob", "adm", 1, 1);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).create().start().resume();
        BannerAdLayout layout = home.get().findViewById(R.id.ad);
        // Pausing removes the banner view and resuming puts one back, so the child count drops to
        // 0 and returns to 1.
        home.pause();
        idleMainLooper();
        assertEquals(0, layout.getChildCount());
        home.resume();
        idleMainLooper();
        assertEquals(1, layout.getChildCount());

        banners("facebook", "fb-home", 1, 1);
        // This activity is only created, never resumed, and destroying it still leaves the layout
        // empty.
        home = Robolectric.buildActivity(HomeActivity.class).create();
        layout = home.get().findViewById(R.id.ad);
        home.destroy();
        idleMainLooper();
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void feedGetsAdRowsAtFirstPositionThenEveryIntervalUpToTotal() throws Exception {
        Menu menu = new Menu();
        menu.menuId = "hindi";
        menu.setType(1);
        db().menuDao().insertAll(Arrays.asList(menu));
        Category category = new Category();
        category.menuId = "hindi";
        category.categoryId = "google_news";
        db().categoryDao().insertAll(Arrays.asList(category));
        WebData feed = new WebData();
        feed.setMenuId("hindi");
        feed.setCategoryId("google_news");
        feed.setDataUrl(Backend.start().url() + "feeds/ads.xml");
        db().webDataDao().insertWebData(Arrays.asList(feed));
        // Twelve items, each with a title, a link and its own pubDate, so the feed yields 12
        // articles.
        StringBuilder rss = new StringBuilder("<rss><channel>");
        for (int i = 1; i <= 12; i++) {
            rss.append("<item><title>A").append(i).append("</title><link>${server}a</link><pubDate>Mon, ")
                    .append(10 + i).append(" Dec 2026 06:00:00 +0000</pubDate></item>");
        }
        Backend.put("feeds/ads.xml", rss + "</channel></rss>");
        facebookRow(1);

        // a batch finished just now, so the one asked at start waits; the feed asks it later and
        // its "adload" broadcast brings the ad rows
        ActivityController<HomeActivity> start = Robolectric.buildActivity(HomeActivity.class);
        lastBatch(false);
        start.create();
        lastBatch(true);
        HomeActivity home = start.start().postCreate(null).resume().visible().get();
        // The 15 rows are the 12 articles plus the Facebook row's total of 3 ad rows.
        Backend.waitUntil(() -> home.findViewById(R.id.list) != null
                && ((RecyclerView) home.findViewById(R.id.list)).getAdapter().getItemCount() == 15);
        assertEquals(1, batches());
        RecyclerView list = home.findViewById(R.id.list);
        // An exact size 30000 px tall lets the RecyclerView lay out a child for every row, so the
        // loop below sees all 15 positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
        List<Integer> adRows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.native_ad_title);
            // Rows without a native ad title are news rows.
            if (title == null) continue;
            adRows.add(list.getChildAdapterPosition(row));
            assertTrue(title.getText().toString().startsWith("Native ad"));
            assertEquals("Sponsored", ((TextView) row.findViewById(R.id.sponsored_label)).getText().toString());
            assertEquals("Learn more", ((TextView) row.findViewById(R.id.native_ad_call_to_action)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.native_ad_icon)).getDrawable());
            assertNotNull(((ImageView) row.findViewById(R.id.native_ad_media)).getDrawable());
            assertEquals(1, ((ViewGroup) row.findViewById(R.id.ad_choices_container)).getChildCount());
        }
        assertEquals(Arrays.asList(3, 6, 12), adRows);
    }

    @Test
    public void exitDialogShowsANativeAdOnlyWhenTheFacebookRowAsksForIt() {
        facebookRow(1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleMainLooper();
        // The back press opens the exit dialog; with exitDialogActive 1, its nativeAdview holds a
        // NativeAdView.
        home.onBackPressed();
        ViewGroup ad = ShadowDialog.getLatestDialog().findViewById(R.id.nativeAdview);
        assertTrue(ad.getChildAt(0) instanceof NativeAdView);

        // After facebookRow(0), the next back press shows a dialog whose ad container stays empty.
        facebookRow(0);
        home.onBackPressed();
        ad = ShadowDialog.getLatestDialog().findViewById(R.id.nativeAdview);
        assertEquals(0, ad.getChildCount());
    }

    @Test
    public void batchesWait30sAfterTheLastOneAndError1002HoldsBackOneRequest() throws Exception {
        facebookRow(0);
        VCHApplication vch = (VCHApplication) app;
        // A batch that finished just now makes initAds send nothing.
        lastBatch(false);
        vch.initAds();
        idleMainLooper();
        assertEquals(0, batches());

        lastBatch(true);
        // Once the throttle has passed, no ad is available yet. After the 1002 answer and one more
        // ask, the count reaches one batch.
        assertNull(vch.getNextNativeAd());
        listenerOf(vch).onAdError(new AdError(1002, "Load too frequently"));
        vch.getNextNativeAd();
        idleMainLooper();
        assertEquals(1, batches());

        // four ads shown: the fourth impression asks a new batch, once 30 s have passed
        NativeAdViewHolder holder = new NativeAdViewHolder(LayoutInflater.from(app).inflate(R.layout.native_ads_item, null));
        for (int shown = 0; shown < 4; shown++) {
            lastBatch(true);
            holder.bindNativeAd(vch.getNextNativeAd());
        }
        idleMainLooper();
        assertEquals(1, batches());
        // Within 30 s an ask sends nothing; once the mark is 31 s old, the same ask sends the
        // second batch.
        lastBatch(false);
        vch.getNextNativeAd();
        idleMainLooper();
        assertEquals(1, batches());
        lastBatch(true);
        vch.getNextNativeAd();
        idleMainLooper();
        assertEquals(2, batches());

        // a 1002 answer with no batch on the way holds back the next request only
        listenerOf(vch).onAdError(new AdError(1002, "Load too frequently"));
        lastBatch(true);
        // After the 1002 answer the first of these two asks is held back and the second one sends,
        // so the count moves from 2 to 3, not 4.
        vch.getNextNativeAd();
        vch.getNextNativeAd();
        idleMainLooper();
        assertEquals(3, batches());
    }

    /** The batch listener the loader gave the ad network, to answer as the network would. */
    private static NativeAdsManager.Listener listenerOf(VCHApplication vch) throws Exception {
        Object target = vch;
        // Follows three private fields by reflection: adLoader on the application, adLoader on
        // that object, then its listener. getDeclaredField looks only at each object's own class,
        // so renaming or moving any of these fields makes the test throw NoSuchFieldException.
        for (String name : new String[] {"adLoader", "adLoader", "listener"}) {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            target = field.get(target);
        }
        return (NativeAdsManager.Listener) target;
    }
}
