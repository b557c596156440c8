/*
 * Sets up and opens the app's SQLite store through Room. createOpenHelper wraps a RoomOpenHelper
 * delegate inside a platform open helper, and that delegate creates, drops, validates and opens
 * nine tables. On first creation the delegate writes a schema identity hash into
 * room_master_table. The same hash is handed to RoomOpenHelper so that later opens can detect a
 * schema that no longer matches. After each open the delegate stores the connection in mDatabase,
 * starts the invalidation tracker over the same nine tables and runs the registered callbacks. DAO
 * objects are built lazily, one per database instance, through double-checked locking on this
 * object.
 */
package com.valrevio.news.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.valrevio.news.db.dao.BannerDao;
import com.valrevio.news.db.dao.BannerDao_Impl;
import com.valrevio.news.db.dao.CategoryDao;
import com.valrevio.news.db.dao.CategoryDao_Impl;
import com.valrevio.news.db.dao.SplashDao;
import com.valrevio.news.db.dao.FacebookDao;
import com.valrevio.news.db.dao.FacebookDao_Impl;
import com.valrevio.news.db.dao.InterstitialDao;
import com.valrevio.news.db.dao.InterstitialDao_Impl;
import com.valrevio.news.db.dao.MenuDao;
import com.valrevio.news.db.dao.MenuDao_Impl;
import com.valrevio.news.db.dao.SignDao;
import com.valrevio.news.db.dao.SignDao_Impl;
import com.valrevio.news.db.dao.SplashDao_Impl;
import com.valrevio.news.db.dao.WebDataDao;
import com.valrevio.news.db.dao.WebDataDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete Room database. RoomDatabase calls createInvalidationTracker while it is being
 * constructed and createOpenHelper during init. Callers reach the data through the DAO getters
 * below.
 */
public class AppDatabase_Impl extends AppDatabase {

  /**
   * Cached DAO instances, each null until first requested. volatile lets the unsynchronized first
   * check in each getter see an instance that another thread fully built and wrote inside the
   * lock.
   */
  private volatile MenuDao _menuDao;

  private volatile CategoryDao _categoryDao;

  private volatile WebDataDao _webDataDao;

  private volatile BannerDao _bannerDao;

  private volatile FacebookDao _facebookDao;

  private volatile InterstitialDao _interstitialDao;

  private volatile SplashDao _splashDao;

  private volatile SignDao _signDao;

