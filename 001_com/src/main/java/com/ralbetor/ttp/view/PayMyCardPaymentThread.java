/*
 * Sends a card payment for TTPActPayMyCardInGame in the background. P holds the merchant, app,
 * country, method and phone data; PP holds the card id and PIN read from the input fields. Both
 * are encrypted with the session key before the XML answer is fetched. The parsed result goes to
 * sorter, which is null when no document came back or an exception was thrown. Code 2 then goes to
 * the activity's handler and is followed by 51, whatever the outcome.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

import org.w3c.dom.Document;

final class PayMyCardPaymentThread extends Thread {

    private TTPActPayMyCardInGame activity;

    public PayMyCardPaymentThread(TTPActPayMyCardInGame instance) {
        super();
        activity = instance;
    }

    @Override
    public final void run() {
        activity.blankField = activity.cTTPView.getResString("ttp_msg_loading_pay");
        activity.handler.sendEmptyMessage(1);
        Document xmlDoc = null;
        try {
            String key = activity.coreLogic.getEncryptKey();
            String token = activity.coreLogic.getAuthParam();
            String cp = activity.payCpSeq;
            String app = activity.payAppSeq;
            String ctry = activity.countryCode;
            String apr = activity.appParam;
            String pay = activity.payMethod;
            String grp = activity.payMethodGroup;
            // The input views are read when this thread runs, so it uses the values present at
            // that moment.
            String cardId = activity.idInput.getText().toString();
            String cardPin = activity.pinInput.getText().toString();
            String num = activity.phoneNumber;
            String p_para = "CP_SEQ=" + cp + "&APP_SEQ=" + app + "&CTRY_CD=" + ctry + "&APP_PARAM=" + apr + "&PAY_MTHD=" + pay + "&PAY_MTHD_GRP=" + grp + "&USER_PHONNUM=" + num;
            String pp_para = "CardID=" + cardId + "&CardPW=" + cardPin;
            p_para = CryptoUtil.encrypt(key, p_para);
            pp_para = CryptoUtil.encrypt(key, pp_para);
            xmlDoc = XmlHttp.fetchXml("https://api.paygate.example:7443/DigitalItem/AppPayment/Step3Payment.aspx?" + "A=" + token + "&P=" + p_para + "&PP=" + pp_para);

            if (xmlDoc != null)
                activity.sorter = PaymentApi.parseResult(xmlDoc);
            else
                activity.sorter = null;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // reported as no answer, not as an earlier attempt's result
            activity.sorter = null;
        }
        finally {
            activity.handler.sendEmptyMessage(2);
        }
        activity.handler.sendEmptyMessage(51);
    }
}
