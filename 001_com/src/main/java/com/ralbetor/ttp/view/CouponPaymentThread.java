/*
 * Runs the coupon payment step off the main thread and stores the server's parsed answer in
 * coupon.sorter for CouponHandler. It sends 1 for the loading dialog, builds a Step3Payment
 * request from encrypted fields, then fetches and parses the XML reply. On code 100 it opens the
 * returned URL in screen 17; otherwise it sends 51 so the handler reports the result. 2 is sent
 * last on every path.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

import org.w3c.dom.Document;

final class CouponPaymentThread extends Thread {
    private TTPActPayMolCoupon coupon;

    public CouponPaymentThread(TTPActPayMolCoupon p) {
        coupon = p;
    }

    @Override
    public final void run() {
        // Set before 1 because the handler reads lastInput as the dialog text.
        coupon.lastInput = coupon.cTTPView.getResString("ttp_msg_loading_pay");
        coupon.handler.sendEmptyMessage(1);
        try {
            String encryptKey = coupon.coreLogic.getEncryptKey();
            String appKey = coupon.coreLogic.getAppKey();
            String cpSeq = coupon.payCpSeq;
            String appSeq = coupon.payAppSeq;
            String countryCode = coupon.countryCode;
            String appParam = coupon.appParam;
            String appPayMethod = coupon.payMethod;
            String appPayMethodGroup = coupon.payMethodGroup;
            String appPayPhone = coupon.phoneNumber;
            String directUrlYn = "N";

            // Fields are joined as key=value pairs with &, for example CP_SEQ=12&APP_SEQ=3&...,
            // and the whole string is encrypted with encryptKey. A null field is appended as the
            // text null.
            String payParam = CryptoUtil.encrypt(
                    encryptKey,
                    new StringBuilder("CP_SEQ=").append(cpSeq)
                            .append("&APP_SEQ=").append(appSeq)
                            .append("&CTRY_CD=").append(countryCode)
                            .append("&APP_PARAM=").append(appParam)
                            .append("&PAY_MTHD=").append(appPayMethod)
                            .append("&PAY_MTHD_GRP=").append(appPayMethodGroup)
                            .append("&USER_PHONNUM=").append(appPayPhone).toString());
            // N here, while MolPaymentThread sends Y and opens its URL itself instead of fetching
            // an XML reply.
            String directParam = CryptoUtil.encrypt(encryptKey, new StringBuilder("DIRECT_URL_YN=").append(directUrlYn).toString());
            StringBuilder str = new StringBuilder("https://api.billing.example:7443/DigitalItem/AppPayment/Step3Payment.aspx?");
            str.append("A=");
            str.append(appKey);
            str.append("&P=");
            str.append(payParam);
            str.append("&PP=");
            str.append(directParam);
            Document document = XmlHttp.fetchXml(str.toString());
            if (document == null) {
                coupon.sorter = null;
            } else {
                coupon.sorter = PaymentApi.parseResult(document);
            }
            // The null check comes first so that code is read only from a parsed answer.
            if (coupon.sorter != null && coupon.sorter.code.equals("100")) {
                String url = coupon.sorter.returnValue1;
                if (coupon.coreLogic.isDebug()) {
                    System.out.println(new StringBuilder(" URL - ").append(url).toString());
                }

                Intent intent = coupon.cTTPView.GetIntent(17);
                intent.putExtra("WebTitle", coupon.getString(coupon.cTTPView.getStringId("ttp_title_pay_mol")));
                intent.putExtra("WebUrl", url);
                intent.putExtra("APP_BILLING", "Y");
                coupon.startActivity(intent);
                coupon.finish();
                return;
            }
            coupon.handler.sendEmptyMessage(51);
        } catch (Exception e) {
            // An exception reports like a missing answer: 51 with sorter null.
            e.printStackTrace();
            coupon.sorter = null;
            coupon.handler.sendEmptyMessage(51);
        } finally {
            // Runs after the return on success and after 51 on failure, so 2 reaches the handler
            // after either.
            coupon.handler.sendEmptyMessage(2);
        }
    }
}
