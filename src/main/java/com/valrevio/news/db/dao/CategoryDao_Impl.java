/*
 * Persists Category objects and reads them back filtered by menu id. The constructor prepares an
 * upsert and a full delete, which insertAll and deleteAll each run in their own transaction.
 * getCategories maps each matching row into a new Category, writing menuId and categoryId straight
 * into fields and the name and order through setters.
 */
package com.valrevio.news.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valrevio.news.model.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryDao_Impl implements CategoryDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  private final SharedSQLiteStatement deleteAdapter;

  public CategoryDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Category>(database) {
      @Override
      public String createQuery() {
        // A row that collides on a unique key is replaced rather than rejected. The four
        // parameters are bound below in this column order, with the name going to catogeryName.
        return "INSERT OR REPLACE INTO `Category`(`menuId`,`categoryId`,`catogeryName`,`order`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
        // Each nullable field becomes SQL NULL when unset, and order is bound as an integer.
        if (value.menuId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.menuId);
        }
        if (value.categoryId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.categoryId);
        }
        if (value.getCategoryName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategoryName());
        }
        if (value.getOrder() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getOrder());
        }
      }
    };
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Category";
        return _query;
      }
    };
  }

  @Override
  public List<Category> getCategories(String menuId) {
    final String _sql = "SELECT * FROM category WHERE menuId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (menuId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, menuId);
    }
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfMenuId = _cursor.getColumnIndexOrThrow("menuId");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfCatogeryName = _cursor.getColumnIndexOrThrow("catogeryName");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Category _item;
        _item = new Category();
        final String _tmpMenuId;
        _tmpMenuId = _cursor.getString(_cursorIndexOfMenuId);
        _item.menuId = _tmpMenuId;
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _item.categoryId = _tmpCategoryId;
        final String _tmpCatogeryName;
        _tmpCatogeryName = _cursor.getString(_cursorIndexOfCatogeryName);
        _item.setCategoryName(_tmpCatogeryName);
        final Integer _tmpOrder;
        // isNull keeps an unset order as null instead of the 0 that getInt would return.
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _item.setOrder(_tmpOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when a row fails to map.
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
  public void insertAll(List<Category> categories) {
    this.database.beginTransaction();
    try {
      insertionAdapter.insert(categories);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }
}
