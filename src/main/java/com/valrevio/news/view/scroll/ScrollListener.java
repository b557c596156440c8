/*
 * Receives changes of scroll direction, scroll offsets with two flags, and scroll stops.
 */
package com.valrevio.news.view.scroll;

public interface ScrollListener {
    void onDirectionChanged(ScrollDirection scrollDirection);

    void onScroll(int offset, boolean firstFlag, boolean secondFlag);

    void onScrollStopped();
}
