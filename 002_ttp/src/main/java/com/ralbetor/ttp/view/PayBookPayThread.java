package com.ralbetor.ttp.view;

import org.w3c.dom.Document;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

final class PayBookPayThread
        extends Thread {
    private TTPActPayBook activity;

    public PayBookPayThread(TTPActPayBook paramTTPActPayBook) {
        this.activity = paramTTPActPayBook;
    }

    @Override
    public final void run() {
        this.activity.payCpName = this.activity.cTTPView.getStringValue("ttp_msg_loading_pay");
        this.activity.handler.sendEmptyMessage(1);
        try {
            String str1 = this.activity.coreLogic.getCommKey();
            String str2 = this.activity.coreLogic.getAppKey();
            String str3 = this.activity.payCpSeq;
            String str4 = this.activity.payItemSeq;
            String str5 = this.activity.payPrice;
            String str6 = this.activity.payCurrency;
            String str7 = this.activity.countryCode;
            String str8 = this.activity.payAppParam;
            String str9 = this.activity.selectedCode;
            String str10 = this.activity.selectedValue;
            String str11 = this.activity.idInput.getText().toString();
            String str12 = this.activity.passwordInput.getText().toString();
            String str13 = this.activity.phoneNumber;
            String str14 = "https://api.payments.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?A=" + str2 + "&P=" + CryptoUtil.encrypt(str1, "CP_SEQ=" + str3 + "&ITEM_SEQ=" + str4 + "&PAY_PRC=" + str5 + "&PAY_CRCY=" + str6 + "&CTRY_CD=" + str7 + "&APP_PARAM=" + str8 + "&PAY_MTHD=" + str9 + "&PAY_MTHD_GRP=" + str10 + "&USER_PHONNUM=" + str13) + "&PP=" + CryptoUtil.encrypt(str1, "UserID=" + str11 + "&UserPW=" + str12);
            Document localDocument = XmlHttp.fetchXml(str14);
            this.activity.payData = localDocument == null ? null : PaymentApi.parseResult(localDocument);
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            this.activity.handler.sendEmptyMessage(2);
        }
        this.activity.handler.sendEmptyMessage(51);
    }
}
