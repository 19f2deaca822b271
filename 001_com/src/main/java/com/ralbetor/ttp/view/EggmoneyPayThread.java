/*
 * Sends the final Eggmoney payment step on a background thread. Order details and phone are
 * encrypted as payload P with the CP key. The stored ID, password and gift number go as PP. The
 * XML result is fetched with the auth code as A. The parsed result, or null, goes into dataHelper.
 * Messages 2 and 51 follow, and the handler's case 51 turns dataHelper into the result bundle,
 * using code "99" when it is null.
 */
package com.ralbetor.ttp.view;

import org.w3c.dom.Document;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

final class EggmoneyPayThread extends Thread
{
  private TTPActPayEggmoney eggmoney;
  
  public EggmoneyPayThread(TTPActPayEggmoney paramTTPActPayEggmoney)
  {
    this.eggmoney = paramTTPActPayEggmoney;
  }

  @Override
  public final void run()
  {
    this.eggmoney.progressMessage = this.eggmoney.cTTPView.getStringByName("ttp_msg_loading_pay");
    this.eggmoney.handler.sendEmptyMessage(1);
    try
    {
      TTPActPayEggmoney localTTPActPayEggmoney = this.eggmoney;
      String str1 = this.eggmoney.coreLogic.getCpKey();
      String str2 = this.eggmoney.coreLogic.getAuthCode();
      String str3 = this.eggmoney.cpSeq;
      String str4 = this.eggmoney.itemSeq;
      String str5 = this.eggmoney.price;
      String str6 = this.eggmoney.currency;
      String str7 = this.eggmoney.countryCode;
      String str8 = this.eggmoney.appParam;
      String str9 = this.eggmoney.ttp9Code;
      String str10 = this.eggmoney.ttp9Value;
      String str11 = this.eggmoney.loginId;
      String str12 = this.eggmoney.loginPassword;
      String str13 = this.eggmoney.giftNo;
      String str14 = this.eggmoney.phoneNumber;
      // ttp9Code and ttp9Value fill the PAY_MTHD and PAY_MTHD_GRP keys.
      String str15 = CryptoUtil.encrypt(str1,
              "CP_SEQ=" + str3 + "&ITEM_SEQ=" + str4 + "&PAY_PRC=" + str5
                      + "&PAY_CRCY=" + str6 + "&CTRY_CD=" + str7 + "&APP_PARAM=" + str8 + "&PAY_MTHD=" + str9 + "&PAY_MTHD_GRP=" + str10 + "&USER_PHONNUM="
                      + str14);
      // giftNo goes as CardNo here, while the inquiry thread sends the same value as CouponNo.
      String str16 = CryptoUtil.encrypt(str1,
              "UserID=" + str11 + "&UserPW=" + str12 + "&CardNo=" + str13);
      Document localDocument = XmlHttp.fetchXml("https://api.payment.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?A=" + str2 + "&P=" + str15
              + "&PP=" + str16);
      PaymentApi localPaymentApi = null;
      if (localDocument != null)
          localPaymentApi = PaymentApi.parseResult(localDocument);
      // An exception before this line leaves dataHelper unchanged, and case 51 then reports that
      // earlier value.
      localTTPActPayEggmoney.dataHelper = localPaymentApi;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      this.eggmoney.handler.sendEmptyMessage(2);
    }
    // Sent after a caught exception too, so the result screen is always opened once the request
    // block ends.
    this.eggmoney.handler.sendEmptyMessage(51);
  }
}
