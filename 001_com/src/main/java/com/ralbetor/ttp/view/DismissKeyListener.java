/*
 * Key listener that, on the back key, closes the dialog given at construction and finishes the
 * activity.
 */
package com.ralbetor.ttp.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class DismissKeyListener
  implements DialogInterface.OnKeyListener
{
  private TTPActDigitalMain activity = null;
  private final Dialog dialog;

  DismissKeyListener(TTPActDigitalMain activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  /**
   * Acts on the stored dialog, not the one passed in. It returns false, so the key event is not
   * consumed and default dialog handling still runs.
   */
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      this.dialog.dismiss();
      this.activity.finish();
    }
    return false;
  }
}
