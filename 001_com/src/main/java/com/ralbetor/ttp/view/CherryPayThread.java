/*
 * Hands a TTPActPayCherry payment to the web screen, working off the UI thread. It sets the
 * loading text and posts 1 to the activity's handler, then builds the payment query from the
 * activity's fields. It encrypts that query and a fixed flag string with the core crypt key and
 * opens GetIntent code 17 on the resulting address, then finishes the activity. Any exception
 * instead stores an error text in payParamValue and posts 93, and the finally block posts 2 on
 * every path.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;

import com.ralbetor.ttp.core.CryptoUtil;

final class CherryPayThread extends Thread {
    private TTPActPayCherry activity;

    public CherryPayThread(TTPActPayCherry paramTTPActPayCherry) {
        this.activity = paramTTPActPayCherry;
    }

    public final void run() {
        this.activity.payFromValue = this.activity.cTTPView.getText("ttp_msg_loading_pay");
        this.activity.handler.sendEmptyMessage(1);

        try {
            String str1 = this.activity.coreLogic.getCryptKey();
            String str2 = this.activity.coreLogic.getAuthParam();
            // Fields are joined as name=value pairs with & exactly as held, e.g.
            // CP_SEQ=7&ITEM_SEQ=3&PAY_PRC=1000, and a null field becomes the text null.
            String str3 = "CP_SEQ=" + this.activity.cpSeq + "&ITEM_SEQ=" + this.activity.itemSeq + "&PAY_PRC=" + this.activity.price + "&PAY_CRCY=" + this.activity.currency + "&CTRY_CD=" + this.activity.countryCode + "&APP_PARAM=" + this.activity.appParam + "&PAY_MTHD=" + this.activity.payMethod + "&PAY_MTHD_GRP=" + this.activity.payMethodGroup + "&USER_PHONNUM=" + this.activity.phone;
            String str4 = "DIRECT_URL_YN=Y";

            String str5 = CryptoUtil.encrypt(str1, str3);
            String str6 = CryptoUtil.encrypt(str1, str4);
            String str7 = "https://api.billing.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?A=" + str2 + "&P=" + str5 + "&PP=" + str6;

            if (this.activity.coreLogic.isDebug()) {
                System.out.println(" URL - " + str7);
            }

            Intent localIntent = this.activity.cTTPView.GetIntent(17);
            localIntent.putExtra("WebTitle", this.activity.getString(this.activity.cTTPView.getDrawableId("ttp_title_pay_cherry")));
            localIntent.putExtra("WebUrl", str7);
            this.activity.startActivity(localIntent);

            this.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.payParamValue = this.activity.cTTPView.getText("ttp_msg_error_data");
            this.activity.handler.sendEmptyMessage(93);
        } finally {
            this.activity.handler.sendEmptyMessage(2);
        }
    }
}
