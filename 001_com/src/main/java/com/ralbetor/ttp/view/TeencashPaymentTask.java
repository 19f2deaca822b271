/*
 * Background thread that sends the payment for a TTPActPayTeencash as one XML request. The request
 * carries two payloads, each encrypted with the coreLogic key, along with the token. Progress is
 * shown with message 1 and hidden with 2 before 51 is queued, so the dialog is gone before the
 * result screen opens.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

import org.w3c.dom.Document;

/**
 * Background payment request. Its outcome is left in activity.callback for the handler to
 * read on message 51.
 */
final class TeencashPaymentTask extends Thread {
    private TTPActPayTeencash activity;

    public TeencashPaymentTask(TTPActPayTeencash paramTTPActPayTeencash) {
        activity = paramTTPActPayTeencash;
    }

    @Override
    public final void run() {
        activity.priceTypeValue = activity.cTTPView.getMessageText("ttp_msg_loading_pay");
        activity.handler.sendEmptyMessage(1);
        try {
            String str1 = activity.coreLogic.getKey();
            String str2 = activity.coreLogic.getToken();
            String str3 = activity.cpSeq;
            String str4 = activity.appSeq;
            String str5 = activity.price;
            String str6 = activity.currency;
            String str7 = activity.countryCode;
            String str8 = activity.appParam;
            String str9 = activity.productCode;
            String str10 = activity.productName;
            String str11 = activity.userId;
            String str12 = activity.userPassword;
            String str13 = activity.giftNo;
            String str14 = activity.phoneNumber;
            // The order fields go in P, and several are renamed: appSeq becomes ITEM_SEQ,
            // productCode becomes PAY_MTHD and productName becomes PAY_MTHD_GRP.
            String str15 = CryptoUtil.encrypt(str1, "CP_SEQ=" + str3 + "&ITEM_SEQ=" + str4 + "&PAY_PRC=" + str5 + "&PAY_CRCY=" + str6 + "&CTRY_CD=" + str7 + "&APP_PARAM=" + str8 + "&PAY_MTHD=" + str9 + "&PAY_MTHD_GRP=" + str10 + "&USER_PHONNUM=" + str14);
            // The account credentials go separately in PP, with giftNo sent as CardNo.
            String str16 = CryptoUtil.encrypt(str1, "UserID=" + str11 + "&UserPW=" + str12 + "&CardNo=" + str13);
            Document localDocument = XmlHttp.fetchXml("https://api.payment.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?A=" + str2 + "&P=" + str15 + "&PP=" + str16);
            // An exception before this line leaves callback unchanged, so message 51 reads
            // whatever it held before.
            activity.callback = localDocument == null ? null : PaymentApi.parseResult(localDocument);
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            activity.handler.sendEmptyMessage(2);
        }
        // the result screen is shown whether or not the request succeeded
        activity.handler.sendEmptyMessage(51);
    }
}
