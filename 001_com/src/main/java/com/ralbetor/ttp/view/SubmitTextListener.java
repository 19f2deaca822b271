package com.ralbetor.ttp.view;

import android.content.DialogInterface;

final class SubmitTextListener
  implements DialogInterface.OnClickListener
{
  private TTPActDigitalMain activity = null;

  SubmitTextListener(TTPActDigitalMain activity)
  {
    this.activity = activity;
  }

  /**
   * Copies the text from authNoInput into authTemp, then calls checkAuthRequest, so authTemp
   * already holds the entered text when that call runs.
   */
  public final void onClick(DialogInterface dialog, int whichButton) {
    this.activity.authTemp = this.activity.authNoInput.getText().toString();
    this.activity.checkAuthRequest();
  }
}
