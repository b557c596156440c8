/*
 * Checks under Robolectric that the notification, page, share and drawer paths each log a
 * view_item analytics event, by reading the messages logged under the FirebaseAnalytics tag. The
 * stub server is started and the cached database dropped first. Then a splash is started with a
 * notification url, a page is opened from a notification and shared from its menu, and the home
 * drawer's share row is clicked, in that order. The expected list fixes both the bundle of each
 * event and the order of all five.
 */
package com.valrevio.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.androidlive.news.hindi.R;
import com.valrevio.news.view.HomeActivity;
import com.valrevio.news.view.SplashActivity;
import com.valrevio.news.view.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** The AnalyticsTracker calls of the jobs reach the analytics stand-in as view_item events. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Test
    public void jobsLogViewItemWithTheirSourceOrItemName() throws Exception {
        Backend.start();
        Backend.resetDatabase();
        // a notification url given to the splash, then the page it opens, shared from its menu
        Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("url", "http://news.example/p.html")).setup();
        // Idles the main looper for three seconds so work the splash posted runs before the page
        // activity is built, keeping its events ahead of the page's in the log.
        idleMainLooper(3, TimeUnit.SECONDS);
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://news.example/p.html").putExtra("from", "notification");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        shadowOf(web).clickMenuItem(R.id.action_share);
        // the drawer's "share" row (fifth by order in the seeded menus)
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView drawer = home.findViewById(R.id.recyclerview_left_menu);
        // Adapter position 4 counts from zero, so it is the fifth row; clicking it runs the share
        // job whose app_share event is the last one expected.
        drawer.findViewHolderForAdapterPosition(4).itemView.performClick();

        // Only the message text is kept, so the comparison covers the event name and the bundle as
        // printed, in logging order.
        List<String> events = ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .map(l -> l.msg).collect(Collectors.toList());
        assertEquals(Arrays.asList(
                "Logging event: view_item Bundle[{item_name=app_notification}]",
                "Logging event: view_item Bundle[{item_name=app_notification}]",
                "Logging event: view_item Bundle[{source=news.example}]",
                "Logging event: view_item Bundle[{item_name=news_share}]",
                "Logging event: view_item Bundle[{item_name=app_share}]"), events);
    }
}
