/*
 * Declares a single operation, storing a list of SignUser records.
 */
package com.valrevio.news.db.dao;

import com.valrevio.news.model.SignUser;

import java.util.List;

public interface SignDao {
    void insertAll(List<SignUser> signUsers);
}
