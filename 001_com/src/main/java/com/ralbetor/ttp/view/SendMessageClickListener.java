/*
 * Click handler that only sends empty message 55 to payHandler; the work is done by whatever
 * handles that message.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class SendMessageClickListener
  implements View.OnClickListener
{
  private TTPActDigitalMain activity = null;

  SendMessageClickListener(TTPActDigitalMain activity)
  {
    this.activity = activity;
  }

  public final void onClick(View arg0) {
    this.activity.payHandler.sendEmptyMessage(55);
  }
}
