package com.ralbetor.ttp.view;

import org.w3c.dom.Document;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

final class PayBookLoginThread
  extends Thread
{
  private TTPActPayBook activity;

  public PayBookLoginThread(TTPActPayBook paramTTPActPayBook)
  {
    this.activity = paramTTPActPayBook;
  }

  @Override
  public final void run()
  {
    this.activity.payCpName = this.activity.cTTPView.getStringValue("ttp_msg_loading_login");
    this.activity.handler.sendEmptyMessage(1);
    PaymentApi localApiResponse = null;
    try
    {
      String str2 = this.activity.coreLogic.getCommKey();
      String str3 = this.activity.coreLogic.getAppKey();
      String str4 = this.activity.payCpSeq;
      String str5 = this.activity.idInput.getText().toString();
      String str6 = this.activity.passwordInput.getText().toString();
      String str7 = this.activity.payPrice;
      String str8 = CryptoUtil.encrypt(str2, "CPSeq=" + str4 + "&UserID=" + str5 + "&UserPW=" + str6 + "&Price=" + str7);
      Document localDocument = XmlHttp.fetchXml("https://api.payments.example:7443/Payment/BookLogin.aspx?A=" + str3 + "&P=" + str8);
      localApiResponse = localDocument == null ? null : PaymentApi.parseResult(localDocument);
      if ((localApiResponse != null) && (localApiResponse.code.equals("100")))
      {
        this.activity.extraParam = localApiResponse.returnValue1;
        this.activity.handler.sendEmptyMessage(58);
        return;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      this.activity.handler.sendEmptyMessage(2);
    }
    if ((localApiResponse != null) && (localApiResponse.message != null) && (!localApiResponse.message.equals("")))
      this.activity.payParam = localApiResponse.message;
    else
      this.activity.payParam = this.activity.cTTPView.getStringValue("ttp_msg_error_data");
    this.activity.handler.sendEmptyMessage(93);
  }
}
