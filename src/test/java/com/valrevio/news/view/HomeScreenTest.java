/*
 * Drives HomeActivity under Robolectric against menus and categories put into the database in
 * shuffled order, so tests can check ordering, the default and stored selection, which fragment
 * each menu type opens, and the drawer's jobs. Helpers find drawer rows by displayed name, read
 * the content fragment and its tabs, force the drawer open and settle its animation, and pick out
 * the latest showing AlertDialog. Update prompts come from update.json on the stub server, and
 * restoreUpdate rewrites that file after every test.
 */
package com.valrevio.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.androidlive.news.hindi.R;
import com.valrevio.news.Backend;
import com.valrevio.news.VCHApplication;
import com.valrevio.news.db.AppDatabase;
import com.valrevio.news.helpers.AppControlStore;
import com.valrevio.news.model.Category;
import com.valrevio.news.model.Menu;
import com.valrevio.news.view.viewmodel.HomeActivityViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Home screen jobs, on menus and categories put in the database here. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class HomeScreenTest {
    /**
     * The market-scheme store page of the app package, which the rate and update jobs are expected
     * to open.
     */
    private static final String STORE = "market://details?id=com.androidlive.news.hindi";
    /**
     * The web store page, used as the fallback when no app handles the market uri and as the last
     * line of the share text.
     */
    private static final String WEB_STORE = "https://play.google.com/store/apps/details?id=com.androidlive.news.hindi";
    private HomeActivity home;
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.resetDatabase();
        db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication());
        // Menus go in out of order. Their order values 1 to 8 give the drawer order hindi,
        // english, setting, about, share, rate, feedback, close. Per the tests below, type 1 menus
        // show category tabs, the type 2 about menu loads an info page, and type 0 rows run
        // actions.
        db.menuDao().insertAll(Arrays.asList(menu("close", 0, 8), menu("english", 1, 2), menu("about", 2, 4),
                menu("hindi", 1, 1), menu("setting", 1, 3), menu("share", 0, 5), menu("rate", 0, 6), menu("feedback", 0, 7)));
        // Hindi categories go in with orders 3, 1, 2, so the tabs must be sorted to nation, world,
        // sport; english has one tab.
        db.categoryDao().insertAll(Arrays.asList(category("hindi", "sport", 3), category("hindi", "nation", 1),
                category("hindi", "world", 2), category("english", "tech", 1)));
    }

    @After
    public void restoreUpdate() throws Exception {
        // Writes update.json back with version 1.0 and no force flag after every test, so the
        // files the update tests write do not reach later tests sharing the server.
        Backend.put("update.json", "{\"message\": \"A new version is available.\", \"force_update\": 0, \"android_version\": 1.0}");
    }

    /**
     * Names are the id plus " menu", which is how tapMenu and the title assertions find them.
     */
    private static Menu menu(String id, int type, int order) {
        Menu menu = new Menu();
        menu.menuId = id;
        menu.setMenuName(id + " menu");
        menu.setType(type);
        menu.setOrder(order);
        return menu;
    }

    private static Category category(String menuId, String id, int order) {
        Category category = new Category();
        category.menuId = menuId;
        category.categoryId = id;
        category.setCategoryName(id + " tab");
        category.setOrder(order);
        return category;
    }

    /**
     * The idle after setup runs posted work, so the drawer rows and first fragment exist before a
     * test reads them.
     */
    private HomeActivity startHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleMainLooper();
        return home;
    }

    /**
     * Only attached children are returned; the h1500dp qualifier on the class gives a screen tall
     * enough for all eight rows to be laid out.
     */
    private List<View> rows() {
        RecyclerView drawer = home.findViewById(R.id.recyclerview_left_menu);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < drawer.getChildCount(); i++) {
            rows.add(drawer.getChildAt(i));
        }
        return rows;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }

    private void tapMenu(String id) {
        // Matches on the displayed name and fails the test when no attached row carries it.
        for (View row : rows()) {
            if (name(row).equals(id + " menu")) {
                row.performClick();
                idleMainLooper();
                return;
            }
        }
        fail("no drawer row " + id);
    }

    private Fragment content() {
        // The fragment in content_dashboard is the one the selected menu put there; tests check
        // its class.
        return home.getSupportFragmentManager().findFragmentById(R.id.content_dashboard);
    }

    private List<String> tabTitles() {
        // Reads the tabs from the content fragment's own view, so it only works when that
        // fragment's layout has R.id.tabs.
        TabLayout tabs = content().getView().findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    /** Opens the drawer at once; settle() lets its close animation run (the host would draw frames). */
    private DrawerLayout openDrawer() {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Passing false skips the open animation, so isDrawerOpen is already true.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        return drawer;
    }

    /**
     * Advances a second of looper time, then calls computeScroll once so the drawer's scroller
     * reaches its end; the last idle runs callbacks posted when it settles.
     */
    private static void settle(DrawerLayout drawer) {
        idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        idleMainLooper();
    }

    private static AlertDialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null unless the latest dialog is a showing AlertDialog, so a dismissed prompt or a
        // dialog of another class counts as no alert.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private static String message(AlertDialog dialog) {
        // Uses the platform message id because the dialogs checked are standard AlertDialogs.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private String snackbar() {
        idleMainLooper();
        // Idles first so the snackbar has been added to the activity's views before its text is
        // read.
        return ((TextView) home.findViewById(R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void drawerListsMenusByOrderReopensDefaultAndTapSelectsAndCloses() {
        startHome();
        List<String> names = new ArrayList<>();
        for (View row : rows()) {
            names.add(name(row));
        }
        assertEquals(Arrays.asList("hindi menu", "english menu", "setting menu", "about menu", "share menu",
                "rate menu", "feedback menu", "close menu"), names);
        assertEquals("hindi menu", home.getTitle().toString());

        DrawerLayout drawer = openDrawer();
        // A one-element array lets the anonymous observer set a flag the test can read afterwards.
        boolean[] refreshed = {false};
        ((RecyclerView) home.findViewById(R.id.recyclerview_left_menu)).getAdapter().registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        refreshed[0] = true;
                    }
                });
        // Tapping english must change the title, refresh the drawer adapter (seen as onChanged, as
        // notifyDataSetChanged reports) and, once settled, close the drawer.
        tapMenu("english");
        settle(drawer);
        assertEquals("english menu", home.getTitle().toString());
        assertTrue(refreshed[0]);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void typeOneMenuShowsItsTabsByOrderAndSettingShowsSettings() {
        startHome();
        // Hindi has order 1, so it opens by default, and its tabs follow category order, not
        // insertion order.
        assertEquals(Arrays.asList("nation tab", "world tab", "sport tab"), tabTitles());
        tapMenu("setting");
        assertTrue(content() instanceof SettingsFragment);
        assertEquals("setting menu", home.getTitle().toString());
        // The tapped id is stored under selectedId, the key storedSelectionIsReopenedAtStart sets
        // before start.
        assertEquals("setting", AppControlStore.INSTANCE.getString("selectedId"));
    }

    @Test
    public void storedSelectionIsReopenedAtStart() {
        // Storing english before the activity starts makes it the opened menu in place of the
        // default hindi.
        AppControlStore.INSTANCE.putString("selectedId", "english");
        startHome();
        assertEquals("english menu", home.getTitle().toString());
        assertEquals(Arrays.asList("tech tab"), tabTitles());
    }

    @Test
    public void typeTwoMenuLoadsInfoPageOfPackageAndMenuId() {
        startHome();
        tapMenu("about");
        assertTrue(content() instanceof InfoFragment);
        assertEquals("about menu", home.getTitle().toString());
        WebView web = content().getView().findViewById(R.id.webview);
        // The url joins the package name with its dots removed and the menu id; selectedId stays
        // hindi, so opening the type 2 menu does not store it as the selection.
        assertEquals("https://infopages.example/phase_2/info/comandroidlivenewshindi_about.php", shadowOf(web).getLastLoadedUrl());
        assertEquals("hindi", AppControlStore.INSTANCE.getString("selectedId"));
    }

    @Test
    public void settingsScreenShowsPreferencesAndListensToChanges() throws Exception {
        startHome();
        tapMenu("setting");
        SettingsFragment settings = (SettingsFragment) content();
        assertNotNull(settings.findPreference("languageSettings"));
        SharedPreferences prefs = settings.getPreferenceScreen().getSharedPreferences();
        // Reads the preferences object's private mListeners map by reflection; the fragment being
        // a key shows it registered as a change listener.
        Field listeners = prefs.getClass().getDeclaredField("mListeners");
        listeners.setAccessible(true);
        assertTrue(((Map<?, ?>) listeners.get(prefs)).containsKey(settings));
        CheckBoxPreference updates = (CheckBoxPreference) settings.findPreference("updateNotificationSetting");
        boolean before = updates.isChecked();
        // The click must toggle the stored value; passing before as the default makes a missing
        // key fail the check.
        updates.performClick();
        idleMainLooper();
        assertEquals(!before, prefs.getBoolean("updateNotificationSetting", before));
    }

    /**
     * Any read error, including a file not yet written, gives an empty string, so waitUntil keeps
     * polling.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void feedbackOpensAndSendsTextThenThanksClosesIt() throws Exception {
        // Deleting feedback.txt first makes its later content exactly this submission.
        Backend.put("feedback.txt", null);
        startHome();
        tapMenu("feedback");
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), open.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        // An empty submission shows the feedback_error snackbar and no dialog.
        feedback.findViewById(R.id.submit).performClick();
        idleMainLooper();
        assertEquals(feedback.getString(R.string.feedback_error), ((TextView) feedback.findViewById(R.id.snackbar_text)).getText().toString());
        assertNull(alert());

        ((EditText) feedback.findViewById(R.id.feedback)).setText("Nice app");
        feedback.findViewById(R.id.submit).performClick();
        File sent = new File(Backend.data, "feedback.txt");
        // Waiting for the trailing newline makes sure the whole line is there before it is
        // compared.
        Backend.waitUntil(() -> read(sent).endsWith("\n"));
        // The line is the package name without dots, a tab, the text and a newline.
        assertEquals("comandroidlivenewshindi\tNice app\n", read(sent));
        AlertDialog thanks = alert();
        assertEquals(feedback.getString(R.string.feedback_thanks), message(thanks));
        // Confirming the thanks dialog must finish the feedback activity.
        thanks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackOfflineShowsNoNetworkDialogInstead() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the feedback menu show the no-network dialog with its
        // negative button hidden and start no activity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        startHome();
        tapMenu("feedback");
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.no_network_connection), message(alert()));
        assertEquals(View.GONE, alert().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void shareStartsChooserWithAppTextAndLogsEvent() {
        startHome();
        tapMenu("share");
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is a fixed heading, the app_share_message string and the web store page,
        // joined by newlines.
        assertEquals("*** Hindi News ***\n" + home.getString(R.string.app_share_message) + "\n" + WEB_STORE,
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(l -> l.msg.equals("Logging event: view_item Bundle[{item_name=app_share}]")));
    }

    /**
     * Builds a resolve result so the package manager reports a handler for an intent; the name
     * gives each handler its own component.
     */
    private static ResolveInfo handler(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = name;
        info.activityInfo.name = name + ".Main";
        return info;
    }

    @Test
    public void rateOpensStoreAppFirstAndWebPageWhenNoneHandlesMarket() {
        // checkActivities makes startActivity fail for intents no activity resolves, so the rate
        // job must choose one that resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        startHome();
        // With only the web url resolvable, rate opens the web page; once the market uri resolves
        // too, the market uri is chosen.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_STORE)), handler("browser"));
        tapMenu("rate");
        // getNextStartedActivity consumes one intent per call, so the final null shows the second
        // tap started only one activity.
        assertEquals(WEB_STORE, shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), handler("store"));
        tapMenu("rate");
        assertEquals(STORE, shadowOf(home).getNextStartedActivity().getDataString());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backClosesOpenDrawerElseExitDialogWhoseCancelStaysAndExitFinishes() {
        startHome();
        DrawerLayout drawer = openDrawer();
        // With the drawer open, back closes it and must show no dialog.
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowDialog.getLatestDialog());

        // With the drawer shut, back shows the exit dialog. Cancel dismisses it and keeps the
        // activity, while the close menu shows it again and exit finishes home.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.textViewCancelButton).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        tapMenu("close");
        exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.textViewExitButton).performClick();
        assertFalse(exit.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void updatePromptShowsMessageAndUpdateOpensStoreAndClosesHome() throws Exception {
        // An unforced update with version 3 must show its message with not_thistime as the
        // negative button; update opens the market uri and finishes home.
        Backend.put("update.json", "{\"message\": \"Version 3 is out\", \"force_update\": 0, \"android_version\": 3}");
        startHome();
        Backend.waitUntil(() -> alert() != null);
        AlertDialog prompt = alert();
        assertEquals("Version 3 is out", message(prompt));
        assertEquals(home.getString(R.string.not_thistime), prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertEquals(STORE, shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(home.isFinishing());
    }

    @Test
    public void forcedUpdateLeavesOnlyUpdateAndVersionTwoShowsNothing() throws Exception {
        // force_update 1 leaves only the update button visible, the negative button being gone.
        Backend.put("update.json", "{\"message\": \"Must update\", \"force_update\": 1, \"android_version\": 2.5}");
        startHome();
        Backend.waitUntil(() -> alert() != null);
        assertEquals(home.getString(R.string.update), alert().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, alert().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        // Clears the recorded dialogs so the null check below sees only what the second start
        // shows.
        ShadowDialog.reset();
        Backend.put("update.json", "{\"message\": \"Old\", \"force_update\": 0, \"android_version\": 2}");
        startHome();
        HomeActivityViewModel model = ViewModelProviders.of(home).get(HomeActivityViewModel.class);
        // Waits until the view model holds the fetched version, so the check runs after the prompt
        // decision; version 2 must show nothing.
        Backend.waitUntil(() -> model.getAppVersion().getValue() != null);
        idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void lightModeFlipsFlagWithSnackbarAndIcon() {
        startHome();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Each click flips the application's flag, shows the matching snackbar and swaps the
        // toolbar icon; the second click restores the first state.
        shadowOf(home).clickMenuItem(R.id.action_light_mode);
        assertTrue(VCHApplication.getInstance().isEnabled());
        assertEquals(home.getString(R.string.slow_mode_text), snackbar());
        assertEquals(R.drawable.ic_turtle, shadowOf(toolbar.getMenu().findItem(R.id.action_light_mode).getIcon()).getCreatedFromResId());

        shadowOf(home).clickMenuItem(R.id.action_light_mode);
        assertFalse(VCHApplication.getInstance().isEnabled());
        assertEquals(home.getString(R.string.fast_mode_text), snackbar());
        assertEquals(R.drawable.ic_rabbit, shadowOf(toolbar.getMenu().findItem(R.id.action_light_mode).getIcon()).getCreatedFromResId());
    }
}
