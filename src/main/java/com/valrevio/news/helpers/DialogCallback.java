/*
 * Receives the positive or negative button click of a dialog.
 */
package com.valrevio.news.helpers;

public interface DialogCallback {

    void onPositiveClick();

    void onNegativeClick();

}
