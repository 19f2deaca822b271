package com.ralbetor.ttp.view;

import android.content.DialogInterface;

/** Gift dialog Cancel: dismisses the dialog and terminates the Activity. */
final class GiftCancelListener implements DialogInterface.OnClickListener {

    private GiftDialogThread owner;

    GiftCancelListener(GiftDialogThread owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog is dismissed before the Activity that owns it finishes.
        owner.activity.finish();
    }
}
