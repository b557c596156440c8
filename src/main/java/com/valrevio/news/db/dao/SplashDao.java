/*
 * Declares loading every stored Splash entry and saving a list of entries, alongside a full clear.
 */
package com.valrevio.news.db.dao;

import com.valrevio.news.model.Splash;

import java.util.List;

public interface SplashDao {

    List<Splash> getEntries();
    void insertAll(List<Splash> entries);
    //Deleting all entries
    void deleteAll();

}
