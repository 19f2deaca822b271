package com.ralbetor.ttp.view;

import android.content.Intent;
import android.util.Log;

import com.ralbetor.ttp.core.CryptoUtil;

final class PayCardPaygateThread
        extends Thread {
    private TTPActPayCardPaygate activity;

    public PayCardPaygateThread(TTPActPayCardPaygate paramTTPActPayCardPaygate) {
        this.activity = paramTTPActPayCardPaygate;
    }

    @Override
    public final void run() {
        this.activity.payCpName = this.activity.cTTPView.getStringValue("ttp_msg_loading_pay");
        this.activity.handler.sendEmptyMessage(1);
        try {
            this.activity.coreLogic.putPref("LatelyUsePayCard", String.valueOf(this.activity.cardTypeSpinner.getSelectedItemPosition()));
            String str1 = this.activity.coreLogic.getCommKey();
            String str2 = this.activity.coreLogic.getAppKey();
            String str3 = CryptoUtil.encrypt(str1, "CP_SEQ=" + this.activity.payCpSeq + "&ITEM_SEQ=" + this.activity.payItemSeq + "&PAY_PRC=" + this.activity.payPrice + "&PAY_CRCY=" + this.activity.payCurrency + "&CTRY_CD=" + this.activity.countryCode + "&APP_PARAM=" + this.activity.payAppParam + "&PAY_MTHD=" + this.activity.selectedCode + "&PAY_MTHD_GRP=" + this.activity.selectedValue + "&USER_PHONNUM=" + this.activity.phoneNumber);
            String str4 = CryptoUtil.encrypt(str1, "CardType=" + this.activity.payFrom + "&CardNo=&ExYear=&ExMonth=&CVC=&Name=");
            String str14 = "https://api.payments.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?A=" + str2 + "&P=" + str3 + "&PP=" + str4;
            if (this.activity.coreLogic.isDebuggable()) Log.d("PaySdk", str14);
            Intent localIntent = this.activity.cTTPView.GetIntent(17);
            localIntent.putExtra("WebTitle", this.activity.getString(this.activity.cTTPView.getStyleId("ttp_title_pay_card")));
            localIntent.putExtra("WebUrl", str14);
            this.activity.startActivity(localIntent);
            this.activity.finish();
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            this.activity.handler.sendEmptyMessage(2);
        }
    }
}
