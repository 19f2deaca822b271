/*
 * Runs a balance inquiry for TTPActPayOncash in the background. It encrypts the CP sequence, user
 * id, password and coupon number with the session key and fetches the XML answer. On code "100" it
 * stores the balance and a second return value on the activity and sends 60. Otherwise it puts the
 * server message, or a generic error text, in responseCode and sends 93. Code 1 comes first and
 * code 2 follows in every case, so the progress dialog opens and closes around the request.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

import org.w3c.dom.Document;

final class OncashInquiryThread extends Thread {

    private TTPActPayOncash activity;

    public OncashInquiryThread(TTPActPayOncash instance) {
        super();
        activity = instance;
    }

    @Override
    public final void run() {
        activity.responseMessage = activity.cTTPView.getResString("ttp_msg_loading_inquiry");
        activity.messageHandler.sendEmptyMessage(1);
        Document xmlDoc = null;
        PaymentApi result = null;
        try {
            String key = activity.coreLogic.getEncryptKey();
            String token = activity.coreLogic.getAuthParam();
            String cp = activity.cpSeq;
            String uid = activity.userId;
            String upw = activity.userPassword;
            String uri = "https://api.paygate.example:7443/Payment/OncashInquiry.aspx";
            String p_para = "CPSeq=" + cp + "&UserID=" + uid + "&UserPW=" + upw;
            p_para += "&CouponNo=" + activity.giftNo;
            p_para = CryptoUtil.encrypt(key, p_para);
            xmlDoc = XmlHttp.fetchXml(uri + "?A=" + token + "&P=" + p_para);

            if (xmlDoc != null)
                result = PaymentApi.parseResult(xmlDoc);
            else
                result = null;
            if (result != null && result.code.equals("100")) {
                activity.responseData = result.returnValue1;

                // drop the fractional part of the balance
                if (activity.responseData.indexOf('.') >= 0)
                    activity.responseData = result.returnValue1.substring(0, result.returnValue1.indexOf('.'));
                // OncashPaymentThread later sends this value in its UserPW field.
                activity.inquiryResult = result.returnValue2;
                // The early return still runs the finally block, so 2 goes out but 93 does not.
                activity.messageHandler.sendEmptyMessage(60);
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            activity.messageHandler.sendEmptyMessage(2);
        }
        // Reached on a code other than "100", a null result or an exception; a null or empty
        // message falls back to the generic text.
        if (result != null && result.message != null && !result.message.equals("")) {
            activity.responseCode = result.message;
        } else {
            activity.responseCode = activity.cTTPView.getResString("ttp_msg_error_data");
        }
        activity.messageHandler.sendEmptyMessage(93);
    }
}
