/*
 * Declares loading every stored Menu, storing a list, and deleting them all.
 */
package com.valrevio.news.db.dao;

import com.valrevio.news.model.Menu;

import java.util.List;

public interface MenuDao {

    List<Menu> getMenus();

       void insertAll(List<Menu> menus);

         void deleteAll();
}
