package com.valrevio.news.view.scroll;

/**
 * Which way the content moves: UP while the page scrolls further down (scroll offset grows),
 * DOWN while it scrolls back towards the top.
 */
public enum ScrollDirection {
    UP,
    DOWN
}
