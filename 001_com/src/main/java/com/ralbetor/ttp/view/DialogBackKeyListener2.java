package com.ralbetor.ttp.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogBackKeyListener2 implements DialogInterface.OnKeyListener {
    private final Dialog dialog;

    DialogBackKeyListener2(Dialog d) {
        dialog = d;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. With no action check, both the key-down and the key-up event
        // reach this line.
        if (keyCode == 4) {
            this.dialog.dismiss();
        }
        // Returning false leaves the key unconsumed, so default handling still runs.
        return false;
    }
}
