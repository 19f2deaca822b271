package com.ralbetor.ttp.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogBackKeyListener3 implements DialogInterface.OnKeyListener {
    private final Dialog dialog;

    DialogBackKeyListener3(Dialog paramDialog) {
        dialog = paramDialog;
    }

    public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
        // Key code 4 is KEYCODE_BACK. Returning false leaves the event unconsumed, so the dialog's
        // default handling still runs.
        if (paramInt == 4)
            dialog.dismiss();
        return false;
    }
}
