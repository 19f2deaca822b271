/*
 * Dialog button handler that closes the dialog and then finishes the activity, whichever button
 * was pressed.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;

final class DismissFinishListener
  implements DialogInterface.OnClickListener
{
  private TTPActDigitalMain activity = null;

  DismissFinishListener(TTPActDigitalMain activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int whichButton) {
    dialog.dismiss();
    this.activity.finish();
  }
}
