/*
 * Sends the payment request on a background thread. Nine order fields from the activity are joined
 * into one query string, and the typed ID and password into a second. Both are encrypted with
 * coreLogic's key and sent with the token as the P and PP values. The parsed XML reply becomes the
 * activity's coreData, which HappyHandler reads when it gets code 51.
 */
package com.ralbetor.ttp.view;

import org.w3c.dom.Document;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

final class HappyPaymentThread extends Thread
{
  private TTPActPayHappy happy;

  public HappyPaymentThread(TTPActPayHappy happyActivity)
  {
    super();
    this.happy = happyActivity;
  }

  public final void run()
  {
    this.happy.progressMessage = this.happy.cTTPView.d("ttp_msg_loading_pay");
    // progressMessage is assigned first because the handler reads it when code 1 shows the dialog.
    this.happy.messageHandler.sendEmptyMessage(1);
    try
    {
      String key = this.happy.coreLogic.getKey();
      String token = this.happy.coreLogic.getToken();
      String cpSeq = this.happy.cpSeq;
      String itemSeq = this.happy.itemSeq;
      String price = this.happy.price;
      String currency = this.happy.currency;
      String countryCode = this.happy.countryCode;
      String appParam = this.happy.appParam;
      String payMethod = this.happy.itemCode;
      String payMethodGroup = this.happy.itemValue;
      String userId = this.happy.idInput.getText().toString();
      String userPw = this.happy.passwordInput.getText().toString();
      String phoneNumber = this.happy.phoneNumber;
      String params = "CP_SEQ=" + cpSeq + "&ITEM_SEQ=" + itemSeq + "&PAY_PRC=" + price + "&PAY_CRCY=" + currency + "&CTRY_CD=" + countryCode + "&APP_PARAM=" + appParam + "&PAY_MTHD=" + payMethod + "&PAY_MTHD_GRP=" + payMethodGroup + "&USER_PHONNUM=" + phoneNumber;
      String account = "UserID=" + userId + "&UserPW=" + userPw;
      String encryptedParams = CryptoUtil.encrypt(key, params);
      String encryptedAccount = CryptoUtil.encrypt(key, account);
      String url = "https://api.payservice.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?A=" + token + "&P=" + encryptedParams + "&PP=" + encryptedAccount;
	  Document xmlDocument = XmlHttp.fetchXml(url);
      // A null document sets coreData to null, which HappyHandler reports as failure code 99.
      this.happy.coreData = xmlDocument == null ? null : PaymentApi.parseResult(xmlDocument);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    finally
    {
      this.happy.messageHandler.sendEmptyMessage(2);
    }
    // Sent after 2 on every path, whether success, failure or exception, so the handler always
    // goes on to the result screen.
    this.happy.messageHandler.sendEmptyMessage(51);
  }
}
