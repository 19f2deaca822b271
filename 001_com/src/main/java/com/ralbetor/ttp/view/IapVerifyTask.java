/*
 * Verifies a store purchase in two steps. doInBackground posts a payment check through PaymentApi
 * with the activity's seq, product, app and session values, keeps the reply in activity.helper,
 * and returns returnValue1 only for code 100. onPostExecute then posts either 100 with an error
 * text or 102 with the string converted to a VerifyReceipt.
 */
package com.ralbetor.ttp.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralbetor.ttp.core.PaymentApi;
import com.skplanet.helper.ConverterFactory;
import com.skplanet.pdu.VerifyReceipt;

final class IapVerifyTask extends AsyncTask {
    private TTPActPayIAPTstore activity;

    IapVerifyTask(TTPActPayIAPTstore tstore) {
        activity = tstore;
    }

    protected final void onPostExecute(Object result) {
        String xml = (String) result;

        // isEmpty covers both the null returned for a failed check and an empty returnValue1.
        if (TextUtils.isEmpty(xml)) {
            activity.resultHandler.obtainMessage(100, "Failed to request to verify receipt.").sendToTarget();
            return;
        }

        VerifyReceipt verifyReceipt = ConverterFactory.getConverter().fromJson2VerifyReceipt(xml);
        activity.resultHandler.obtainMessage(102, verifyReceipt).sendToTarget();
    }

    protected final Object doInBackground(Object... arg) {
        activity.helper = PaymentApi.outerBillPaymentCheckPost(activity.logic.getEncryptKey(),
                activity.logic.getAppKey(),
                activity.payCpSeq,
                activity.payItemSeq,
                "4",
                activity.productCode,
                activity.appId,
                activity.sessionId,
                "https://iap.tstore.co.kr/digitalsignconfirm.iap"
        );

        if (activity.helper != null && activity.helper.code.equals("100")) {
            return activity.helper.returnValue1;
        }
        return null;
    }
}
