/*
 * Dispatches the purchase flow's messages on the thread whose looper it was built on.
 * IapTstoreRequestCallback posts codes 100, 200 and 101, and code 102 brings a VerifyReceipt.
 * Codes 100 and 200 close the activity at once with RESULT_CODE "99" and the error text. Code 101
 * saves the price, name, transaction id and receipt on the activity and starts IapVerifyTask with
 * a JSON request. Code 102 passes the verified receipt to IapOrderAddRunnable on a new thread, and
 * that task finishes the activity.
 */
package com.ralbetor.ttp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.skplanet.pdu.Response;
import com.skplanet.pdu.Response.Product;
import com.skplanet.pdu.VerifyReceipt;

import org.json.JSONException;
import org.json.JSONObject;

final class IapTstoreHandler extends Handler {

    /**
     * Shared with IapOrderAddRunnable, which reads the fields set here and finishes this activity.
     */
    TTPActPayIAPTstore activity;

    IapTstoreHandler(TTPActPayIAPTstore instance) {
        super();
        activity = instance;
    }

    @Override
    public void handleMessage(Message msg) {
        // Built with the launching intent's action, so the caller gets back the same action; for
        // code 102 it is passed on to the order task to fill.
        Intent result = new Intent(activity.getIntent().getAction());

        if (msg.what == 100) {
            final String json = (String) msg.obj;
            // The toast text starts with the code, e.g. "100 onResponse() invalid response data".
            Toast.makeText(activity, "100 " + json, Toast.LENGTH_SHORT).show();
            result.putExtra("RESULT_CODE", "99");
            result.putExtra("IAP_RESULT", json);
            result.putExtra("APP_PARAM", activity.appParam);
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
            return;
        }

        if (msg.what == 200) {
            final String json = (String) msg.obj;
            Toast.makeText(activity, "200 " + json, Toast.LENGTH_SHORT).show();
            result.putExtra("RESULT_CODE", "99");
            result.putExtra("IAP_RESULT", json);
            result.putExtra("APP_PARAM", activity.appParam);
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
            return;
        }

        // 101 success to request(response data), start to verify receipt
        if (msg.what == 101) {
            // For code 101, msg.obj is the parsed Response sent by the request callback.
            final String txId = ((Response) msg.obj).result.txid;
            final String rcpt = ((Response) msg.obj).result.receipt;

            JSONObject jsonData = new JSONObject();
            try {
                // Only the first product in the result list is read for price and name.
                Product product = (Product) ((Response) msg.obj).result.product.get(0);
                activity.amount = product.price;
                activity.productName = product.name;

                // Request body for verification: the app id, the transaction id and the receipt as
                // signdata.
                jsonData.put("appid", activity.appId);
                jsonData.put("txid", txId);
                jsonData.put("signdata", rcpt);

                activity.productCode = txId;
                activity.sessionId = rcpt;

                // A fresh object replaces any earlier activity.json, so it holds only this
                // response's identifier, method, result, txid and receipt.
                activity.json = new JSONObject();
                activity.json.put("identifier", ((Response) msg.obj).identifier);
                activity.json.put("method", ((Response) msg.obj).method);
                activity.json.put("result", ((Response) msg.obj).result);
                activity.json.put("txid", ((Response) msg.obj).result.txid);
                activity.json.put("signdata", ((Response) msg.obj).result.receipt);

                IapVerifyTask verifyTask = new IapVerifyTask(activity);
                verifyTask.execute(jsonData.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                // On a JSON error the activity stays open and no verification starts.
                Toast.makeText(activity, "101 Failed while composing json data for verification receipt.", Toast.LENGTH_SHORT).show();
                return;
            }

            return;
        }

        // 102 success to verify receipt(verify data), start to add order
        if (msg.what == 102) {
            VerifyReceipt verified = (VerifyReceipt) msg.obj;

            // Summary of the verified receipt; the order task returns its string as IAP_RESULT and
            // reads verified for the encrypted fields.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status", verified.status);
                jsonObject.put("detail", verified.detail);
                jsonObject.put("message", verified.message);
                jsonObject.put("count", verified.count);
                jsonObject.put("product", verified.product);

                // The order request is a network call, so it cannot run on this main-thread
                // handler and goes to a new thread.
                Thread thread = new Thread(new IapOrderAddRunnable(this, jsonObject, verified, result));
                thread.start();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }

            return;
        }
    }
}
