/*
 * Sends the final payment step for the book screen on a background thread. It encrypts the item,
 * price, currency, country, app parameter, menu code and name, and phone as payload P. It
 * separately encrypts the typed ID and password as PP, both with the CP key. It then fetches the
 * XML result with the auth code as A. The parsed result, or null if no document came back, is
 * stored in payHelper. Messages 2 and 51 follow, so message 51's handling must tell success from
 * failure by reading payHelper.
 */
package com.ralbetor.ttp.view;

import org.w3c.dom.Document;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

final class BookPayThread extends Thread
{
  private TTPActPayBook book;
  
  public BookPayThread(TTPActPayBook paramTTPActPayBook)
  {
    this.book = paramTTPActPayBook;
  }

  @Override
  public final void run()
  {
    this.book.payFromValue = this.book.cTTPView.getStringByName("ttp_msg_loading_pay");
    this.book.handler.sendEmptyMessage(1);
    try
    {
      TTPActPayBook localTTPActPayBook = this.book;
      String str1 = this.book.coreLogic.getCpKey();
      String str2 = this.book.coreLogic.getAuthCode();
      String str3 = this.book.cpSeq;
      String str4 = this.book.itemSeq;
      String str5 = this.book.price;
      String str6 = this.book.currency;
      String str7 = this.book.countryCode;
      String str8 = this.book.appParam;
      String str9 = this.book.menuCode;
      String str10 = this.book.menuName;
      String str11 = this.book.idEdit.getText().toString();
      String str12 = this.book.passwordEdit.getText().toString();
      String str13 = this.book.phone;
      // menuCode and menuName fill the PAY_MTHD and PAY_MTHD_GRP keys.
      String str14 = CryptoUtil.encrypt(str1, "CP_SEQ=" + str3 + "&ITEM_SEQ=" + str4 + "&PAY_PRC=" + str5 + "&PAY_CRCY=" + str6 + "&CTRY_CD=" + str7 + "&APP_PARAM=" + str8 + "&PAY_MTHD=" + str9 + "&PAY_MTHD_GRP=" + str10 + "&USER_PHONNUM=" + str13);
      // Credentials travel in their own encrypted value, separate from the order payload.
      String str15 = CryptoUtil.encrypt(str1, "UserID=" + str11 + "&UserPW=" + str12);
      Document localDocument = XmlHttp.fetchXml("https://api.payment.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?A=" + str2 + "&P=" + str14 + "&PP=" + str15);
      PaymentApi localPaymentApi = null;
      if (localDocument != null)
        localPaymentApi = PaymentApi.parseResult(localDocument);
      // If the fetch or parse throws, this assignment is skipped and payHelper keeps whatever
      // value it held before this thread ran.
      localTTPActPayBook.payHelper = localPaymentApi;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      this.book.handler.sendEmptyMessage(2);
    }
    // Posted after the finally block, so it also follows a caught exception; the next step always
    // runs and must handle a missing or stale result.
    this.book.handler.sendEmptyMessage(51);
  }
}
