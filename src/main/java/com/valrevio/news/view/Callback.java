/*
 * Single-method interface that hands a clicked item over as an untyped Object.
 */
package com.valrevio.news.view;

public interface Callback {
    void onItemClick(Object obj);
}
