/*
 * Calls coreLogic.userAdd on a background thread for the Eggmoney screen, between progress
 * messages 1 and 2. A "100" code posts 59, which the Eggmoney handler answers by starting the
 * inquiry thread. Otherwise an error text goes into errorMessage and 93 is posted.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

final class EggmoneyUserAddThread extends Thread
{
  private TTPActPayEggmoney eggmoney;
  
  public EggmoneyUserAddThread(TTPActPayEggmoney paramTTPActPayEggmoney)
  {
    this.eggmoney = paramTTPActPayEggmoney;
  }

  @Override
  public final void run()
  {
    this.eggmoney.progressMessage = this.eggmoney.cTTPView.getStringByName("ttp_msg_loading_user_add");
    this.eggmoney.handler.sendEmptyMessage(1);
    PaymentApi localPaymentApi = null;
    try
    {
      localPaymentApi = this.eggmoney.coreLogic.userAdd();
      if ((localPaymentApi != null) && (localPaymentApi.code.equals("100")))
      {
        this.eggmoney.handler.sendEmptyMessage(59);
        // The finally block still runs on return, so 2 follows 59 and the failure branch is
        // skipped.
        return;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      this.eggmoney.handler.sendEmptyMessage(2);
    }
    // Failure: show the server's message if there is one, else a generic error
    if ((localPaymentApi != null) && (localPaymentApi.message != null) && (!localPaymentApi.message.equals("")))
      this.eggmoney.errorMessage = localPaymentApi.message;
    else
      this.eggmoney.errorMessage = this.eggmoney.cTTPView.getStringByName("ttp_msg_error_data");
    this.eggmoney.handler.sendEmptyMessage(93);
  }
}
