package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;

/**
 * Message handler that carries out, for a TTPActPayTeencash, the steps its worker threads ask for:
 * showing and hiding progress, starting the next task, updating the balance view and opening the
 * result screen. Each task writes a field on the activity before sending the message that reads
 * it, such as priceTypeValue before 1 and cpName before 93. Message 70 starts the user-add task,
 * which leads through 59 to the inquiry and then 60, while 50 starts the payment task, which ends
 * in 51.
 */
final class TeencashHandler extends Handler {
    private TTPActPayTeencash activity;

    TeencashHandler(TTPActPayTeencash paramTTPActPayTeencash) {
        activity = paramTTPActPayTeencash;
    }

    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            case 1:
                // Opens an indeterminate dialog with no title that shows priceTypeValue; the
                // reference is kept so that message 2 can dismiss it.
                activity.progressDialog = ProgressDialog.show(activity, null, activity.priceTypeValue, true);
                return;
            case 2:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    return;
                }
                break;
            case 50:
                new TeencashPaymentTask(activity).start();
                return;
            case 51: {
                Bundle localBundle = new Bundle();
                localBundle.putString("PayGubun", "Pay");
                localBundle.putString("PayType", "4");
                localBundle.putString("Y", "Y");
                // A null callback, as left when the payment request got no parsed document, gets
                // fixed failure values with code "99" instead of server fields.
                if (activity.callback == null) {
                    localBundle.putString("RESULT_CODE", "99");
                    localBundle.putString("RESULT_MSG", activity.cTTPView.getMessageText("ttp_msg_pay_result_failure"));
                    localBundle.putString("Reason", activity.cTTPView.getMessageText("ttp_msg_error_data"));
                } else {
                    localBundle.putString("RESULT_CODE", activity.callback.code);
                    localBundle.putString("RESULT_MSG", activity.callback.message);
                    localBundle.putString("Reason", activity.callback.exceptionMessage);
                    localBundle.putString("ORDER_NO", activity.callback.returnValue1);
                    localBundle.putString("APP_PARAM", activity.callback.returnValueParam);
                }
                Intent localIntent = activity.cTTPView.GetIntent(11);
                localIntent.putExtras(localBundle);
                activity.startActivity(localIntent);
                // Finishing after the start keeps the payment screen from staying behind the
                // result screen.
                activity.finish();
                return;
            }
            case 59:
                new TeencashInquiryTask(activity).start();
                return;
            case 60:
                activity.termsAccepted = true;
                activity.cashText.setText(CoreUtil.formatWon(activity.inquiryResult));
                activity.cashLayout.setVisibility(View.VISIBLE);
                activity.reinquiryButton.setVisibility(View.VISIBLE);
                activity.inquiryLayout.setVisibility(View.GONE);
                // The ID is saved under IDTeencash only for inquiry type 1 with the box checked;
                // TeencashResetClickListener reads that key back into the ID input.
                if ((activity.inquiryType == 1) && (activity.saveIdCheck.isChecked()))
                    activity.coreLogic.storeValue("IDTeencash", activity.userId);
                return;
            case 70:
                new TeencashUserAddTask(activity).start();
                return;
            case 93:
                Toast.makeText(activity.getApplicationContext(), activity.cpName, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
