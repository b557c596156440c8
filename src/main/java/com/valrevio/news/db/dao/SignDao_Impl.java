/*
 * Saves SignUser objects into the Sign table. The constructor prepares a three-column upsert, and
 * insertAll runs it over the whole list in one transaction, so a failure part way leaves none of
 * that batch written.
 */
package com.valrevio.news.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

import com.valrevio.news.model.SignUser;

import java.util.List;

public class SignDao_Impl implements SignDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  private final SharedSQLiteStatement deleteAdapter;

  public SignDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<SignUser>(database) {
      @Override
      public String createQuery() {
        // A row that collides on a unique key, such as the primary key, is replaced, so saving the
        // same id twice keeps only the later displayName and imageUrl.
        return "INSERT OR REPLACE INTO `Sign`(`id`,`displayName`,`imageUrl`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SignUser value) {
        // The id is bound with no null check, while a missing display name or image URL is stored
        // as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getDisplayName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayName());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
      }
    };
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sign";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<SignUser> signUsers) {
    this.database.beginTransaction();
    try {
      insertionAdapter.insert(signUsers);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }
}
