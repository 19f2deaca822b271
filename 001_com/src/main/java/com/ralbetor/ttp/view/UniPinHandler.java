/*
 * Message handler through which the worker threads of a TTPActPayUniPin reach the screen. It reads
 * fields the threads set before sending: code for the progress text of message 1 and inputValue
 * for the toast of 93. Message 51 opens the result screen from GetIntent(11) and closes this one.
 */
package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * UI-thread handler for this payment screen. 70 starts UniPinLoadThread, 50 starts the payment
 * task, 1 and 2 show and hide progress, and 93 shows inputValue.
 */
final class UniPinHandler extends Handler {
    private TTPActPayUniPin activity;

    UniPinHandler(TTPActPayUniPin paramTTPActPayUniPin) {
        activity = paramTTPActPayUniPin;
    }

    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            case 1:
                // Opens an indeterminate dialog with no title, kept in progressDialog so message 2
                // can dismiss it; the dismiss is skipped while the reference is null.
                activity.progressDialog = ProgressDialog.show(activity, null, activity.code, true);
                return;
            case 2:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    return;
                }
                break;
            case 50:
                new UniPinPaymentTask(activity).start();
                return;
            case 51: {
                Bundle localBundle = new Bundle();
                localBundle.putString("PayGubun", "Pay");
                // PayType is "3" here, while TeencashHandler uses "4".
                localBundle.putString("PayType", "3");
                localBundle.putString("Y", "Y");
                // The bundle always carries failure code "99" and the error texts, and no activity
                // field feeds it, unlike TeencashHandler, which copies its callback.
                localBundle.putString("RESULT_CODE", "99");
                localBundle.putString("RESULT_MSG", activity.cTTPView.getMessageText("ttp_msg_pay_result_failure"));
                localBundle.putString("Reason", activity.cTTPView.getMessageText("ttp_msg_error_data"));
                localBundle.putString("APP_BILLING", "Y");
                Intent localIntent = activity.cTTPView.GetIntent(11);
                localIntent.putExtras(localBundle);
                activity.startActivity(localIntent);
                activity.finish();
                return;
            }
            case 70:
                new UniPinLoadThread(activity).start();
                return;
            case 93:
                Toast.makeText(activity.getApplicationContext(), activity.inputValue, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
