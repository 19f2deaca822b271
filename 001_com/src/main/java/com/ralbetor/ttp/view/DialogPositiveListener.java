/*
 * Adapts a click on the positive button into a DialogInterface callback. It passes the dialog and
 * BUTTON1, which has the same value as BUTTON_POSITIVE.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;
import android.view.View;

final class DialogPositiveListener
  implements View.OnClickListener
{
  private DialogBuilder dialogBuilder = null;
  private final TransparentDialog dialog;

  DialogPositiveListener(DialogBuilder paramDialogBuilder, TransparentDialog paramTransparentDialog)
  {
    this.dialogBuilder = paramDialogBuilder;
    this.dialog = paramTransparentDialog;
  }

  public final void onClick(View v)
  {
    // The listener is read from the builder at click time. DialogBuilder attaches this adapter
    // only when that listener was non-null.
    this.dialogBuilder.positiveListener.onClick(this.dialog, DialogInterface.BUTTON1);
  }
}
