package com.valrevio.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import backend.StubServer;

import com.valrevio.news.db.AppDatabase;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Test helper: one StubServer per test sandbox over a scratch copy of stubs/server-data, with
 * ApiClient pointed at it; plus the waits and resets the app's statics need between tests.
 */
public final class Backend {
    public static File data;
    private static StubServer server;

    public static synchronized StubServer start() throws IOException {
        if (server == null) {
            data = Files.createTempDirectory("server-data").toFile();
            copy(new File("stubs/server-data"), data);
            server = new StubServer(data, 0);
            System.setProperty("news.api.url", server.url());
        }
        return server;
    }

    /** Writes one data file of the server, e.g. "app_data.json"; null content deletes it. */
    public static void put(String name, String content) throws IOException {
        File file = new File(data, name);
        if (content == null) {
            file.delete();
        } else {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), content.replace("${server}", server.url()).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Forgets the database cached by AppDatabase, so the next test opens its own. */
    public static void resetDatabase() throws Exception {
        Field field = AppDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        AppDatabase db = (AppDatabase) field.get(null);
        if (db != null) {
            db.close();
        }
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (answers come on OkHttp's threads). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idleMainLooper();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static void copy(File from, File to) throws IOException {
        for (File f : from.listFiles()) {
            File target = new File(to, f.getName());
            if (f.isDirectory()) {
                target.mkdirs();
                copy(f, target);
            } else {
                Files.copy(f.toPath(), target.toPath());
            }
        }
    }
}
