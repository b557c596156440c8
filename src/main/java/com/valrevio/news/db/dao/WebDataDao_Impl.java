/*
 * Persists WebData rows through Room in the same way as the splash DAO. Statements are built once
 * per database, and each write runs in its own transaction. getWebData selects only the rows whose
 * menuId and categoryId both equal the two arguments, then maps each column back onto a WebData.
 * Two of the object's properties are stored under other column names: the data URL goes in url and
 * the image URL goes in link. Insert and read use the same mapping, so a saved object comes back
 * with the same values.
 */
package com.valrevio.news.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valrevio.news.model.WebData;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for WebData rows, following the same insert, query and delete pattern as SplashDao_Impl.
 */
public class WebDataDao_Impl implements WebDataDao {
    private final RoomDatabase __db;
    /**
     * Binds the seven WebData properties to the seven placeholders of the INSERT OR REPLACE. Its
     * insert(list) call runs the statement once per element.
     */
    private final EntityInsertionAdapter __insertionAdapterOfWebData;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllWebData;

    public WebDataDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfWebData = new EntityInsertionAdapter<WebData>(__db) {
            @Override
            public String createQuery() {
                // order is an SQL keyword, so it is backquoted here to be read as a column name. A
                // row whose key matches an existing row replaces that row.
                return "INSERT OR REPLACE INTO `WebData`(`id`,`menuId`,`order`,`categoryId`,`displayName`,`url`,`link`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WebData value) {
                // id is a boxed Integer, so it can be null. Every column, the key included, is
                // bound as SQL NULL when its value is null.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getMenuId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMenuId());
                }
                if (value.getOrder() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getOrder());
                }
                if (value.getCategoryId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCategoryId());
                }
                if (value.getDisplayName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDisplayName());
                }
                // Property and column names differ here: getDataUrl is stored in url and
                // getImageUrl in link. The mapping in getWebData has to match these positions.
                if (value.getDataUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDataUrl());
                }
                if (value.getImageUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getImageUrl());
                }
            }
        };
        this.__preparedStmtOfDeleteAllWebData = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM WebData";
                return _query;
            }
        };
    }

    @Override
    public List<WebData> getWebData(final String strSettingsValue, final String parentId) {
        // The first argument filters menuId and the second filters categoryId. SQL '= NULL' is
        // never true, so a null argument is bound as NULL and matches no rows; for example,
        // getWebData(null, "5") returns an empty list.
        final String _sql = "SELECT * FROM WebData WHERE menuId = ? AND categoryId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (strSettingsValue == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, strSettingsValue);
        }
        _argIndex = 2;
        if (parentId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, parentId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMenuId = _cursor.getColumnIndexOrThrow("menuId");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
            final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            // The list is sized to the number of matching rows and is empty, not null, when none
            // match.
            final List<WebData> _result = new ArrayList<WebData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final WebData _item;
                _item = new WebData();
                final Integer _tmpId;
                // getInt returns 0 for a NULL column, so the column is checked for NULL first to
                // keep a missing id distinct from a real id of 0.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpMenuId;
                _tmpMenuId = _cursor.getString(_cursorIndexOfMenuId);
                _item.setMenuId(_tmpMenuId);
                final String _tmpOrder;
                _tmpOrder = _cursor.getString(_cursorIndexOfOrder);
                _item.setOrder(_tmpOrder);
                final String _tmpCategoryId;
                _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                _item.setCategoryId(_tmpCategoryId);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpUrl;
                // This is the reverse of the insert binding: the url column fills the data URL and
                // the link column fills the image URL.
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setDataUrl(_tmpUrl);
                final String _tmpLink;
                _tmpLink = _cursor.getString(_cursorIndexOfLink);
                _item.setImageUrl(_tmpLink);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor and returns the pooled query on every path, including a
            // missing-column exception.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAllWebData() {
        // Acquired before the transaction and released in the finally block, so the shared
        // statement is handed back even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWebData.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllWebData.release(_stmt);
        }
    }

    @Override
    public void insertWebData(final List<WebData> menu) {
        // The whole list commits or rolls back as one unit. An exception skips
        // setTransactionSuccessful, so endTransaction discards every row written by this call.
        __db.beginTransaction();
        try {
            __insertionAdapterOfWebData.insert(menu);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
