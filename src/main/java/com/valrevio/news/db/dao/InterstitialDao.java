/*
 * Declares clearing all stored Interstitial records and storing a list of them.
 */
package com.valrevio.news.db.dao;

import com.valrevio.news.model.Interstitial;

import java.util.List;

public interface InterstitialDao {

    void deleteAll();

        void insertAll(List<Interstitial> interstitials);


}
