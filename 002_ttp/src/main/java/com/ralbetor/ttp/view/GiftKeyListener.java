/*
 * Closes the reuse-gift dialog and finishes the activity when Back reaches the dialog; other keys
 * pass through untouched.
 */
package com.ralbetor.ttp.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/** Reuse-gift dialog key listener: on Back, dismisses the dialog and terminates the
 *  Activity. */
final class GiftKeyListener implements DialogInterface.OnKeyListener {

    private GiftDialogThread owner;
    private final Dialog dialog;

    GiftKeyListener(GiftDialogThread owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            owner.activity.finish();
        }
        // Returning false leaves every key unconsumed, Back included, so the dialog's own handling
        // still runs.
        return false;
    }
}
