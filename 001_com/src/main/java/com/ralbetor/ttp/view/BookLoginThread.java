/*
 * Runs a book-payment login check on a background thread and reports back to the activity only
 * through shared fields and its handler. It posts message 1, then encrypts the CP sequence, the
 * typed ID and password, and the price with the CP key. It fetches the XML result with the auth
 * code alongside. A result code of "100" stores returnValue1 in payParamNew and posts 58. Any
 * other outcome, including an exception, stores an error text in payParamValue and posts 93.
 * Message 2 is posted once the request block ends, however it ends.
 */
package com.ralbetor.ttp.view;

import org.w3c.dom.Document;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

final class BookLoginThread extends Thread
{
  private TTPActPayBook book;
  
  public BookLoginThread(TTPActPayBook paramTTPActPayBook)
  {
    this.book = paramTTPActPayBook;
  }

  @Override
  public final void run()
  {
    this.book.payFromValue = this.book.cTTPView.getStringByName("ttp_msg_loading_login");
    this.book.handler.sendEmptyMessage(1);
    // Declared outside the try so the failure branch after the finally block can still read a
    // parsed result, or null if the fetch or parse never produced one.
    PaymentApi localPaymentApi = null;
    try
    {
      String str1 = this.book.coreLogic.getCpKey();
      String str2 = this.book.coreLogic.getAuthCode();
      String str3 = this.book.cpSeq;
      String str4 = this.book.idEdit.getText().toString();
      String str5 = this.book.passwordEdit.getText().toString();
      String str6 = this.book.price;
      String str7 = CryptoUtil.encrypt(str1, "CPSeq=" + str3 + "&UserID=" + str4 + "&UserPW=" + str5 + "&Price=" + str6);
      // The auth code goes as A and the encrypted payload as P; a null document leaves
      // localPaymentApi null, which ends in the generic error text below.
      Document localDocument = XmlHttp.fetchXml("https://api.payment.example:7443/Payment/BookLogin.aspx?A=" + str2 + "&P=" + str7);
      if (localDocument != null)
        localPaymentApi = PaymentApi.parseResult(localDocument);
      if ((localPaymentApi != null) && (localPaymentApi.code.equals("100")))
      {
        this.book.payParamNew = localPaymentApi.returnValue1;
        this.book.handler.sendEmptyMessage(58);
        // This return still runs the finally block, so message 2 is queued right after 58 and the
        // failure branch below is skipped.
        return;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      // Runs after success, failure or a caught exception alike, so message 2 always comes before
      // any 93 posted below.
      this.book.handler.sendEmptyMessage(2);
    }
    // Failure: show the server's message if it sent one, else a generic error
    if ((localPaymentApi != null) && (localPaymentApi.message != null) && (!localPaymentApi.message.equals("")))
      this.book.payParamValue = localPaymentApi.message;
    else
      this.book.payParamValue = this.book.cTTPView.getStringByName("ttp_msg_error_data");
    this.book.handler.sendEmptyMessage(93);
  }
}
