/*
 * Background thread that turns TTPActPayCardPaygateUs's card form into a payment URL and opens it
 * in the screen from GetIntent(17). It saves the selected card-type position and encrypts two
 * strings with coreLogic's key: the order fields, and the card type, number, expiry, CVC and
 * holder name. Both go into the query with the session id. Message 1 opens the progress dialog and
 * message 2 in finally closes it. An exception is only printed, and the form stays open.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;

import com.ralbetor.ttp.core.CryptoUtil;

final class PayCardUsPaymentThread extends Thread {
    private TTPActPayCardPaygateUs payCardPaygateUs;

    public PayCardUsPaymentThread(TTPActPayCardPaygateUs payCardPaygateUs) {
        this.payCardPaygateUs = payCardPaygateUs;
    }

    @Override
    public final void run() {
        // PayCardUsHandler shows payFromValue as the dialog text, so it is set before 1 is posted.
        payCardPaygateUs.payFromValue = payCardPaygateUs.cTTPView.getStringValue("ttp_msg_loading_pay"); //$NON-NLS-1$
        payCardPaygateUs.handler.sendEmptyMessage(1);

        try {
            // This is stored under LatelyUsePayCardUS, a different key from the one the non-US
            // card thread uses.
            payCardPaygateUs.coreLogic.savePref(
                    "LatelyUsePayCardUS", //$NON-NLS-1$
                    Integer.toString(payCardPaygateUs.cardTypeSpinner.getSelectedItemPosition()));

            String key = payCardPaygateUs.coreLogic.getCryptKey();
            String sessionID = payCardPaygateUs.coreLogic.getSessionId();

            // Unlike PayCardPaymentThread, PAY_MTHD and PAY_MTHD_GRP come from payMethod and
            // payMethodGroup. Values are concatenated as they stand, with no encoding applied
            // here.
            String paramData =
                    "CP_SEQ=" + payCardPaygateUs.cpSeq + "&ITEM_SEQ=" + payCardPaygateUs.itemSeq //$NON-NLS-1$ //$NON-NLS-2$
                            + "&PAY_PRC=" + payCardPaygateUs.price + "&PAY_CRCY=" + payCardPaygateUs.currency + "&CTRY_CD=" + payCardPaygateUs.countryCode //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                            + "&APP_PARAM=" + payCardPaygateUs.appParam + "&PAY_MTHD=" + payCardPaygateUs.payMethod + "&PAY_MTHD_GRP=" + payCardPaygateUs.payMethodGroup //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                            + "&USER_PHONNUM=" + payCardPaygateUs.phone; //$NON-NLS-1$

            String p = CryptoUtil.encrypt(key, paramData);
            // CardType is payPriceType from PayCardUsItemSelectListener. ExYear and ExMonth are
            // the spinner labels last copied by the expiry listeners.
            String pp = CryptoUtil.encrypt(key, "CardType=" + payCardPaygateUs.payPriceType + "&CardNo=" + payCardPaygateUs.cardNumber + "&ExYear=" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    + payCardPaygateUs.expiryYear + "&ExMonth=" + payCardPaygateUs.expiryMonth + "&CVC=" + payCardPaygateUs.cvc //$NON-NLS-1$ //$NON-NLS-2$
                    + "&Name=" + payCardPaygateUs.cardHolderName); //$NON-NLS-1$

            // Both encrypted strings go into the query exactly as returned, and A carries the
            // session id.
            String url = "https://api.paysvc.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx" + "?A=" + sessionID + "&P=" + p + "&PP=" + pp; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

            if (payCardPaygateUs.coreLogic.isDebug()) {
                // the query carries the session id and card data, so only the endpoint is printed
                System.out.println(" URL - " + url.substring(0, url.indexOf('?'))); //$NON-NLS-1$
            }

            Intent intent = payCardPaygateUs.cTTPView.GetIntent(17);
            intent.putExtra("WebTitle", payCardPaygateUs.getString(payCardPaygateUs.cTTPView.getStringId("ttp_title_pay_card"))); //$NON-NLS-1$
            intent.putExtra("WebUrl", url); //$NON-NLS-1$
            payCardPaygateUs.startActivity(intent);

            // The form finishes only after the payment screen has started; if anything above
            // throws, neither happens.
            payCardPaygateUs.finish();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs on success and on exception, so the dialog from message 1 is always
            // dismissed.
            payCardPaygateUs.handler.sendEmptyMessage(2);
        }
    }
}
