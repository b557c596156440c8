/*
 * Tests DataSyncService against the stub server: each test rewrites the server's data files, calls
 * the service directly and polls the database until the sync shows. Setup order matters. The
 * server is started and the cached database dropped, a splash seeds the initial tables, and only
 * then are the database and service taken, so every test starts from the same rows.
 */
package com.valrevio.news.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import backend.StubServer;

import com.valrevio.news.Backend;
import com.valrevio.news.db.AppDatabase;
import com.valrevio.news.view.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DataSyncServiceTest {
    private AppDatabase db;
    private DataSyncService service;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.resetDatabase();
        Robolectric.buildActivity(SplashActivity.class).setup(); // seeds data.json
        db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication());
        service = Robolectric.buildService(DataSyncService.class).create().get();
    }

    @Test
    public void syncReplacesTablesAndInsertsSigns() throws Exception {
        // Writes the full app_data.json back from the stub sources, because another test sharing
        // the scratch copy may have replaced it.
        Backend.put("app_data.json", new String(java.nio.file.Files.readAllBytes(
                new java.io.File("stubs/server-data/app_data.json").toPath())));
        Backend.put("astro.json", "{\"sign\": [{\"id\": 1, \"displayName\": \"Aries\", \"imageUrl\": \"${server}a.png\"}]}");
        service.onHandleIntent(new Intent());
        // Waits for both the single sign row and a non-empty splash table, since the sync writes
        // them asynchronously.
        Backend.waitUntil(() -> count("Sign") == 1 && !db.splashDao().getEntries().isEmpty());
        // The dataUrl can start with the server url only if Backend.put replaced ${server} in the
        // file the sync read.
        assertTrue(db.webDataDao().getWebData("hindi", "google_news").get(0).getDataUrl().startsWith(Backend.start().url()));
        // Eight menus are the count in the full app_data.json.
        assertEquals(8, db.menuDao().getMenus().size());
    }

    /** Sections missing from the answer keep their rows; an empty sign list inserts nothing. */
    @Test
    public void missingSectionsKeepTheirRows() throws Exception {
        // The answer holds only a menu section, so the menu table must drop from 8 rows to 1 while
        // the category and facebook rows seeded by the splash stay.
        Backend.put("app_data.json", "{\"menu\": [{\"menu_id\": \"only\", \"menu_name\": \"Only\", \"type\": 1, \"order\": 1}]}");
        Backend.put("astro.json", "{\"sign\": []}");
        service.onHandleIntent(new Intent());
        Backend.waitUntil(() -> db.menuDao().getMenus().size() == 1);
        // Two hindi categories and the native-feed-1 placement are the seeded rows, left untouched
        // because their sections were absent.
        assertEquals(2, db.categoryDao().getCategories("hindi").size());
        assertEquals("native-feed-1", db.facebookDao().getFacebook(1).getPlacementId());
        assertEquals(0, count("Sign"));
    }

    /** An error status (404) or a server that is down leaves every table as it was. */
    @Test
    public void failedCallsKeepTheTables() throws Exception {
        // With the file deleted the stub server answers with an error status, and the service logs
        // "onResponse onFailure".
        Backend.put("app_data.json", null);
        service.syncAppData();
        Backend.waitUntil(() -> logged("onResponse onFailure") == 1);
        StubServer running = Backend.start();
        // With the server stopped, the second call cannot connect, and it must log the same
        // message a second time.
        running.stop();
        try {
            service.syncAppData();
            Backend.waitUntil(() -> logged("onResponse onFailure") == 2);
        } finally {
            // Starts a new StubServer on the same port over the same data and stores it in
            // Backend's private field by reflection. The news.api.url property set by
            // Backend.start then still points at a live server for later tests.
            java.lang.reflect.Field server = Backend.class.getDeclaredField("server");
            server.setAccessible(true);
            server.set(null, new StubServer(Backend.data, java.net.URI.create(running.url()).getPort()));
        }
        // 8 menus and 2 google_news rows are the seeded counts, which shows that neither failed
        // call changed the tables.
        assertEquals(8, db.menuDao().getMenus().size());
        assertEquals(2, db.webDataDao().getWebData("hindi", "google_news").size());
    }

    /**
     * Counts exact matches under the info tag over the whole test, which is why the waits above
     * expect 1 and then 2.
     */
    private static long logged(String message) {
        return ShadowLog.getLogsForTag("info").stream().filter(l -> l.msg.equals(message)).count();
    }

    private int count(String table) {
        // COUNT(*) always returns one row, so moveToFirst followed by getInt(0) reads the count.
        Cursor cursor = db.query("SELECT COUNT(*) FROM " + table, null);
        cursor.moveToFirst();
        int n = cursor.getInt(0);
        cursor.close();
        return n;
    }
}
