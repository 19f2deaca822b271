/*
 * Calls coreLogic.userAdd on a background thread for the culture screen, between progress messages
 * 1 and 2. A "100" code posts 57. Otherwise the server's non-empty message, or a generic error
 * text, goes into errorMessage and 93 is posted.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

final class CultureUserAddThread extends Thread
{
  private TTPActPayCulture culture;
  
  public CultureUserAddThread(TTPActPayCulture paramTTPActPayCulture)
  {
    this.culture = paramTTPActPayCulture;
  }

  @Override
  public final void run()
  {
    this.culture.progressMessage = this.culture.cTTPView.getStringByName("ttp_msg_loading_user_add");
    this.culture.handler.sendEmptyMessage(1);
    PaymentApi localPaymentApi = null;
    try
    {
      // The call runs here, off the thread that handles the messages, because it may block.
      localPaymentApi = this.culture.coreLogic.userAdd();
      if ((localPaymentApi != null) && (localPaymentApi.code.equals("100")))
      {
        this.culture.handler.sendEmptyMessage(57);
        // Returning still runs the finally block, so message 2 follows 57 and the failure branch
        // is skipped.
        return;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      this.culture.handler.sendEmptyMessage(2);
    }
    // Failure: show the server's message if there is one, else a generic error
    if ((localPaymentApi != null) && (localPaymentApi.message != null) && (!localPaymentApi.message.equals("")))
      this.culture.errorMessage = localPaymentApi.message;
    else
      this.culture.errorMessage = this.culture.cTTPView.getStringByName("ttp_msg_error_data");
    this.culture.handler.sendEmptyMessage(93);
  }
}
