/*
 * Builds the item payment URL for TTPActPayMol without any network call, opens it in screen 17 as
 * WebUrl, then finishes the activity. The loading dialog is shown with 1 before the work and
 * dismissed with 2 in finally.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;

import com.ralbetor.ttp.core.CryptoUtil;

final class MolPaymentThread extends Thread {
    private TTPActPayMol activity;

    public MolPaymentThread(TTPActPayMol p) {
        activity = p;
    }

    @Override
    public final void run() {
        // Set before 1 because MolHandler shows payParamNewText as the dialog text.
        activity.payParamNewText = activity.cTTPView.getResString("ttp_msg_loading_pay");
        activity.handler.sendEmptyMessage(1);
        try {
            String encryptKey = activity.coreLogic.getEncryptKey();
            String appKey = activity.coreLogic.getAppKey();
            String directUrlYn = "Y";
            // Unlike the coupon request, this one carries ITEM_SEQ, the price and its currency.
            // The pairs are joined with & and encrypted as one string.
            String payParam = CryptoUtil.encrypt(
                    encryptKey,
                    new StringBuilder("CP_SEQ=").append(activity.payCpSeq)
                            .append("&ITEM_SEQ=").append(activity.payItemSeq)
                            .append("&PAY_PRC=").append(activity.price)
                            .append("&PAY_CRCY=").append(activity.currency)
                            .append("&CTRY_CD=").append(activity.countryCode)
                            .append("&APP_PARAM=").append(activity.appParam)
                            .append("&PAY_MTHD=").append(activity.payMethod)
                            .append("&PAY_MTHD_GRP=").append(activity.payMethodGroup)
                            .append("&USER_PHONNUM=").append(activity.phone).toString());
            // Y here, while CouponPaymentThread sends N and fetches an XML reply before opening
            // anything.
            String directParam = CryptoUtil.encrypt(encryptKey, new StringBuilder("DIRECT_URL_YN=").append(directUrlYn).toString());
            StringBuilder str = new StringBuilder("https://api.billing.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?");
            str.append("A=");
            str.append(appKey);
            str.append("&P=");
            str.append(payParam);
            str.append("&PP=");
            str.append(directParam);
            String url = str.toString();
            if (activity.coreLogic.isDebug()) {
                System.out.println(new StringBuilder(" URL - ").append(url).toString());
            }

            Intent intent = activity.cTTPView.GetIntent(17);
            intent.putExtra("WebTitle", activity.getString(activity.cTTPView.getStringId("ttp_title_pay_mol")));
            intent.putExtra("WebUrl", url);
            activity.startActivity(intent);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.handler.sendEmptyMessage(2);
        }
    }
}
