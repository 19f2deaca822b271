/*
 * Registers the device user through coreLogic.requestUserAdd on a background thread, between
 * progress codes 1 and 2. A code "100" reply posts 57, which makes HappyHandler start
 * HappyLoginThread, so a successful registration leads straight into login. Any other outcome
 * toasts the server message or the generic error through code 93.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

final class HappyUserAddThread extends Thread
{
    private TTPActPayHappy happy;

    public HappyUserAddThread(TTPActPayHappy happyActivity)
    {
        super();
        happy = happyActivity;
    }

    public final void run()
    {
        happy.progressMessage = happy.cTTPView.d("ttp_msg_loading_user_add");
        happy.messageHandler.sendEmptyMessage(1);
        PaymentApi paymentApi = null;
        try
        {        	        	
        	paymentApi = happy.coreLogic.requestUserAdd();
            if(paymentApi != null)
            {
                if(paymentApi.code.equals("100"))
                {
                	happy.messageHandler.sendEmptyMessage(57);
                	// The finally block still sends 2 after this return.
                	return;
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
        	happy.messageHandler.sendEmptyMessage(2);
        }
        if(paymentApi == null || paymentApi.message == null || paymentApi.message.equals(""))
        {
        	happy.errorMessage = happy.cTTPView.d("ttp_msg_error_data");
        	happy.messageHandler.sendEmptyMessage(93);
        } else
        {
        	happy.errorMessage = paymentApi.message;
        	happy.messageHandler.sendEmptyMessage(93);
        }
    }
}
