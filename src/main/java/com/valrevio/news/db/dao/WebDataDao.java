/*
 * Contract for storing WebData rows, filtering them by menu and category, and clearing them.
 */
package com.valrevio.news.db.dao;

import com.valrevio.news.model.WebData;

import java.util.List;

public interface WebDataDao {

    List<WebData> getWebData(String strSettingsValue, String parentId);

    void insertWebData(List<WebData> menu);

    void deleteAllWebData();

}
