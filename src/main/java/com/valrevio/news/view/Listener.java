package com.valrevio.news.view;

import com.valrevio.news.model.Menu;

public interface Listener {
    /**
     * Called with the Menu entry that was selected.
     */
    void onMenuSelected(Menu menu);
}
