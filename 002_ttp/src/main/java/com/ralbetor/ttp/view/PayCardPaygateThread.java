/*
 * Prepares a card payment and hands it to a web view screen instead of calling the server itself.
 * It saves the chosen card position, builds the encrypted Step3Payment URL and starts intent 17
 * with that URL.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.util.Log;

import com.ralbetor.ttp.core.CryptoUtil;

final class PayCardPaygateThread
        extends Thread {
    private TTPActPayCardPaygate activity;

    public PayCardPaygateThread(TTPActPayCardPaygate activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.payCpName = this.activity.cTTPView.getStringValue("ttp_msg_loading_pay");
        this.activity.handler.sendEmptyMessage(1);
        try {
            // The spinner position is stored as a string under LatelyUsePayCard before the URL is
            // built.
            this.activity.coreLogic.putPref("LatelyUsePayCard", String.valueOf(this.activity.cardTypeSpinner.getSelectedItemPosition()));
            String commKey = this.activity.coreLogic.getCommKey();
            String appKey = this.activity.coreLogic.getAppKey();
            String payParams = CryptoUtil.encrypt(commKey, "CP_SEQ=" + this.activity.payCpSeq + "&ITEM_SEQ=" + this.activity.payItemSeq + "&PAY_PRC=" + this.activity.payPrice + "&PAY_CRCY=" + this.activity.payCurrency + "&CTRY_CD=" + this.activity.countryCode + "&APP_PARAM=" + this.activity.payAppParam + "&PAY_MTHD=" + this.activity.selectedCode + "&PAY_MTHD_GRP=" + this.activity.selectedValue + "&USER_PHONNUM=" + this.activity.phoneNumber);
            // Only CardType carries a value. The card number, expiry, CVC and name fields are sent
            // empty inside the encrypted PP part.
            String cardParams = CryptoUtil.encrypt(commKey, "CardType=" + this.activity.payFrom + "&CardNo=&ExYear=&ExMonth=&CVC=&Name=");
            String url = "https://api.payments.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?A=" + appKey + "&P=" + payParams + "&PP=" + cardParams;
            // When coreLogic reports a debuggable build, the full URL is logged under the PaySdk
            // tag.
            if (this.activity.coreLogic.isDebuggable()) Log.d("PaySdk", url);
            Intent intent = this.activity.cTTPView.GetIntent(17);
            intent.putExtra("WebTitle", this.activity.getString(this.activity.cTTPView.getStyleId("ttp_title_pay_card")));
            intent.putExtra("WebUrl", url);
            this.activity.startActivity(intent);
            // The activity finishes right after starting the web screen. The return still runs
            // finally, so message 2 goes out on success, and on an exception the activity stays
            // open.
            this.activity.finish();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.activity.handler.sendEmptyMessage(2);
        }
    }
}
