/*
 * Writes Interstitial objects into their table and can clear it. The constructor prepares a
 * seven-column upsert and a full delete, which insertAll and deleteAll each run in their own
 * transaction.
 */
package com.valrevio.news.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

import com.valrevio.news.model.Interstitial;

import java.util.List;

public class InterstitialDao_Impl implements InterstitialDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  private final SharedSQLiteStatement deleteAdapter;

  public InterstitialDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Interstitial>(database) {
      @Override
      public String createQuery() {
        // A colliding row is replaced rather than rejected. The placement id goes to the column
        // palcementId, and the exit and back flags go to showOnexit and showOnback, in the order
        // the bind below follows.
        return "INSERT OR REPLACE INTO `Interstitial`(`id`,`appId`,`palcementId`,`active`,`count`,`showOnexit`,`showOnback`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Interstitial value) {
        // The id is bound with no null check. The two strings and four integer fields each become
        // SQL NULL when their getter returns null.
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
        if (value.getCount() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCount());
        }
        if (value.getShowOnExit() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getShowOnExit());
        }
        if (value.getShowOnBack() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getShowOnBack());
        }
      }
    };
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Interstitial";
        return _query;
      }
    };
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
  public void insertAll(List<Interstitial> interstitials) {
    this.database.beginTransaction();
    try {
      insertionAdapter.insert(interstitials);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }
}
