/*
 * Declares fetching one Facebook record by id, deleting all records, and storing a list.
 */
package com.valrevio.news.db.dao;

import com.valrevio.news.model.Facebook;

import java.util.List;

public interface FacebookDao {

    Facebook getFacebook(int id);

    void deleteAll();

    void insertAll(List<Facebook> facebooks);



}
