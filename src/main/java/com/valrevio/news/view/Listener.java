package com.valrevio.news.view;

import com.valrevio.news.model.Menu2;

public interface Listener {
    /**
     * Called with the Menu2 entry that was selected.
     */
    void onMenuSelected(Menu2 menu2);
}
