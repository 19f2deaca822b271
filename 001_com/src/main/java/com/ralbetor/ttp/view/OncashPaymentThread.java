/*
 * Sends a payment request for TTPActPayOncash in the background. P holds the merchant, item,
 * price, currency, method and phone data. PP holds the user id, the value kept from the balance
 * inquiry and the coupon number. Both are encrypted with the session key before the XML answer is
 * fetched. The parsed result, or null when no document came back, goes to coreHelper. Then code 2
 * closes the progress dialog and code 51 makes OncashHandler open the result screen, whether or
 * not the call succeeded.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

import org.w3c.dom.Document;

final class OncashPaymentThread extends Thread {

    private TTPActPayOncash activity;

    public OncashPaymentThread(TTPActPayOncash instance) {
        super();
        activity = instance;
    }

    @Override
    public final void run() {
        activity.responseMessage = activity.cTTPView.getResString("ttp_msg_loading_pay");
        activity.messageHandler.sendEmptyMessage(1);
        Document xmlDoc = null;
        try {
            String key = activity.coreLogic.getEncryptKey();
            String token = activity.coreLogic.getAuthParam();
            String cp = activity.cpSeq;
            String item = activity.itemSeq;
            String prc = activity.price;
            String crcy = activity.currency;
            String ctry = activity.countryCode;
            String apr = activity.appParam;
            String mtd = activity.digitalCode;
            String grp = activity.digitalName;
            String uid = activity.userId;
            // inquiryResult is returnValue2 from OncashInquiryThread, so this request depends on a
            // successful inquiry having run first.
            String upw = activity.inquiryResult;
            String pin = activity.giftNo;
            String num = activity.phoneNumber;
            String p_para = "CP_SEQ=" + cp + "&ITEM_SEQ=" + item + "&PAY_PRC=" + prc + "&PAY_CRCY=" + crcy + "&CTRY_CD=" + ctry + "&APP_PARAM=" + apr + "&PAY_MTHD=" + mtd + "&PAY_MTHD_GRP=" + grp + "&USER_PHONNUM=" + num;
            String pp_para = "UserID=" + uid + "&UserPW=" + upw + "&CardNo=" + pin;
            p_para = CryptoUtil.encrypt(key, p_para);
            pp_para = CryptoUtil.encrypt(key, pp_para);
            xmlDoc = XmlHttp.fetchXml("https://api.paygate.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?" + "A=" + token + "&P=" + p_para + "&PP=" + pp_para);

            if (xmlDoc != null)
                activity.coreHelper = PaymentApi.parseResult(xmlDoc);
            else
                activity.coreHelper = null;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            activity.messageHandler.sendEmptyMessage(2);
        }
        // Sent after the finally block, so the dialog is dismissed before the result screen opens.
        activity.messageHandler.sendEmptyMessage(51);
    }
}