  /**
   * Builds the helper that Room opens connections through. With the framework factory, the
   * database file is not opened until a connection is first requested.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1. RoomOpenHelper compares it with the on-disk
    // user_version to choose between create, migrate and plain open. The trailing string is the
    // identity hash it checks against room_master_table.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Called by RoomOpenHelper for a destructive reset when no migration path exists. IF EXISTS
      // keeps each statement from failing on a table that was never created.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Menu`");
        _db.execSQL("DROP TABLE IF EXISTS `Category`");
        _db.execSQL("DROP TABLE IF EXISTS `WebData`");
        _db.execSQL("DROP TABLE IF EXISTS `Banner`");
        _db.execSQL("DROP TABLE IF EXISTS `Facebook`");
        _db.execSQL("DROP TABLE IF EXISTS `Interstitial`");
        _db.execSQL("DROP TABLE IF EXISTS `Splash`");
        _db.execSQL("DROP TABLE IF EXISTS `Sign`");
        // Every table made in createAllTables is dropped here. A table left off this list would
        // keep its old rows and columns after a reset, because CREATE TABLE IF NOT EXISTS would
        // then skip it.
        _db.execSQL("DROP TABLE IF EXISTS `Horoscope`");
      }

      // Runs when RoomOpenHelper finds a brand-new database (on-disk version 0), before the
      // onCreate callbacks.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Menu keys on menuId alone, so a second row with the same menuId collides with the
        // existing one. How that collision resolves depends on the conflict strategy of the DAO
        // doing the insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Menu` (`menuId` TEXT NOT NULL, `menuName` TEXT, `type` INTEGER, `order` INTEGER, `notificition` INTEGER, PRIMARY KEY(`menuId`))");
        // Category uses a composite key. ("m1","c1") and ("m1","c2") can coexist, but a second
        // ("m1","c1") collides. validateMigration records this as key positions 1 and 2.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Category` (`menuId` TEXT NOT NULL, `categoryId` TEXT NOT NULL, `catogeryName` TEXT, `order` INTEGER, PRIMARY KEY(`menuId`, `categoryId`))");
        // WebData's id is INTEGER PRIMARY KEY AUTOINCREMENT with no NOT NULL, so inserting null
        // lets SQLite assign the next id, and ids of deleted rows are not reused. order is TEXT
        // here, so sorting on it compares strings: "10" sorts before "9".
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WebData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `menuId` TEXT, `order` TEXT, `categoryId` TEXT, `displayName` TEXT, `url` TEXT, `link` TEXT)");
        // Banner and the tables after it take an explicit NOT NULL integer id with no
        // AUTOINCREMENT. Rows with equal ids therefore collide rather than receiving fresh ones.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Banner` (`id` INTEGER NOT NULL, `appId` TEXT, `placementId` TEXT, `active` INTEGER, `network` TEXT, `screen` INTEGER, `priority` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Facebook` (`id` INTEGER NOT NULL, `palcementId` TEXT, `active` INTEGER, `firstPosition` INTEGER, `interval` INTEGER, `total` INTEGER, `exitDialogActive` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Interstitial` (`id` INTEGER NOT NULL, `appId` TEXT, `palcementId` TEXT, `active` INTEGER, `count` INTEGER, `showOnexit` INTEGER, `showOnback` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Splash` (`id` INTEGER NOT NULL, `splashUrl` TEXT, `splashColor` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Sign` (`id` INTEGER NOT NULL, `displayName` TEXT, `imageUrl` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Horoscope` (`id` INTEGER NOT NULL, `date` TEXT, `title` TEXT, `description` TEXT, PRIMARY KEY(`id`))");
        // room_master_table holds the identity hash of the schema these statements describe.
        // RoomOpenHelper reads it on every open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 is the fixed slot Room reads the hash from, and INSERT OR REPLACE keeps just that
        // one row. The value must equal the hash passed to RoomOpenHelper, or opening fails with
        // an IllegalStateException.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"bcaa846a76c8d7db723679ef619b176e\")");
      }

      // Called on every open, after any create, migration or validation step has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first, so that anything run from tracker setup or from the callbacks below
        // already sees the open connection through this database object.
        AppDatabase_Impl.this.mDatabase = _db;
        // Sets up change tracking on this connection for the tables named in
        // createInvalidationTracker.
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        // mCallbacks is null when no callback was registered, hence the check. Callbacks then run
        // in list order.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs once, right after createAllTables on a new file, so a callback here can seed the
      // freshly made tables.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs after a migration to confirm that the result matches the schema this code expects.
      // For each of the nine tables it builds the expected columns, reads the live shape with
      // TableInfo.read and compares the two. It throws on the first mismatch, naming the table and
      // printing both shapes.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsMenu = new HashMap<String, TableInfo.Column>(5);
        // The Column arguments are the name, the SQL type, the NOT NULL flag and the 1-based
        // position in the primary key, where 0 means the column is not part of the key.
        _columnsMenu.put("menuId", new TableInfo.Column("menuId", "TEXT", true, 1));
        _columnsMenu.put("menuName", new TableInfo.Column("menuName", "TEXT", false, 0));
        _columnsMenu.put("type", new TableInfo.Column("type", "INTEGER", false, 0));
        _columnsMenu.put("order", new TableInfo.Column("order", "INTEGER", false, 0));
        _columnsMenu.put("notificition", new TableInfo.Column("notificition", "INTEGER", false, 0));
        // Empty sets mean the table must have no foreign keys and no indices. Adding either to the
        // table without adding it here makes the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMenu = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMenu = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMenu = new TableInfo("Menu", _columnsMenu, _foreignKeysMenu, _indicesMenu);
        // Reads the table as it exists on disk. Any difference in columns, types, nullability, key
        // positions, foreign keys or indices makes equals return false.
        final TableInfo _existingMenu = TableInfo.read(_db, "Menu");
        if (! _infoMenu.equals(_existingMenu)) {
          throw new IllegalStateException("Migration didn't properly handle Menu(com.valrevio.news.model.Menu).\n"
                  + " Expected:\n" + _infoMenu + "\n"
                  + " Found:\n" + _existingMenu);
        }
        final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(4);
        // menuId and categoryId carry positions 1 and 2, matching the PRIMARY KEY(menuId,
        // categoryId) order in createAllTables. Swapping that order on either side fails
        // validation.
        _columnsCategory.put("menuId", new TableInfo.Column("menuId", "TEXT", true, 1));
        _columnsCategory.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 2));
        _columnsCategory.put("catogeryName", new TableInfo.Column("catogeryName", "TEXT", false, 0));
        _columnsCategory.put("order", new TableInfo.Column("order", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategory = new TableInfo("Category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        final TableInfo _existingCategory = TableInfo.read(_db, "Category");
        if (! _infoCategory.equals(_existingCategory)) {
          throw new IllegalStateException("Migration didn't properly handle Category(com.valrevio.news.model.Category).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsWebData = new HashMap<String, TableInfo.Column>(7);
        // id is recorded as nullable with key position 1. This matches the INTEGER PRIMARY KEY
        // AUTOINCREMENT declaration, which has no NOT NULL clause.
        _columnsWebData.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsWebData.put("menuId", new TableInfo.Column("menuId", "TEXT", false, 0));
        // order is expected as TEXT here, unlike the INTEGER order in Menu and Category. Changing
        // the type on only one side, here or in createAllTables, breaks the match.
        _columnsWebData.put("order", new TableInfo.Column("order", "TEXT", false, 0));
        _columnsWebData.put("categoryId", new TableInfo.Column("categoryId", "TEXT", false, 0));
        _columnsWebData.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0));
        _columnsWebData.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsWebData.put("link", new TableInfo.Column("link", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWebData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWebData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWebData = new TableInfo("WebData", _columnsWebData, _foreignKeysWebData, _indicesWebData);
        final TableInfo _existingWebData = TableInfo.read(_db, "WebData");
        if (! _infoWebData.equals(_existingWebData)) {
          throw new IllegalStateException("Migration didn't properly handle WebData(com.valrevio.news.model.WebData).\n"
                  + " Expected:\n" + _infoWebData + "\n"
                  + " Found:\n" + _existingWebData);
        }
        final HashMap<String, TableInfo.Column> _columnsBanner = new HashMap<String, TableInfo.Column>(7);
        // Banner's id, like the id in each table checked after it, is expected to be NOT NULL with
        // key position 1.
        _columnsBanner.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBanner.put("appId", new TableInfo.Column("appId", "TEXT", false, 0));
        _columnsBanner.put("placementId", new TableInfo.Column("placementId", "TEXT", false, 0));
        _columnsBanner.put("active", new TableInfo.Column("active", "INTEGER", false, 0));
        _columnsBanner.put("network", new TableInfo.Column("network", "TEXT", false, 0));
        _columnsBanner.put("screen", new TableInfo.Column("screen", "INTEGER", false, 0));
        _columnsBanner.put("priority", new TableInfo.Column("priority", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBanner = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBanner = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBanner = new TableInfo("Banner", _columnsBanner, _foreignKeysBanner, _indicesBanner);
        final TableInfo _existingBanner = TableInfo.read(_db, "Banner");
        if (! _infoBanner.equals(_existingBanner)) {
          throw new IllegalStateException("Migration didn't properly handle Banner(com.valrevio.news.model.Banner).\n"
                  + " Expected:\n" + _infoBanner + "\n"
                  + " Found:\n" + _existingBanner);
        }
        final HashMap<String, TableInfo.Column> _columnsFacebook = new HashMap<String, TableInfo.Column>(7);
        _columnsFacebook.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFacebook.put("palcementId", new TableInfo.Column("palcementId", "TEXT", false, 0));
        _columnsFacebook.put("active", new TableInfo.Column("active", "INTEGER", false, 0));
        _columnsFacebook.put("firstPosition", new TableInfo.Column("firstPosition", "INTEGER", false, 0));
        _columnsFacebook.put("interval", new TableInfo.Column("interval", "INTEGER", false, 0));
        _columnsFacebook.put("total", new TableInfo.Column("total", "INTEGER", false, 0));
        _columnsFacebook.put("exitDialogActive", new TableInfo.Column("exitDialogActive", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFacebook = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFacebook = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFacebook = new TableInfo("Facebook", _columnsFacebook, _foreignKeysFacebook, _indicesFacebook);
        final TableInfo _existingFacebook = TableInfo.read(_db, "Facebook");
        if (! _infoFacebook.equals(_existingFacebook)) {
          throw new IllegalStateException("Migration didn't properly handle Facebook(com.valrevio.news.model.Facebook).\n"
                  + " Expected:\n" + _infoFacebook + "\n"
                  + " Found:\n" + _existingFacebook);
        }
        final HashMap<String, TableInfo.Column> _columnsInterstitial = new HashMap<String, TableInfo.Column>(7);
        _columnsInterstitial.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsInterstitial.put("appId", new TableInfo.Column("appId", "TEXT", false, 0));
        _columnsInterstitial.put("palcementId", new TableInfo.Column("palcementId", "TEXT", false, 0));
        _columnsInterstitial.put("active", new TableInfo.Column("active", "INTEGER", false, 0));
        _columnsInterstitial.put("count", new TableInfo.Column("count", "INTEGER", false, 0));
        _columnsInterstitial.put("showOnexit", new TableInfo.Column("showOnexit", "INTEGER", false, 0));
        _columnsInterstitial.put("showOnback", new TableInfo.Column("showOnback", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInterstitial = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInterstitial = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInterstitial = new TableInfo("Interstitial", _columnsInterstitial, _foreignKeysInterstitial, _indicesInterstitial);
        final TableInfo _existingInterstitial = TableInfo.read(_db, "Interstitial");
        if (! _infoInterstitial.equals(_existingInterstitial)) {
          throw new IllegalStateException("Migration didn't properly handle Interstitial(com.valrevio.news.model.Interstitial).\n"
                  + " Expected:\n" + _infoInterstitial + "\n"
                  + " Found:\n" + _existingInterstitial);
        }
        final HashMap<String, TableInfo.Column> _columnsSplash = new HashMap<String, TableInfo.Column>(3);
        _columnsSplash.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSplash.put("splashUrl", new TableInfo.Column("splashUrl", "TEXT", false, 0));
        _columnsSplash.put("splashColor", new TableInfo.Column("splashColor", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSplash = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSplash = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSplash = new TableInfo("Splash", _columnsSplash, _foreignKeysSplash, _indicesSplash);
        final TableInfo _existingSplash = TableInfo.read(_db, "Splash");
        if (! _infoSplash.equals(_existingSplash)) {
          throw new IllegalStateException("Migration didn't properly handle Splash(com.valrevio.news.model.Splash).\n"
                  + " Expected:\n" + _infoSplash + "\n"
                  + " Found:\n" + _existingSplash);
        }
        final HashMap<String, TableInfo.Column> _columnsSign = new HashMap<String, TableInfo.Column>(3);
        _columnsSign.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSign.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0));
        _columnsSign.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSign = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSign = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSign = new TableInfo("Sign", _columnsSign, _foreignKeysSign, _indicesSign);
        final TableInfo _existingSign = TableInfo.read(_db, "Sign");
        if (! _infoSign.equals(_existingSign)) {
          throw new IllegalStateException("Migration didn't properly handle Sign(com.valrevio.news.model.Sign).\n"
                  + " Expected:\n" + _infoSign + "\n"
                  + " Found:\n" + _existingSign);
        }
        // Horoscope is checked like the others, so any migration has to leave it in exactly this
        // shape.
        final HashMap<String, TableInfo.Column> _columnsHoroscope = new HashMap<String, TableInfo.Column>(4);
        _columnsHoroscope.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsHoroscope.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsHoroscope.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsHoroscope.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHoroscope = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHoroscope = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHoroscope = new TableInfo("Horoscope", _columnsHoroscope, _foreignKeysHoroscope, _indicesHoroscope);
        final TableInfo _existingHoroscope = TableInfo.read(_db, "Horoscope");
        if (! _infoHoroscope.equals(_existingHoroscope)) {
          throw new IllegalStateException("Migration didn't properly handle Horoscope(com.valrevio.news.model.Horoscope).\n"
                  + " Expected:\n" + _infoHoroscope + "\n"
                  + " Found:\n" + _existingHoroscope);
        }
      }
    }, "bcaa846a76c8d7db723679ef619b176e");
    // The RoomOpenHelper becomes the platform helper's callback, which is how create, upgrade and
    // open events reach the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openHelper)
            .build();
    // The factory comes from the builder's configuration, so the concrete SQLite helper is chosen
    // there rather than in this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose writes the tracker watches. A table missing from this list would not
   * notify observers when its rows change.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The names must match the table names used in createAllTables exactly.
    return new InvalidationTracker(this, "Menu","Category","WebData","Banner","Facebook","Interstitial","Splash","Sign","Horoscope");
  }

  /**
   * Double-checked locking. The first, unsynchronized read is the fast path once the DAO exists,
   * and the second check inside the lock stops two threads that both saw null from building two
   * instances. Trace: threads A and B both read null; A enters the lock and builds MenuDao_Impl; B
   * enters after A leaves, sees a non-null value and returns A's instance.
   */
  @Override
  public MenuDao menuDao() {
    if (_menuDao != null) {
      return _menuDao;
    } else {
      synchronized(this) {
        if(_menuDao == null) {
          _menuDao = new MenuDao_Impl(this);
        }
        return _menuDao;
      }
    }
  }

