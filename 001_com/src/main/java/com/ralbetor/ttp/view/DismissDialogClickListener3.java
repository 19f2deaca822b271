package com.ralbetor.ttp.view;

import android.content.DialogInterface;

/**
 * Dismisses the dialog whichever button was pressed.
 */
final class DismissDialogClickListener3 implements DialogInterface.OnClickListener {
    DismissDialogClickListener3() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
