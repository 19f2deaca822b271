/*
 * Sends the final payment step for the culture screen on a background thread. Order details and
 * phone are encrypted as payload P with the CP key. The typed ID, tempText, tempValue and an empty
 * coupon number go as PP. The XML result is fetched with the auth code as A. The parsed result, or
 * null, lands in dataHelper. Messages 2 and 51 are then posted whether or not the request worked.
 */
package com.ralbetor.ttp.view;

import org.w3c.dom.Document;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

final class CulturePayThread extends Thread
{
  private TTPActPayCulture culture;
  
  public CulturePayThread(TTPActPayCulture paramTTPActPayCulture)
  {
    this.culture = paramTTPActPayCulture;
  }

  @Override
  public final void run()
  {
    this.culture.progressMessage = this.culture.cTTPView.getStringByName("ttp_msg_loading_pay");
    this.culture.handler.sendEmptyMessage(1);
    try
    {
      TTPActPayCulture localTTPActPayCulture = this.culture;
      String str1 = this.culture.coreLogic.getCpKey();
      String str2 = this.culture.coreLogic.getAuthCode();
      String str3 = this.culture.cpSeq;
      String str4 = this.culture.itemSeq;
      String str5 = this.culture.price;
      String str6 = this.culture.currency;
      String str7 = this.culture.countryCode;
      String str8 = this.culture.appParam;
      String str9 = this.culture.ttp3Code;
      String str10 = this.culture.ttp3Value;
      String str11 = this.culture.idInput.getText().toString();
      String str12 = this.culture.tempText;
      String str13 = this.culture.tempValue;
      String str14 = this.culture.phoneNumber;
      // This is only ever "", so CouponNo is always sent empty from this thread.
      Object localObject = "";
      // ttp3Code and ttp3Value fill the PAY_MTHD and PAY_MTHD_GRP keys.
      String str15 = CryptoUtil.encrypt(str1, "CP_SEQ=" + str3 + "&ITEM_SEQ=" + str4 + "&PAY_PRC=" + str5 + "&PAY_CRCY=" + str6 + "&CTRY_CD=" + str7 + "&APP_PARAM=" + str8 + "&PAY_MTHD=" + str9 + "&PAY_MTHD_GRP=" + str10 + "&USER_PHONNUM=" + str14);
      // tempText and tempValue are read as they stand on the activity and sent as CustID and
      // CertNo.
      String str16 = CryptoUtil.encrypt(str1, "UserID=" + str11 + "&CustID=" + str12 + "&CertNo=" + str13 + "&CouponNo=" + (String)localObject);
      Document localDocument = XmlHttp.fetchXml("https://api.payment.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?A=" + str2 + "&P=" + str15 + "&PP=" + str16);
      PaymentApi localPaymentApi = null;
      if (localDocument != null)
        localPaymentApi = PaymentApi.parseResult(localDocument);
      // An exception before this line leaves dataHelper unchanged rather than null.
      localTTPActPayCulture.dataHelper = localPaymentApi;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      this.culture.handler.sendEmptyMessage(2);
    }
    // Sent even after a caught exception, so what follows must cope with a missing or old
    // dataHelper.
    this.culture.handler.sendEmptyMessage(51);
  }
}
