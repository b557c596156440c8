/*
 * Keeps a table of Facebook records. The constructor prepares a seven-column upsert and a full
 * delete, which insertAll and deleteAll each run in their own transaction. getFacebook reads back
 * one row by id, but only when its active value is 1. The object's placement id is stored in a
 * column named palcementId, so the insert query and the reader must both keep that exact column
 * name.
 */
package com.valrevio.news.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valrevio.news.model.Facebook;

import java.util.List;

public class FacebookDao_Impl implements FacebookDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  private final SharedSQLiteStatement deleteAdapter;

  public FacebookDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Facebook>(database) {
      @Override
      public String createQuery() {
        // A row that collides on a unique key, such as the primary key, is replaced, so storing
        // the same id again overwrites the earlier values.
        return "INSERT OR REPLACE INTO `Facebook`(`id`,`palcementId`,`active`,`firstPosition`,`interval`,`total`,`exitDialogActive`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Facebook value) {
        // The id is bound with no null check. The placement id and the five integer fields
        // (active, firstPosition, interval, total and exitDialogActive) are each bound as SQL NULL
        // when unset.
        stmt.bindLong(1, value.getId());
        if (value.getPlacementId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlacementId());
        }
        if (value.getActive() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getActive());
        }
        if (value.getFirstPosition() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getFirstPosition());
        }
        if (value.getInterval() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getInterval());
        }
        if (value.getTotal() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getTotal());
        }
        if (value.getExitDialogActive() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getExitDialogActive());
        }
      }
    };
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Facebook";
        return _query;
      }
    };
  }

  @Override
  public Facebook getFacebook(int id) {
    final String _sql = "SELECT * FROM Facebook WHERE id = ? AND active = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      // This name must match the one in the insert's column list; changing only one side makes
      // every read throw IllegalArgumentException.
      final int _cursorIndexOfPalcementId = _cursor.getColumnIndexOrThrow("palcementId");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfFirstPosition = _cursor.getColumnIndexOrThrow("firstPosition");
      final int _cursorIndexOfInterval = _cursor.getColumnIndexOrThrow("interval");
      final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
      final int _cursorIndexOfExitDialogActive = _cursor.getColumnIndexOrThrow("exitDialogActive");
      final Facebook _result;
      // Only the first matching row is mapped, and an empty cursor gives a null result.
      if(_cursor.moveToFirst()) {
        _result = new Facebook();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpPlacementId;
        _tmpPlacementId = _cursor.getString(_cursorIndexOfPalcementId);
        _result.setPlacementId(_tmpPlacementId);
        final Integer _tmpActive;
        // Each integer column is checked with isNull so an unset value stays null rather than
        // becoming the 0 that getInt returns.
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _result.setActive(_tmpActive);
        final Integer _tmpFirstPosition;
        if (_cursor.isNull(_cursorIndexOfFirstPosition)) {
          _tmpFirstPosition = null;
        } else {
          _tmpFirstPosition = _cursor.getInt(_cursorIndexOfFirstPosition);
        }
        _result.setFirstPosition(_tmpFirstPosition);
        final Integer _tmpInterval;
        if (_cursor.isNull(_cursorIndexOfInterval)) {
          _tmpInterval = null;
        } else {
          _tmpInterval = _cursor.getInt(_cursorIndexOfInterval);
        }
        _result.setInterval(_tmpInterval);
        final Integer _tmpTotal;
        if (_cursor.isNull(_cursorIndexOfTotal)) {
          _tmpTotal = null;
        } else {
          _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
        }
        _result.setTotal(_tmpTotal);
        final Integer _tmpExitDialogActive;
        if (_cursor.isNull(_cursorIndexOfExitDialogActive)) {
          _tmpExitDialogActive = null;
        } else {
          _tmpExitDialogActive = _cursor.getInt(_cursorIndexOfExitDialogActive);
        }
        _result.setExitDialogActive(_tmpExitDialogActive);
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
  public void insertAll(List<Facebook> facebooks) {
    this.database.beginTransaction();
    try {
      insertionAdapter.insert(facebooks);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }
}
