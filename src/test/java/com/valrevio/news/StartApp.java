/*
 * Drives a full launch under Robolectric with native graphics so the screens can be drawn. The
 * sync service the splash queued is started by hand, and the test waits for the splash table to
 * fill from the stub server. It then lets the splash delay pass and builds the home activity the
 * splash asked for. Title, drawer names, tab titles and feed titles are read from the view tree
 * and printed, and save() captures the splash and home screens.
 */
package com.valrevio.news;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidlive.news.hindi.R;
import com.valrevio.news.db.AppDatabase;
import com.valrevio.news.service.DataSyncService;
import com.valrevio.news.view.HomeActivity;
import com.valrevio.news.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android would (application, then the launcher SplashActivity) against the stub
 * server, follows it to the home screen, prints what that shows and saves each screen as a PNG
 * under target/. Run: mvn -q test -Dtest=StartApp (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("stub server: " + Backend.start().url());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        save(splash, "splash");

        Intent sync = shadowOf(splash).getNextStartedService();
        // Robolectric only records started services, so the intent the splash queued is built into
        // a real service here and given a start command with startId 1.
        Robolectric.buildService(DataSyncService.class, sync).create().startCommand(0, 1);
        // The sync answers arrive off the main thread, so this polls until the splash DAO has
        // entries rather than assuming the sync finished with the start command.
        Backend.waitUntil(() -> !AppDatabase.getDatabase(splash).splashDao().getEntries().isEmpty());
        System.out.println("config synced from app_data.php");
        // Three seconds of looper time pass the splash delay, so it records the activity it opens
        // next.
        idleMainLooper(3, TimeUnit.SECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash opened " + next.getComponent().getShortClassName() + ", splash finishing: " + splash.isFinishing());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        RecyclerView feed = null;
        // Polls up to 100 times at 50 ms, about five seconds, until R.id.list is a RecyclerView
        // with children. feed stays null when the view is absent or of another type, and the feed
        // print below is then skipped.
        for (int i = 0; i < 100 && (feed == null || feed.getChildCount() == 0); i++) {
            Thread.sleep(50);
            idleMainLooper();
            View list = home.findViewById(R.id.list);
            feed = list instanceof RecyclerView ? (RecyclerView) list : null;
        }
        System.out.println("title: " + home.getTitle());
        RecyclerView drawer = home.findViewById(R.id.recyclerview_left_menu);
        List<String> menus = new ArrayList<>();
        // Only rows the RecyclerView has attached are read, so drawer entries that were never laid
        // out are not listed.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            menus.add(((TextView) drawer.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        System.out.println("drawer menus: " + menus);
        printTabs(home.getWindow().getDecorView());
        if (feed != null) {
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < feed.getChildCount(); i++) {
                TextView title = feed.getChildAt(i).findViewById(R.id.title);
                // Rows without an R.id.title view are printed as "(ad)" instead of failing on a
                // null view.
                titles.add(title == null ? "(ad)" : title.getText().toString());
            }
            System.out.println("first feed shows: " + titles);
        }
        save(home, "home");
    }

    /**
     * Walks the view tree depth first and prints the tab titles of each TabLayout it meets. It
     * does not descend into a TabLayout, and views that are not ViewGroups end the recursion.
     */
    private static void printTabs(View view) {
        if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                titles.add(String.valueOf(tabs.getTabAt(i).getText()));
            }
            System.out.println("tabs: " + titles);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTabs(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw, so save needs an activity that has already been set up.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must exist; the quality value
        // 100 has no effect on PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/" + name + ".png");
    }
}
