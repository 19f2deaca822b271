/*
 * Dialog button listener that closes its dialog whichever button was pressed, since the button
 * index is ignored.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;

final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
