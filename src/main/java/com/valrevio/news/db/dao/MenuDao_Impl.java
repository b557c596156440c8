/*
 * Reads and replaces the menus stored in a Room database. The constructor prepares a five-column
 * upsert and a full delete, which insertAll and deleteAll each run in their own transaction.
 * getMenus loads every row into a new Menu. The notification value lives in a column named
 * notificition, and the insert and the reader both rely on that exact name.
 */
package com.valrevio.news.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valrevio.news.model.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps Menu objects to the Menu table.
 */
public class MenuDao_Impl implements MenuDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  private final SharedSQLiteStatement deleteAdapter;

  public MenuDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Menu>(database) {
      @Override
      public String createQuery() {
        // `order` is quoted because ORDER is an SQL keyword.
        return "INSERT OR REPLACE INTO `Menu`(`menuId`,`menuName`,`type`,`order`,`notificition`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Menu value) {
        // The menuId field is read directly, not through a getter. Every nullable value becomes
        // SQL NULL, and a Menu that collides on a unique key replaces the stored row.
        if (value.menuId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.menuId);
        }
        if (value.getMenuName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMenuName());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getType());
        }
        if (value.getOrder() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getOrder());
        }
        if (value.getNotification() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getNotification());
        }
      }
    };
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Menu";
        return _query;
      }
    };
  }

  @Override
  public List<Menu> getMenus() {
    final String _sql = "SELECT * FROM Menu ";
    // Zero placeholders means nothing is bound before running the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfMenuId = _cursor.getColumnIndexOrThrow("menuId");
      final int _cursorIndexOfMenuName = _cursor.getColumnIndexOrThrow("menuName");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfNotificition = _cursor.getColumnIndexOrThrow("notificition");
      final List<Menu> _result = new ArrayList<Menu>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Menu _item;
        _item = new Menu();
        final String _tmpMenuId;
        _tmpMenuId = _cursor.getString(_cursorIndexOfMenuId);
        _item.menuId = _tmpMenuId;
        final String _tmpMenuName;
        _tmpMenuName = _cursor.getString(_cursorIndexOfMenuName);
        _item.setMenuName(_tmpMenuName);
        final Integer _tmpType;
        // type, order and notificition are checked with isNull so an unset value stays null
        // instead of the 0 that getInt returns.
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _item.setOrder(_tmpOrder);
        final Integer _tmpNotificition;
        if (_cursor.isNull(_cursorIndexOfNotificition)) {
          _tmpNotificition = null;
        } else {
          _tmpNotificition = _cursor.getInt(_cursorIndexOfNotificition);
        }
        _item.setNotification(_tmpNotificition);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(List<Menu> menus) {
    this.database.beginTransaction();
    try {
      insertionAdapter.insert(menus);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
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
}
