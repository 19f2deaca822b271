/*
 * Key listener that, on the back key, closes the activity's payDialog and finishes the activity.
 * It returns false, so default handling of the key still runs.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PayDialogBackKeyListener
  implements DialogInterface.OnKeyListener
{
  private TTPActDigitalMain activity = null;

  PayDialogBackKeyListener(TTPActDigitalMain activity)
  {
    this.activity = activity;
  }

  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      this.activity.payDialog.dismiss();
      this.activity.finish();
    }
    return false;
  }
}
