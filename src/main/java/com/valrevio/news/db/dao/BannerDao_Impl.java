/*
 * Stores Banner objects in the Banner table and reads them back. Each object field is bound as an
 * SQL parameter on the way in, and each row is turned back into a Banner on the way out. The
 * constructor prepares two reusable statements, an upsert and a full delete, which insertAll and
 * deleteAll each run inside their own transaction. Both readers, getBanner and getBannersByScreen,
 * return only rows whose active column equals 1. Calling deleteAll and then insertAll commits
 * twice, so a read between the two calls sees an empty table.
 */
package com.valrevio.news.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valrevio.news.model.Banner;

import java.util.ArrayList;
import java.util.List;

public class BannerDao_Impl implements BannerDao {
  private final RoomDatabase database;

  /**
   * Compiled once and shared by every insertAll call; it binds each Banner's seven fields in the
   * column order of its query.
   */
  private final EntityInsertionAdapter insertionAdapter;

  private final SharedSQLiteStatement deleteAdapter;

  public BannerDao_Impl(RoomDatabase database) {
    this.database = database;
    // INSERT OR REPLACE means a row that collides on a unique key, such as the primary key, is
    // deleted and the new one written. Inserting id 5 twice therefore leaves one row holding the
    // later values.
    this.insertionAdapter = new EntityInsertionAdapter<Banner>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Banner`(`id`,`appId`,`placementId`,`active`,`network`,`screen`,`priority`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Banner value) {
        // Parameter indices 1 to 7 must follow the column list in the query above. The id is bound
        // with no null check, while the six other fields become SQL NULL when unset, so a Banner
        // with no network stores NULL rather than some default text.
        stmt.bindLong(1, value.getId());
        if (value.getAppId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAppId());
        }
        if (value.getPlacementId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlacementId());
        }
        if (value.getActive() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getActive());
        }
        if (value.getNetwork() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNetwork());
        }
        if (value.getScreen() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getScreen());
        }
        if (value.getPriority() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getPriority());
        }
      }
    };
    // A DELETE with no WHERE clause removes every row; sharing the statement lets it compile once
    // and be reused by each deleteAll.
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Banner";
        return _query;
      }
    };
  }

  @Override
  public Banner getBanner(int id) {
    final String _sql = "SELECT * FROM Banner WHERE id = ? AND active = 1";
    // The second argument is the number of ? placeholders; the query object comes from a pool and
    // must be released after use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = database.query(_statement);
    try {
      // Each lookup throws IllegalArgumentException if the result lacks that column, so dropping
      // or renaming a column breaks every read here.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfPlacementId = _cursor.getColumnIndexOrThrow("placementId");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfNetwork = _cursor.getColumnIndexOrThrow("network");
      final int _cursorIndexOfScreen = _cursor.getColumnIndexOrThrow("screen");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final Banner _result;
      // Only the first row is mapped; moveToFirst returns false on an empty cursor, which leads to
      // the null result.
      if(_cursor.moveToFirst()) {
        _result = new Banner();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpAppId;
        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        _result.setAppId(_tmpAppId);
        final String _tmpPlacementId;
        _tmpPlacementId = _cursor.getString(_cursorIndexOfPlacementId);
        _result.setPlacementId(_tmpPlacementId);
        final Integer _tmpActive;
        // Integer columns are checked with isNull first because getInt yields 0 for NULL, which
        // would turn an unset active, screen or priority into 0.
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _result.setActive(_tmpActive);
        final String _tmpNetwork;
        _tmpNetwork = _cursor.getString(_cursorIndexOfNetwork);
        _result.setNetwork(_tmpNetwork);
        final Integer _tmpScreen;
        if (_cursor.isNull(_cursorIndexOfScreen)) {
          _tmpScreen = null;
        } else {
          _tmpScreen = _cursor.getInt(_cursorIndexOfScreen);
        }
        _result.setScreen(_tmpScreen);
        final Integer _tmpPriority;
        if (_cursor.isNull(_cursorIndexOfPriority)) {
          _tmpPriority = null;
        } else {
          _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        }
        _result.setPriority(_tmpPriority);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = deleteAdapter.acquire();
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      deleteAdapter.release(_stmt);
    }
  }

  @Override
  public void insertAll(List<Banner> banners) {
    this.database.beginTransaction();
    try {
      insertionAdapter.insert(banners);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public List<Banner> getBannersByScreen(int screen) {
    final String _sql = "SELECT * FROM Banner WHERE screen = ? AND active = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, screen);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfPlacementId = _cursor.getColumnIndexOrThrow("placementId");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfNetwork = _cursor.getColumnIndexOrThrow("network");
      final int _cursorIndexOfScreen = _cursor.getColumnIndexOrThrow("screen");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      // The cursor's row count presizes the list so adding rows never grows it.
      final List<Banner> _result = new ArrayList<Banner>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and
      // skips the loop body on an empty result.
      while(_cursor.moveToNext()) {
        final Banner _item;
        _item = new Banner();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAppId;
        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        _item.setAppId(_tmpAppId);
        final String _tmpPlacementId;
        _tmpPlacementId = _cursor.getString(_cursorIndexOfPlacementId);
        _item.setPlacementId(_tmpPlacementId);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _item.setActive(_tmpActive);
        final String _tmpNetwork;
        _tmpNetwork = _cursor.getString(_cursorIndexOfNetwork);
        _item.setNetwork(_tmpNetwork);
        final Integer _tmpScreen;
        if (_cursor.isNull(_cursorIndexOfScreen)) {
          _tmpScreen = null;
        } else {
          _tmpScreen = _cursor.getInt(_cursorIndexOfScreen);
        }
        _item.setScreen(_tmpScreen);
        final Integer _tmpPriority;
        if (_cursor.isNull(_cursorIndexOfPriority)) {
          _tmpPriority = null;
        } else {
          _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        }
        _item.setPriority(_tmpPriority);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
