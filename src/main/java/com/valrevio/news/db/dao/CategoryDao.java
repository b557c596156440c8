package com.valrevio.news.db.dao;

import com.valrevio.news.model.Category;

import java.util.List;

public interface CategoryDao {

    /**
     * Returns the categories of one menu, in no set order.
     */
    List<Category> getCategories(String menuId);

    void deleteAll();

    void insertAll(List<Category> categories);
}
