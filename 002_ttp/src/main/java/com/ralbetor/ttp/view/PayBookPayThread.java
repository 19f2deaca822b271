/*
 * Performs the book payment request on a background thread. It gathers payment fields and
 * credentials from the activity, encrypts them into two query parameters, stores the parsed XML
 * result in payData and then signals the handler.
 */
package com.ralbetor.ttp.view;

import org.w3c.dom.Document;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

final class PayBookPayThread
        extends Thread {
    private TTPActPayBook activity;

    public PayBookPayThread(TTPActPayBook activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.payCpName = this.activity.cTTPView.getStringValue("ttp_msg_loading_pay");
        this.activity.handler.sendEmptyMessage(1);
        try {
            String commKey = this.activity.coreLogic.getCommKey();
            String appKey = this.activity.coreLogic.getAppKey();
            String cpSeq = this.activity.payCpSeq;
            String itemSeq = this.activity.payItemSeq;
            String price = this.activity.payPrice;
            String currency = this.activity.payCurrency;
            String countryCode = this.activity.countryCode;
            String appParam = this.activity.payAppParam;
            String payMethod = this.activity.selectedCode;
            String payMethodGroup = this.activity.selectedValue;
            String userId = this.activity.idInput.getText().toString();
            String userPw = this.activity.passwordInput.getText().toString();
            String phoneNumber = this.activity.phoneNumber;
            // Payment details go into P, and the ID and password go into a separately encrypted
            // PP, both with the comm key. A carries the app key unencrypted.
            String url = "https://api.payments.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?A=" + appKey + "&P=" + CryptoUtil.encrypt(commKey, "CP_SEQ=" + cpSeq + "&ITEM_SEQ=" + itemSeq + "&PAY_PRC=" + price + "&PAY_CRCY=" + currency + "&CTRY_CD=" + countryCode + "&APP_PARAM=" + appParam + "&PAY_MTHD=" + payMethod + "&PAY_MTHD_GRP=" + payMethodGroup + "&USER_PHONNUM=" + phoneNumber) + "&PP=" + CryptoUtil.encrypt(commKey, "UserID=" + userId + "&UserPW=" + userPw);
            Document document = XmlHttp.fetchXml(url);
            // payData is null when no document arrives. If an exception is thrown before this
            // line, payData keeps its earlier value.
            this.activity.payData = document == null ? null : PaymentApi.parseResult(document);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.activity.handler.sendEmptyMessage(2);
        }
        // Unlike the login thread, message 51 follows message 2 on every run, success or failure,
        // so whatever handles 51 must inspect payData itself.
        this.activity.handler.sendEmptyMessage(51);
    }
}
