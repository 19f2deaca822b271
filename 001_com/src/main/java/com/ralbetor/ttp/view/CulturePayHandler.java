/*
 * Runs the culture payment screen's steps on the handler's thread, keyed by message code. Codes 1
 * and 2 show and dismiss an indeterminate progress dialog, and 57, 70 and 50 start the login,
 * user-add and pay threads. Code 58 updates the screen after a login, 93 shows an error, and 51
 * hands the outcome to the result screen and closes the activity. Cases only read activity fields,
 * so a thread must set the fields a case reads before posting its code.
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

final class CulturePayHandler extends Handler {
    private TTPActPayCulture activity;

    CulturePayHandler(TTPActPayCulture paramTTPActPayCulture) {
        this.activity = paramTTPActPayCulture;
    }

    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                return;
            case 1:
                this.activity.progressDialog = ProgressDialog.show(activity, null, this.activity.progressMessage, true);
                return;
            case 2:
                // The null check covers a 2 that arrives when no dialog was shown.
                if (this.activity.progressDialog != null)
                    this.activity.progressDialog.dismiss();
                return;
            case 70:
                new CultureUserAddThread(activity).start();
                return;
            case 57:
                new CultureLoginThread(activity).start();
                return;
            case 58:
                // Login succeeded: show the balance and optionally remember the ID
                this.activity.inquiryDone = true;
                this.activity.cashText.setText(CoreUtil.formatWon(this.activity.extraParam));
                this.activity.loginLayout.setVisibility(View.GONE);
                this.activity.cashLayout.setVisibility(View.VISIBLE);
                this.activity.reinquiryButton.setVisibility(View.VISIBLE);
                // The ID is stored under "IDCulture" only when the save box is checked;
                // CultureResetClickListener reads that key back into the ID field.
                if (this.activity.saveIdCheck.isChecked())
                    this.activity.coreLogic.setValue("IDCulture", this.activity.idInput.getText().toString());
                return;
            case 93:
                Toast.makeText(activity.getApplicationContext(), this.activity.errorMessage, Toast.LENGTH_SHORT).show();
                return;
            case 50:
                new CulturePayThread(activity).start();
                return;
            case 51:
                Bundle localBundle = new Bundle();
                localBundle.putString("PayGubun", "Pay");
                localBundle.putString("PayType", "3");
                localBundle.putString("Y", "Y");

                // With no result object the bundle reports code "99" with the failure and
                // data-error texts, and it carries no ORDER_NO or APP_PARAM.
                if (this.activity.dataHelper == null) {
                    localBundle.putString("RESULT_CODE", "99");
                    localBundle.putString("RESULT_MSG", this.activity.cTTPView.getText("ttp_msg_pay_result_failure"));
                    localBundle.putString("Reason", this.activity.cTTPView.getText("ttp_msg_error_data"));
                } else {
                    localBundle.putString("RESULT_CODE", this.activity.dataHelper.code);
                    localBundle.putString("RESULT_MSG", this.activity.dataHelper.message);
                    localBundle.putString("Reason", this.activity.dataHelper.exceptionMessage);
                    localBundle.putString("ORDER_NO", this.activity.dataHelper.returnValue1);
                    localBundle.putString("APP_PARAM", this.activity.dataHelper.returnValueParam);
                }

                // Code 11 opens TTPActPaymentResult in TTPViews' table; finish then removes this
                // screen from the back stack.
                Intent localIntent = this.activity.cTTPView.GetIntent(11);
                localIntent.putExtras(localBundle);
                activity.startActivity(localIntent);

                this.activity.finish();
                return;
        }
    }
}
