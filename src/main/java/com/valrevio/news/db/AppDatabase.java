/*
 * Keeps one shared Room database for the app, built on the first getDatabase call and reused
 * afterwards. Room generates the DAO accessors, one per kind of stored data. Callers reach the
 * database through the static getDatabase or through Companion.
 */
package com.valrevio.news.db;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import kotlin.Unit;

import com.valrevio.news.db.dao.BannerDao;
import com.valrevio.news.db.dao.CategoryDao;
import com.valrevio.news.db.dao.SplashDao;
import com.valrevio.news.db.dao.FacebookDao;
import com.valrevio.news.db.dao.InterstitialDao;
import com.valrevio.news.db.dao.MenuDao;
import com.valrevio.news.db.dao.SignDao;
import com.valrevio.news.db.dao.WebDataDao;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * Volatile so that a thread passing the unlocked null check in getDatabase sees a fully built
     * database; it is only written inside the lock.
     */
    private static volatile AppDatabase instance;

    public abstract SignDao signDao();

    public abstract CategoryDao categoryDao();

    public abstract SplashDao splashDao();

    public abstract FacebookDao facebookDao();

    public abstract WebDataDao webDataDao();

    public abstract MenuDao menuDao();

    public abstract BannerDao bannerDao();

    public abstract InterstitialDao interstitialDao();

    public static final AppDatabase.Companion Companion = new AppDatabase.Companion();

    private static String DATABASE_NAME = "Database";

    /**
     * Companion.getDatabase for Kotlin callers, where AppDatabase.Companion names the nested class
     * rather than the field.
     */
    public static AppDatabase getDatabase(Context context) {
        return Companion.getDatabase(context);
    }

    public static final class Companion {
        private final AppDatabase getInstance() {
            return AppDatabase.instance;
        }

        private final void setInstance(AppDatabase database) {
            AppDatabase.instance = database;
        }

        private final String getDatabaseName() {
            return AppDatabase.DATABASE_NAME;
        }

        /**
         * Uses double-checked locking. The outer check skips the lock once the database exists,
         * and the inner check stops two threads that both saw null from each building a database.
         */
        public final AppDatabase getDatabase(Context context) {

            if (this.getInstance() == null) {
                synchronized (AppDatabase.class) {
                    if (this.getInstance() == null) {
                        // The application context keeps the singleton from holding on to the
                        // caller's activity; allowMainThreadQueries lets DAO calls run on the UI
                        // thread without Room throwing.
                        AppDatabase.Companion.setInstance((AppDatabase) Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, AppDatabase.Companion.getDatabaseName()).allowMainThreadQueries().build());
                    }
                    Unit instance = Unit.INSTANCE;
                }
            }

            return this.getInstance();
        }

        private Companion() {
        }

    }
}
