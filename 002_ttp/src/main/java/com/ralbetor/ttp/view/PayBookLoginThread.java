/*
 * Runs the book login request off the UI thread. It reads the ID and password fields, encrypts
 * them together with the CP sequence and price, fetches an XML reply and reports the outcome
 * through the activity's handler.
 */
package com.ralbetor.ttp.view;

import org.w3c.dom.Document;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

final class PayBookLoginThread
  extends Thread
{
  private TTPActPayBook activity;

  public PayBookLoginThread(TTPActPayBook activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    // The loading text is placed in payCpName before message 1 is sent, so it is already set when
    // the handler processes that message.
    this.activity.payCpName = this.activity.cTTPView.getStringValue("ttp_msg_loading_login");
    this.activity.handler.sendEmptyMessage(1);
    PaymentApi response = null;
    try
    {
      String commKey = this.activity.coreLogic.getCommKey();
      String appKey = this.activity.coreLogic.getAppKey();
      String cpSeq = this.activity.payCpSeq;
      String userId = this.activity.idInput.getText().toString();
      String userPw = this.activity.passwordInput.getText().toString();
      String price = this.activity.payPrice;
      // The plain query, for example CPSeq=5&UserID=a&UserPW=b&Price=100, is encrypted with the
      // comm key and passed as P, while A carries the app key unencrypted.
      String params = CryptoUtil.encrypt(commKey, "CPSeq=" + cpSeq + "&UserID=" + userId + "&UserPW=" + userPw + "&Price=" + price);
      Document document = XmlHttp.fetchXml("https://api.payments.example:7443/Payment/BookLogin.aspx?A=" + appKey + "&P=" + params);
      response = document == null ? null : PaymentApi.parseResult(document);
      // Only code "100" counts as success: returnValue1 goes to extraParam and message 58 is sent.
      // The return still runs finally, so message 2 follows 58.
      if ((response != null) && (response.code.equals("100")))
      {
        this.activity.extraParam = response.returnValue1;
        this.activity.handler.sendEmptyMessage(58);
        return;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // Sent on every path, including success and exceptions.
      this.activity.handler.sendEmptyMessage(2);
    }
    // Reached on a non-100 code, a null document or an exception. payParam gets the server message
    // when it is non-empty, otherwise the generic error string, and message 93 follows.
    if ((response != null) && (response.message != null) && (!response.message.equals("")))
      this.activity.payParam = response.message;
    else
      this.activity.payParam = this.activity.cTTPView.getStringValue("ttp_msg_error_data");
    this.activity.handler.sendEmptyMessage(93);
  }
}
