/*
 * Reads, replaces and clears Splash rows through Room; each row holds an integer id and two
 * nullable strings, splashUrl and splashColor. getEntries maps each row of a plain SELECT to a new
 * Splash. insertAll writes a whole list inside one transaction, and deleteAll empties the table.
 * The insert adapter and the delete statement are built once in the constructor and reused by
 * every later call on the same database.
 */
package com.valrevio.news.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valrevio.news.model.Splash;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO that keeps Splash rows for the SplashDao contract. Every statement runs against the
 * single RoomDatabase passed in.
 */
public class SplashDao_Impl implements SplashDao {
    private final RoomDatabase __db;
    /**
     * Turns each Splash into one row of the INSERT OR REPLACE below; its insert(list) call runs
     * that statement once per element.
     */
    private final EntityInsertionAdapter __insertionAdapterOfEntry;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public SplashDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEntry = new EntityInsertionAdapter<Splash>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row whose key matches an existing row overwrites it instead
                // of raising a constraint error, so saving the same id twice keeps only the newer
                // values.
                return "INSERT OR REPLACE INTO `Splash`(`id`,`splashUrl`,`splashColor`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Splash value) {
                // id is read as a primitive and always bound as a number. The two string columns
                // are checked first and bound as SQL NULL when empty.
                stmt.bindLong(1, value.getId());
                if (value.getSplashUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSplashUrl());
                }
                if (value.getSplashColor() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSplashColor());
                }
            }
        };
        // SharedSQLiteStatement compiles the DELETE once and hands the same statement back to
        // later deleteAll calls.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Splash";
                return _query;
            }
        };
    }

    @Override
    public List<Splash> getEntries() {
        final String _sql = "SELECT * FROM Splash ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from
            // the result, so a table without these columns fails here instead of reading the wrong
            // fields.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSplashUrl = _cursor.getColumnIndexOrThrow("splashUrl");
            final int _cursorIndexOfSplashColor = _cursor.getColumnIndexOrThrow("splashColor");
            // The list is sized to the row count up front. A table with no rows gives back an
            // empty list, never null.
            final List<Splash> _result = new ArrayList<Splash>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Splash _item;
                _item = new Splash();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpSplashUrl;
                // Cursor.getString gives null for a NULL column, so empty fields reach the setters
                // as null.
                _tmpSplashUrl = _cursor.getString(_cursorIndexOfSplashUrl);
                _item.setSplashUrl(_tmpSplashUrl);
                final String _tmpSplashColor;
                _tmpSplashColor = _cursor.getString(_cursorIndexOfSplashColor);
                _item.setSplashColor(_tmpSplashColor);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on every path, including a thrown column lookup, so the cursor is always closed
            // and the pooled query is always returned.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertAll(final List<Splash> notifications) {
        // All rows go in as one unit. If any insert throws, setTransactionSuccessful is skipped
        // and endTransaction rolls back every row from this call.
        __db.beginTransaction();
        try {
            __insertionAdapterOfEntry.insert(notifications);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction and released in the finally block after
        // endTransaction, so it goes back for reuse even when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }
}
