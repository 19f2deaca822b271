/*
 * Reports a verified store purchase to the payment server as an order, then closes the activity
 * with the outcome; it runs on a worker thread. It reads the key, auth token, sequence numbers and
 * product data that earlier steps left on the handler's activity. It encrypts two query strings
 * with that key, fetches the XML answer, stores the parsed result on the activity and fills the
 * result intent. Any exception is shown as a toast on the UI thread instead, and the activity
 * stays open.
 */
package com.ralbetor.ttp.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;
import com.skplanet.pdu.VerifyReceipt;

import org.json.JSONObject;
import org.w3c.dom.Document;

final class IapOrderAddRunnable implements Runnable {

    /**
     * Verification summary built by IapTstoreHandler; its string form is handed back to the caller
     * as IAP_RESULT.
     */
    private final JSONObject orderJson;
    private final VerifyReceipt verifyReceipt;
    /**
     * Intent created by the handler with the launching intent's action; it carries the outcome
     * back through setResult.
     */
    private final Intent resultIntent;
    private IapTstoreHandler handler;

    IapOrderAddRunnable(IapTstoreHandler tstoreHandler, JSONObject json, VerifyReceipt verifyReceipt, Intent intent) {
        this.handler = tstoreHandler;
        orderJson = json;
        this.verifyReceipt = verifyReceipt;
        resultIntent = intent;
    }

    @Override
    public void run() {
        try {
            final String apiUri = "https://api.paygate.example:7443/OuterBill/DigitalOrderAdd.aspx";

            String key = handler.activity.logic.getEncryptKey();
            String token = handler.activity.logic.getAuthParam();

            String cpSeq = handler.activity.payCpSeq;
            String itemSeq = handler.activity.payItemSeq;

            String countryCd = handler.activity.countryCode;
            String appParam = handler.activity.appParam;

            // ORDER PARAMETERS
            String RECEIPT = orderJson.toString();
            int Status = verifyReceipt.status;
            String Detail = verifyReceipt.detail;
            String Message = verifyReceipt.message;
            String Product = verifyReceipt.product.toString();

            String Expr4 = handler.activity.productName;
            int TotalPrice = (int) handler.activity.amount;

            // P carries the merchant, item, country and app parameter; PP carries the price and
            // the verification detail, message and product. Both are encrypted with the same key
            // before they go into the URL.
            String p = CryptoUtil.encrypt(key, "CP_SEQ=" + cpSeq + "&ITEM_SEQ=" + itemSeq + "&CTRY_CD=" + countryCd + "&APP_PARAM=" + appParam);
            String pp = CryptoUtil.encrypt(key, "TotalPrice=" + TotalPrice + "&Status=" + 1 + "&PGID=&OuterBillCode=4" + "&Expr1=" + Detail + "&Expr2=" + Message + "&Expr3=" + Product + "&Expr4=&Expr5=");

            // A null document means no usable answer, so orderResult becomes null and the defaults
            // below are sent.
            Document xmlDoc = XmlHttp.fetchXml(apiUri + "?A=" + token + "&P=" + p + "&PP=" + pp);
            handler.activity.orderResult = xmlDoc == null ? null : PaymentApi.parseResult(xmlDoc);

            // the order's answer decides RESULT_CODE: "99" when none came, else its code
            String orderNo = "";
            String resultCode = "99";
            if (handler.activity.orderResult != null) {
                orderNo = handler.activity.orderResult.returnValue1;
                resultCode = handler.activity.orderResult.code;
            }

            // With no answer the caller gets RESULT_CODE "99" and an empty ORDER_NO.
            resultIntent.putExtra("RESULT_CODE", resultCode);
            resultIntent.putExtra("ORDER_NO", orderNo);
            resultIntent.putExtra("IAP_RESULT", orderJson.toString());
            resultIntent.putExtra("APP_PARAM", handler.activity.appParam);

            // Success or failure is told only by RESULT_CODE, since setResult always gets
            // RESULT_OK here.
            handler.activity.setResult(Activity.RESULT_OK, resultIntent);
            handler.activity.finish();
        } catch (final Exception e) {
            // runs on a worker thread, so the toast is posted to the UI thread
            handler.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(handler.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }
    }
}
