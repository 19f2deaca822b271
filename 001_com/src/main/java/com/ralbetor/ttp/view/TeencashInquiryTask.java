/*
 * Background thread that checks the balance for the values entered on a TTPActPayTeencash. It
 * encrypts the account, password, coupon and price with the key from coreLogic, sends them with
 * the token in an XML request, and parses the answer with PaymentApi.parseResult. On code "100" it
 * stores returnValue1 in inquiryResult and sends 60. Otherwise it puts the server message or a
 * generic error in cpName and sends 93. Message 2 is sent in either case.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

import org.w3c.dom.Document;

final class TeencashInquiryTask extends Thread {
    private TTPActPayTeencash activity;

    public TeencashInquiryTask(TTPActPayTeencash paramTTPActPayTeencash) {
        activity = paramTTPActPayTeencash;
    }

    @Override
    public final void run() {
        activity.priceTypeValue = activity.cTTPView.getMessageText("ttp_msg_loading_inquiry");
        activity.handler.sendEmptyMessage(1);
        PaymentApi localPaymentApi = null;
        try {
            String str1 = activity.coreLogic.getKey();
            String str2 = activity.coreLogic.getToken();
            String str3 = activity.cpSeq;
            String str4 = activity.userId;
            String str5 = activity.userPassword;
            String str6 = activity.giftNo;
            String str7 = activity.price;
            // The parameter names differ from the fields they come from; for example, giftNo is
            // sent as CouponNo.
            String str8 = CryptoUtil.encrypt(str1, "CPSeq=" + str3 + "&UserID=" + str4 + "&UserPW=" + str5 + "&CouponNo=" + str6 + "&Price=" + str7);
            Document localDocument = XmlHttp.fetchXml("https://api.payment.example:7443/Payment/TeencashInquiry.aspx?A=" + str2 + "&P=" + str8);
            // A null document leaves localPaymentApi null, which falls through to the generic
            // error text.
            localPaymentApi = localDocument == null ? null : PaymentApi.parseResult(localDocument);
            if ((localPaymentApi != null) && localPaymentApi.code.equals("100")) {
                activity.inquiryResult = localPaymentApi.returnValue1;
                activity.handler.sendEmptyMessage(60);
                return;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            activity.handler.sendEmptyMessage(2);
        }
        if ((localPaymentApi != null) && (localPaymentApi.message != null) && (!localPaymentApi.message.equals(""))) {
            activity.cpName = localPaymentApi.message;
        } else {
            activity.cpName = activity.cTTPView.getMessageText("ttp_msg_error_data");
        }
        activity.handler.sendEmptyMessage(93);
    }
}
