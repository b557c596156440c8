/*
 * Builds an AlertDialog with the launcher icon, a title, a message and one or two buttons, then
 * shows it. Two listener classes forward button clicks to the given DialogCallback, and a null
 * callback is allowed.
 */
package com.valrevio.news.helpers;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.androidlive.news.hindi.R;

public final class DialogHelper {

    public static final DialogHelper INSTANCE;

    public final void showDialog(AppCompatActivity activity, String title, String msg,
                                 String positiveBtnTxt, String negativeBtnTxt, DialogCallback callback) {
        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(activity).create();
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        // Back presses and outside touches do not close it, so the dialog ends only through a
        // button.
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveBtnTxt, new PositiveClickListener(callback));
        // TextUtils.isEmpty is true for both null and "". Either value gives a dialog with only
        // the positive button.
        if (!TextUtils.isEmpty(negativeBtnTxt)) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeBtnTxt, new NegativeClickListener(callback));
        }

        // If the activity is finishing, the dialog is built but never shown, and no callback runs.
        if (!activity.isFinishing()) {
            dialog.show();
        }

    }

    private DialogHelper() {
    }

    static {
        DialogHelper helper = new DialogHelper();
        INSTANCE = helper;
    }

    final class NegativeClickListener implements DialogInterface.OnClickListener {
        final DialogCallback callback;

        @Override
        public final void onClick(DialogInterface dialogInterface, int which) {
            // With a null callback, a click only dismisses the dialog, as AlertDialog buttons do
            // by default.
            DialogCallback currentCallback = this.callback;
            if (currentCallback != null) {
                currentCallback.onNegativeClick();
            }

        }

        NegativeClickListener(DialogCallback callback) {
            this.callback = callback;
        }
    }

    final class PositiveClickListener implements DialogInterface.OnClickListener {
        final DialogCallback callback;

        @Override
        public final void onClick(DialogInterface dialogInterface, int which) {
            DialogCallback currentCallback = this.callback;
            if (currentCallback != null) {
                currentCallback.onPositiveClick();
            }

        }

        PositiveClickListener(DialogCallback callback) {
            this.callback = callback;
        }
    }
}