  /**
   * Same once-only lazy creation as menuDao, under the same lock on this object. Getters for
   * different DAOs therefore wait on each other only while a DAO is being created for the first
   * time.
   */
  @Override
  public CategoryDao categoryDao() {
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }

  /**
   * Built at most once per database instance, and given this database in its constructor.
   */
  @Override
  public WebDataDao webDataDao() {
    if (_webDataDao != null) {
      return _webDataDao;
    } else {
      synchronized(this) {
        if(_webDataDao == null) {
          _webDataDao = new WebDataDao_Impl(this);
        }
        return _webDataDao;
      }
    }
  }

  /**
   * Same double-checked creation. Every call after the first returns the cached instance without
   * locking.
   */
  @Override
  public BannerDao bannerDao() {
    if (_bannerDao != null) {
      return _bannerDao;
    } else {
      synchronized(this) {
        if(_bannerDao == null) {
          _bannerDao = new BannerDao_Impl(this);
        }
        return _bannerDao;
      }
    }
  }

  /**
   * Same pattern. The instance lives as long as this database object.
   */
  @Override
  public FacebookDao facebookDao() {
    if (_facebookDao != null) {
      return _facebookDao;
    } else {
      synchronized(this) {
        if(_facebookDao == null) {
          _facebookDao = new FacebookDao_Impl(this);
        }
        return _facebookDao;
      }
    }
  }

  /**
   * Same pattern. The second null check inside the lock is what prevents a duplicate instance.
   */
  @Override
  public InterstitialDao interstitialDao() {
    if (_interstitialDao != null) {
      return _interstitialDao;
    } else {
      synchronized(this) {
        if(_interstitialDao == null) {
          _interstitialDao = new InterstitialDao_Impl(this);
        }
        return _interstitialDao;
      }
    }
  }

  /**
   * Same pattern. The first caller builds SplashDao_Impl and later callers reuse it.
   */
  @Override
  public SplashDao splashDao() {
    if (_splashDao != null) {
      return _splashDao;
    } else {
      synchronized(this) {
        if(_splashDao == null) {
          _splashDao = new SplashDao_Impl(this);
        }
        return _splashDao;
      }
    }
  }

  /**
   * Same pattern. The volatile field lets the unlocked read see SignDao_Impl once another thread
   * has built it.
   */
  @Override
  public SignDao signDao() {
    if (_signDao != null) {
      return _signDao;
    } else {
      synchronized(this) {
        if(_signDao == null) {
          _signDao = new SignDao_Impl(this);
        }
        return _signDao;
      }
    }
  }
}
