/*
 * Runnable that sets the activity's loading text to the "ttp_msg_loading_pay_processing" string.
 * It changes a view, so it must run on the UI thread.
 */
package com.ralbetor.ttp.view;

final class PayProcessingTextUpdater
  implements Runnable
{
  private TTPActDigitalMain activity = null;

  PayProcessingTextUpdater(TTPActDigitalMain activity)
  {
    this.activity = activity;
  }

  public final void run() {
    this.activity.loadingText.setText(this.activity.cTTPView.getString("ttp_msg_loading_pay_processing"));
  }
}
