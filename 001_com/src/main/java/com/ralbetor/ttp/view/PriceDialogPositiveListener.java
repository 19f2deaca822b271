/*
 * Adapts a click on the price dialog's positive button into a DialogInterface callback with
 * BUTTON1. createPriceDialog attaches it only when a positive listener is set.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;
import android.view.View;

final class PriceDialogPositiveListener
  implements View.OnClickListener
{
  private DialogBuilder dialogBuilder = null;
  private final TransparentDialog dialog;

  PriceDialogPositiveListener(DialogBuilder paramDialogBuilder, TransparentDialog paramTransparentDialog)
  {
    this.dialogBuilder = paramDialogBuilder;
    this.dialog = paramTransparentDialog;
  }

  public final void onClick(View v)
  {
    // The listener is read at click time, so the builder's current positiveListener is the one
    // called.
    this.dialogBuilder.positiveListener.onClick(this.dialog, DialogInterface.BUTTON1);
  }
}
