/*
 * Checks a TTPActPayCulture account login off the UI thread. It joins cpSeq with the typed ID and
 * password, encrypts the query with the core crypt key and sends it with the auth parameter as an
 * XML request. On result code "100" the three return values are copied into the activity and 58 is
 * posted. Otherwise errorMessage gets the server's message or a generic text and 93 is posted.
 * Message 2 is posted on every path: after 58 on success, before 93 on failure.
 */
package com.ralbetor.ttp.view;

import org.w3c.dom.Document;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

final class CultureLoginThread extends Thread {
    private TTPActPayCulture activity;

    public CultureLoginThread(TTPActPayCulture paramTTPActPayCulture) {
        this.activity = paramTTPActPayCulture;
    }

    public final void run() {
        this.activity.progressMessage = this.activity.cTTPView.getText("ttp_msg_loading_login");
        this.activity.handler.sendEmptyMessage(1);

        PaymentApi localPaymentApi = null;

        try {
            String str1 = this.activity.coreLogic.getCryptKey();
            String str2 = this.activity.coreLogic.getAuthParam();
            String str3 = this.activity.cpSeq;
            String str4 = this.activity.idInput.getText().toString();
            String str5 = this.activity.passwordInput.getText().toString();
            String str6 = "CPSeq=" + str3 + "&UserID=" + str4 + "&UserPW=" + str5;

            String str7 = CryptoUtil.encrypt(str1, str6);

            Document localDocument = XmlHttp.fetchXml("https://api.billing.example:7443/Payment/CultureLogin.aspx?A=" + str2 + "&P=" + str7);

            // A null document gives a null result, which falls through to the generic error text
            // below.
            localPaymentApi = localDocument == null ? null : PaymentApi.parseResult(localDocument);
            if ((localPaymentApi != null) && (localPaymentApi.code.equals("100")))
            {
                // CulturePayHandler's case 58 formats extraParam as the balance shown after login.
                this.activity.extraParam = localPaymentApi.returnValue1;
                this.activity.tempText = localPaymentApi.returnValue2;
                this.activity.tempValue = localPaymentApi.returnValue3;
                this.activity.handler.sendEmptyMessage(58);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            this.activity.handler.sendEmptyMessage(2);
        }

        // Failure: show the server's reason or a generic error
        if ((localPaymentApi != null) && (localPaymentApi.message != null) && (!localPaymentApi.message.equals(""))) {
            this.activity.errorMessage = localPaymentApi.message;
        } else {
            this.activity.errorMessage = this.activity.cTTPView.getText("ttp_msg_error_data");
        }
        this.activity.handler.sendEmptyMessage(93);
    }
}
