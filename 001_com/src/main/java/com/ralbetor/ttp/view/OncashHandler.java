/*
 * Dispatches message codes for the balance-and-pay screen of TTPActPayOncash. Worker threads set
 * text fields on the activity and then send a code. This handler shows or hides the progress
 * dialog, starts the inquiry, payment and user-registration threads, shows the balance, shows
 * toasts, and when payment ends opens the result screen and finishes. Its no-argument constructor
 * binds it to the looper of the thread that creates it, which must be the UI thread because it
 * touches views.
 */
package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;

final class OncashHandler extends Handler {

    private TTPActPayOncash activity;

    OncashHandler(TTPActPayOncash instance) {
        super();
        activity = instance;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // show progress
            case 1:
                // The dialog text comes from responseMessage, which each worker thread sets just
                // before it sends 1.
                activity.progressDialog =
                    ProgressDialog.show(activity, null, activity.responseMessage, true);
                break;
            // hide progress
            case 2:
                // Null-checked because no dialog exists until the first code 1.
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                break;
            // start payment
            case 50:
                new OncashPaymentThread(activity).start();
                break;
            // start balance inquiry
            case 59:
                new OncashInquiryThread(activity).start();
                break;
            // inquiry succeeded: show balance
            case 60:
                // inquiryDone records that a balance is shown; OncashResetClickListener clears it
                // again.
                activity.inquiryDone = true;
                // responseData is the balance with any fractional part already removed by
                // OncashInquiryThread.
                activity.cashView.setText(CoreUtil.formatWon(activity.responseData));
                activity.cashLayout.setVisibility(View.VISIBLE);
                activity.reinquiryButton.setVisibility(View.VISIBLE);
                activity.inquiryLayout.setVisibility(View.GONE);
                // The id is saved only in authMode 1 with the save box ticked; the reset listener
                // reads it back from the IDOncash preference.
                if (activity.authMode == 1 && activity.saveIdCheck.isChecked())
                    activity.coreLogic.savePref("IDOncash", activity.userId);
                break;
            // register user
            case 70:
                new OncashUserAddThread(activity).start();
                break;
            // payment finished: open the result screen
            case 51:
                Bundle bundle = new Bundle();
                bundle.putString("PayGubun", "Pay");
                bundle.putString("PayType", "4");
                bundle.putString("Y", "Y");
                // coreHelper is null when the payment thread got no XML, so the bundle gets "99"
                // and resource texts in place of server fields.
                if (activity.coreHelper == null) {
                    bundle.putString("RESULT_CODE", "99");
                    bundle.putString("RESULT_MSG", activity.cTTPView.getResString("ttp_msg_pay_result_failure"));
                    bundle.putString("Reason", activity.cTTPView.getResString("ttp_msg_error_data"));
                } else {
                    bundle.putString("RESULT_CODE", activity.coreHelper.code);
                    bundle.putString("RESULT_MSG", activity.coreHelper.message);
                    bundle.putString("Reason", activity.coreHelper.exceptionMessage);
                    bundle.putString("ORDER_NO", activity.coreHelper.returnValue1);
                    bundle.putString("APP_PARAM", activity.coreHelper.returnValueParam);
                }
                Intent sendIntent = activity.cTTPView.GetIntent(11);
                sendIntent.putExtras(bundle);
                activity.startActivity(sendIntent);
                activity.finish();
                break;
            // show message
            case 93:
                // responseCode holds message text here, not a code; the thread that sent 93 sets
                // it.
                Toast.makeText(activity.getApplicationContext(), activity.responseCode, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
