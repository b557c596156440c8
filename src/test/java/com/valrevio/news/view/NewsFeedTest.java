/*
 * Robolectric tests that fill the app database with one "hindi" menu, categories and web-data
 * rows, serve RSS feeds and images from the local Backend server, then open HomeActivity and check
 * the tabs, the feed grid, dialogs, toasts and started intents. setUp resets the database before
 * each test, and the helpers category and webData add rows before home() builds the activity, so
 * the screen reads them during setup. item and rss build the feed bodies that Backend.put serves.
 * Loads run asynchronously, so assertions wait through Backend.waitUntil before reading rows,
 * images or toast counts.
 */
package com.valrevio.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidlive.news.hindi.R;
import com.app.news.category.list.CategoryNewsFragment;
import com.valrevio.news.Backend;
import com.valrevio.news.db.AppDatabase;
import com.valrevio.news.helpers.AppUtils;
import com.valrevio.news.model.Category;
import com.valrevio.news.model.Menu;
import com.valrevio.news.model.WebData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {
    /**
     * Fixed past date, so any item dated NEW sorts ahead of an item dated OLD.
     */
    private static final String OLD = "Mon, 14 Dec 2020 06:00:00 +0000";
    /** 3.5 hours ago, shown as "3 hours ago". */
    private static final String NEW = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US)
            .format(new Date(System.currentTimeMillis() - 210 * 60000L));

    /**
     * Base URL of the running Backend server; feed, page and image URLs are built by appending
     * paths to it.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start().url();
        // Clearing before the menu insert keeps rows from earlier tests out of the tab lists, row
        // counts and toast counts checked below.
        Backend.resetDatabase();
        Menu menu = new Menu();
        // The id "hindi" is the menu that category() files every category under and that tests
        // pass to webData; rows under any other menu id are expected to stay off screen.
        menu.menuId = "hindi";
        menu.setType(1);
        menu.setMenuName("Hindi");
        menu.setOrder(1);
        db().menuDao().insertAll(Arrays.asList(menu));
    }

    /**
     * Fetched on every call rather than cached, so each helper reads the database of the current
     * test application.
     */
    private static AppDatabase db() {
        return AppDatabase.getDatabase(RuntimeEnvironment.getApplication());
    }

    /**
     * Adds one category under the hindi menu; order, not insertion order, sets tab position, as
     * when "Top" with order 1 is inserted after "Links" with order 2 yet shows first.
     */
    private static void category(String id, String name, int order) {
        Category c = new Category();
        c.menuId = "hindi";
        c.categoryId = id;
        c.setCategoryName(name);
        c.setOrder(order);
        db().categoryDao().insertAll(Arrays.asList(c));
    }

    /**
     * order is a string; the first test expects "new", "2", "9", "10" in that tab order, so "10"
     * follows "9" rather than sorting before "2".
     */
    private void webData(String menu, String category, String name, String order, String url) {
        WebData w = new WebData();
        w.setMenuId(menu);
        w.setCategoryId(category);
        w.setDisplayName(name);
        w.setOrder(order);
        w.setDataUrl(url);
        // Appending the encoded display name as a query gives each row a distinct image URL for
        // the same morning.png file.
        w.setImageUrl(server + "papers/morning.png?" + Uri.encode(name));
        db().webDataDao().insertWebData(Arrays.asList(w));
    }

    /**
     * Builds one RSS item whose description is HTML-escaped; a null date leaves out pubDate
     * entirely, while the "${server}" placeholders stand where later assertions expect the server
     * URL.
     */
    private static String item(String title, String date) {
        return "<item><title>" + title + "</title><link>${server}" + title + ".html</link>"
                + "<description>&lt;p&gt;" + title + "&lt;/p&gt;&lt;a href=\"${server}" + title + ".html\"&gt;Full coverage&lt;/a&gt;</description>"
                + (date == null ? "" : "<pubDate>" + date + "</pubDate>") + "<source url=\"${server}\">Wire</source>"
                + "<media:content url=\"${server}papers/morning.png?" + title + "\" medium=\"image\"/></item>";
    }

    /**
     * The media namespace is declared on the root so media:content in each item is bound; with no
     * items this yields an empty channel, as used for empty.xml.
     */
    private static String rss(String... items) {
        return "<rss xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>" + String.join("", items) + "</channel></rss>";
    }

    /** Opens Home; spinner, when given, gets the feed spinner's visibility as each feed view is made. */
    private static HomeActivity home(List<Integer> spinner) {
        // The callbacks are registered before setup so views created during setup are recorded;
        // passing true makes them recursive, so GoogleNewsFragment pages nested in child fragment
        // managers also report.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                // Reads the spinner when the view is first made, before any load finishes, so it
                // shows whether a result was already at hand.
                if (spinner != null && f instanceof GoogleNewsFragment) {
                    spinner.add(v.findViewById(R.id.progressBar).getVisibility());
                }
            }
        }, true);
        return controller.setup().get();
    }

    private static List<Fragment> pages(HomeActivity home) {
        // The fragment in content_dashboard holds one page per category in its child fragment
        // manager.
        Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.content_dashboard);
        return tabs.getChildFragmentManager().getFragments();
    }

    private static List<String> titles(View root) {
        // Tabs carry custom views, so titles are read from each custom TextView.
        TabLayout tabs = root.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        return titles;
    }

    private static RecyclerView feed(HomeActivity home) throws Exception {
        RecyclerView list = home.findViewById(R.id.list);
        // Finds the first list in the activity and waits until rows are laid out, since the feed
        // loads in the background.
        Backend.waitUntil(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void googleNewsCategoryShowsOneTabPerWebDataByOrder() throws Exception {
        // The category ids differ in case from the web-data rows' "google_news", yet the test
        // expects all four hindi rows as inner tabs.
        category("Akhbar", "Links", 2);
        category("Google_News", "Top", 1);
        webData("hindi", "google_news", "World", "10", server + "feeds/hindi/world.xml");
        webData("hindi", "google_news", "India", "9", server + "feeds/hindi/india.xml");
        webData("hindi", "google_news", "Sport", "2", server + "feeds/hindi/sport.xml");
        webData("hindi", "google_news", "Latest", "new", server + "feeds/hindi/latest.xml");
        webData("english", "google_news", "Other", "0", server + "feeds/english/top.xml");
        HomeActivity home = home(null);
        TabLayout outer = home.findViewById(R.id.tabs);
        assertEquals("Top", outer.getTabAt(0).getText());
        assertEquals("Links", outer.getTabAt(1).getText());
        Fragment tabs = pages(home).get(0);
        assertTrue(tabs instanceof GoogleNewsTabsFragment);
        // Expected order is "Latest" (order "new"), then 2, 9 and 10; the english row is left out
        // because its menu is not hindi.
        assertEquals(Arrays.asList("Latest", "Sport", "India", "World"), titles(tabs.getView()));
        List<String> urls = new ArrayList<>();
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            urls.add(((GoogleNewsFragment) page).getUrl());
        }
        assertEquals(Arrays.asList(server + "feeds/hindi/latest.xml", server + "feeds/hindi/sport.xml",
                server + "feeds/hindi/india.xml", server + "feeds/hindi/world.xml"), urls);
        // the two pages made have no feed file: both warn, and no answer is left for the next test
        Backend.waitUntil(() -> ShadowToast.shownToastCount() == 2);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Only laid-out child views are read, in on-screen order, so rows not yet bound are missing
     * from the result.
     */
    private static List<String> shown(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.title));
        }
        return titles;
    }

    @Test
    public void feedShowsNewestFirstInTwoColumnGrid() throws Exception {
        category("google_news", "Top", 1);
        // "Undated" has an unparseable date; it is expected last in the list and labelled "Today".
        Backend.put("feeds/j9.xml", rss(item("Old", OLD), item("Undated", "kal sakali"), item("New", NEW)));
        webData("hindi", "google_news", "India", "1", server + "feeds/j9.xml");
        HomeActivity home = home(null);
        RecyclerView list = feed(home);
        assertEquals(View.GONE, home.findViewById(R.id.progressBar).getVisibility());
        // Two columns are expected from the GridLayoutManager span count.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("New", "Old", "Undated"), shown(list));
        View first = list.getChildAt(0);
        assertEquals("3 hours ago", text(first, R.id.pubDate));
        assertEquals("Today", text(list.getChildAt(2), R.id.pubDate));
        assertEquals("Wire", text(first, R.id.source));
        // Thumbnails load asynchronously from the media:content URL, so the drawable is awaited
        // rather than read at once.
        Backend.waitUntil(() -> ((ImageView) first.findViewById(R.id.image)).getDrawable() != null);
        // A feed that loads with items shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /**
     * SwipeRefreshLayout gives no public access to its listener, so reflection reads the private
     * mListener field and calls onRefresh directly, as a swipe gesture would.
     */
    private static void pull(GoogleNewsFragment page) throws Exception {
        SwipeRefreshLayout swipe = page.getView().findViewById(R.id.mSwipeRefreshLayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Refreshing must already be on right after onRefresh, before the reload finishes.
        assertTrue(swipe.isRefreshing());
        Backend.waitUntil(() -> !swipe.isRefreshing());
        // Idling the main looper runs posted adapter updates, so rows read afterwards reflect the
        // reload.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void refreshReloadsAndOnlyAnEmptyScreenWarns() throws Exception {
        category("google_news", "Top", 1);
        Backend.put("feeds/r.xml", rss(item("One", OLD)));
        Backend.put("feeds/empty.xml", rss());
        webData("hindi", "google_news", "A", "1", server + "feeds/r.xml");
        webData("hindi", "google_news", "B", "2", server + "feeds/missing.xml");
        webData("hindi", "google_news", "C", "3", server + "feeds/empty.xml");
        HomeActivity home = home(null);
        GoogleNewsFragment page = null;
        for (Fragment f : pages(home).get(0).getChildFragmentManager().getFragments()) {
            if (((GoogleNewsFragment) f).getUrl().endsWith("r.xml")) page = (GoogleNewsFragment) f;
        }
        RecyclerView list = page.getView().findViewById(R.id.list);
        Backend.waitUntil(() -> list.getChildCount() > 0 && ShadowToast.shownToastCount() == 2);
        assertEquals(home.getString(R.string.google_feed_error), ShadowToast.getTextOfLatestToast());
        // Adding "Two" dated NEW and pulling must put it ahead of "One".
        Backend.put("feeds/r.xml", rss(item("One", OLD), item("Two", NEW)));
        pull(page);
        assertEquals(Arrays.asList("Two", "One"), shown(list));
        // With r.xml put as null, the later pull still leaves Two and One on screen and the toast
        // count stays at 2, so a refresh over a list that has items does not warn.
        Backend.put("feeds/r.xml", null);

        // its view made again, as when the tab is detached and attached, shows the same feed
        FragmentManager fm = page.getFragmentManager();
        fm.beginTransaction().detach(page).commitNow();
        // Detaching removes the view, and no observer may stay on the articles LiveData, so
        // observers are tied to the view, not the fragment.
        assertFalse(page.getViewModel().getArticlesLiveData().hasObservers());
        fm.beginTransaction().attach(page).commitNow();
        RecyclerView again = page.getView().findViewById(R.id.list);
        Backend.waitUntil(() -> again.getChildCount() > 0);
        pull(page);
        assertEquals(Arrays.asList("Two", "One"), shown(again));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /**
     * The first HomeActivity shows the spinner while loading; the second sees the answer kept from
     * the first visit and makes its view with the spinner already GONE.
     */
    @Test
    public void keptAnswerHidesTheSpinnerOnTheNextVisit() throws Exception {
        category("google_news", "Top", 1);
        Backend.put("feeds/s.xml", rss(item("One", OLD)));
        webData("hindi", "google_news", "A", "1", server + "feeds/s.xml");
        List<Integer> spinner = new ArrayList<>();
        feed(home(spinner));
        feed(home(spinner));
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), spinner);
    }

    /**
     * Depth-first search of the view tree for the first WebView; returns null when none is found.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Minimal main-frame GET request with a gesture, so shouldOverrideUrlLoading can be called
     * directly without a page load.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void articleTapShowsDescriptionWhoseLinkOpensThePageOrNoNetworkDialog() throws Exception {
        category("google_news", "Top", 1);
        Backend.put("feeds/p.xml", rss(item("One", OLD)));
        webData("hindi", "google_news", "A", "1", server + "feeds/p.xml");
        HomeActivity home = home(null);
        feed(home).getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = webView(dialog.getWindow().getDecorView());
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The dialog's HTML keeps the description's paragraph and link target but drops the "Full
        // coverage" anchor text.
        assertTrue(html, html.endsWith("<body><p>One</p><a href=\"" + server + "One.html\"></a></body>"));

        String link = server + "One.html";
        // Returning true means the WebView does not navigate itself; the tap instead starts
        // WebViewActivity with the link as the "url" extra.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(link)));
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(link, page.getStringExtra("url"));

        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the ConnectivityManager report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(link)));
        assertNull(shadowOf(home).getNextStartedActivity());
        Dialog offline = ShadowDialog.getLatestDialog();
        // Offline, the same tap starts nothing and shows a second dialog with the no-network
        // message, leaving the description dialog open.
        assertTrue(offline != dialog && offline.isShowing());
        assertEquals(home.getString(R.string.no_network_connection),
                ((TextView) offline.findViewById(android.R.id.message)).getText().toString());
        assertFalse(AppUtils.Helpers.isNetworkAvailable(null));
    }

    @Test
    public void otherCategoryListsItsLinksAndTapOpensThePage() throws Exception {
        // A category other than google_news is shown by CategoryNewsFragment as a list of its
        // web-data links.
        category("papers", "Papers", 1);
        webData("hindi", "papers", "Morning Post", "1", server + "papers/morning.html");
        webData("hindi", "papers", "Aurangabad Times", "2", server + "papers/city.html");
        webData("hindi", "other", "Elsewhere", "1", server + "papers/else.html");
        HomeActivity home = home(null);
        assertTrue(pages(home).get(0) instanceof CategoryNewsFragment);
        RecyclerView list = home.findViewById(R.id.list);
        // Only the two rows under category "papers" are listed; "Elsewhere" belongs to another
        // category.
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 holds the order-2 row, confirming the list follows order.
        View row = list.getChildAt(1);
        assertEquals("Aurangabad Times", text(row, R.id.name));
        Backend.waitUntil(() -> ((ImageView) row.findViewById(R.id.imageView)).getDrawable() != null);
        row.performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server + "papers/city.html", page.getStringExtra("url"));
    }
}
