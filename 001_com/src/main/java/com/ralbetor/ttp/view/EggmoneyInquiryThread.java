/*
 * Checks an Eggmoney balance on a background thread, between progress messages 1 and 2. It
 * encrypts the CP sequence, stored ID and password, gift number and price with the CP key. It
 * fetches the XML result with the auth code as A. On code "100" it puts returnValue1 into tempText
 * and posts 60, which the handler shows as the balance. Otherwise an error text goes into
 * errorMessage and 93 is posted.
 */
package com.ralbetor.ttp.view;

import org.w3c.dom.Document;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

final class EggmoneyInquiryThread extends Thread
{
  private TTPActPayEggmoney eggmoney;
  
  public EggmoneyInquiryThread(TTPActPayEggmoney paramTTPActPayEggmoney)
  {
    this.eggmoney = paramTTPActPayEggmoney;
  }

  @Override
  public final void run()
  {
    this.eggmoney.progressMessage = this.eggmoney.cTTPView.getStringByName("ttp_msg_loading_inquiry");
    this.eggmoney.handler.sendEmptyMessage(1);
    // Kept outside the try so the failure branch can read a result parsed before an exception, or
    // null.
    PaymentApi localPaymentApi = null;
    try
    {
      String str1 = this.eggmoney.coreLogic.getCpKey();
      String str2 = this.eggmoney.coreLogic.getAuthCode();
      String str3 = this.eggmoney.cpSeq;
      String str4 = this.eggmoney.loginId;
      String str5 = this.eggmoney.loginPassword;
      String str6 = this.eggmoney.giftNo;
      String str7 = this.eggmoney.price;
      // giftNo is sent under the CouponNo key.
      String str8 = CryptoUtil.encrypt(str1, "CPSeq=" + str3 + "&UserID=" + str4 + "&UserPW=" + str5 + "&CouponNo=" + str6 + "&Price=" + str7);
      Document localDocument = XmlHttp.fetchXml("https://api.payment.example:7443/Payment/EggmoneyInquiry.aspx?A=" + str2 + "&P=" + str8);
      if (localDocument != null)
        localPaymentApi = PaymentApi.parseResult(localDocument);
      if ((localPaymentApi != null) && (localPaymentApi.code.equals("100")))
      {
        // tempText must be set before 60 is posted, because the handler formats this field when it
        // processes that message.
        this.eggmoney.tempText = localPaymentApi.returnValue1;
        this.eggmoney.handler.sendEmptyMessage(60);
        // The finally block still runs on return, queuing 2 after 60, and the failure branch is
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
      // Posted on every outcome, so the dialog is gone before a 93 toast appears.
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
