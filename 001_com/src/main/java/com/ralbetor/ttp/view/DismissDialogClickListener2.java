package com.ralbetor.ttp.view;

import android.content.DialogInterface;

/**
 * Any button only dismisses the dialog.
 */
final class DismissDialogClickListener2 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
