/*
 * Declares lookups of active banners by id or by screen, plus wiping and bulk-storing banners.
 */
package com.valrevio.news.db.dao;

import com.valrevio.news.model.Banner;

import java.util.List;

public interface BannerDao {

    Banner getBanner(int id);
    void deleteAll();

        void insertAll(List<Banner> banners);

    List<Banner> getBannersByScreen(int screen);


}
