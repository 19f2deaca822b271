/*
 * Background thread that builds the payment address for a TTPActPayUniPin, opens it in the web
 * screen from GetIntent(17) instead of fetching it, then finishes the activity. The order fields
 * are encrypted with the coreLogic key into P, a fixed DIRECT_URL_YN=Y flag is encrypted into PP,
 * and the token goes in A.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;

import com.ralbetor.ttp.core.CryptoUtil;

final class UniPinPaymentTask extends Thread {
    private TTPActPayUniPin activity;

    public UniPinPaymentTask(TTPActPayUniPin paramTTPActPayUniPin) {
        activity = paramTTPActPayUniPin;
    }

    @Override
    public final void run() {
        // code is written before message 1 so that the handler's progress dialog shows the loading
        // text.
        activity.code = activity.cTTPView.getMessageText("ttp_msg_loading_pay");
        activity.handler.sendEmptyMessage(1);
        try {
            String str1 = activity.coreLogic.getKey();
            String str2 = activity.coreLogic.getToken();
            String str3 = activity.cpSeq;
            String str4 = activity.appSeq;
            String str5 = activity.countryCode;
            String str6 = activity.appParam;
            String str7 = activity.payMethod;
            String str8 = activity.payMethodGroup;
            String str9 = activity.phoneNumber;
            String str10 = CryptoUtil.encrypt(str1, "CP_SEQ=" + str3 + "&APP_SEQ=" + str4 + "&CTRY_CD=" + str5 + "&APP_PARAM=" + str6 + "&PAY_MTHD=" + str7 + "&PAY_MTHD_GRP=" + str8 + "&USER_PHONNUM=" + str9);
            String str11 = CryptoUtil.encrypt(str1, "DIRECT_URL_YN=Y");
            String str12 = "https://api.payment.example:7443/DigitalItem/AppPayment/Step3Payment.aspx?A=" + str2 + "&P=" + str10 + "&PP=" + str11;
            // In debug mode the full address, including token and encrypted payloads, is printed
            // to standard output.
            if (activity.coreLogic.isDebug())
                System.out.println(" URL - " + str12);
            Intent localIntent = activity.cTTPView.GetIntent(17);
            localIntent.putExtra("WebTitle", activity.getString(activity.cTTPView.getResourceId("ttp_title_pay_unipin")));
            localIntent.putExtra("WebUrl", str12);
            localIntent.putExtra("APP_BILLING", "Y");
            activity.startActivity(localIntent);
            activity.finish();
            return;
        } catch (Exception localException) {
            // On failure the generic error is shown as a toast (93).
            localException.printStackTrace();
            // This uses getStringText for the toast text, not getMessageText as the other tasks
            // do.
            activity.inputValue = activity.cTTPView.getStringText("ttp_msg_error_data");
            activity.handler.sendEmptyMessage(93);
            return;
        } finally {
            // This also runs after either return, so message 2 follows both the finish and the
            // error toast.
            activity.handler.sendEmptyMessage(2);
        }
    }
}
