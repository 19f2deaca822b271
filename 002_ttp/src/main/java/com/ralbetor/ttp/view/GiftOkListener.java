/*
 * Handles OK on the reuse-gift dialog. It joins and cleans the four fields and rejects short input
 * with a toast. It then dismisses the dialog, posts message 1 and calls coreLogic.consumeGiftPin,
 * which returns its reply directly instead of through a callback. A "100" reply is saved through
 * savePayReuseGift and shown as success; anything else shows failure. Message 2 is posted on both
 * paths.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.ralbetor.ttp.data.ApiResponse;

/** Reuse-gift dialog OK: concatenates the four input fields, validates the length,
 *  then sends the reuse-gift request. */
final class GiftOkListener implements DialogInterface.OnClickListener {

    private GiftDialogThread owner;
    private final EditText input1;
    private final EditText input2;
    private final EditText input3;
    private final EditText input4;

    GiftOkListener(GiftDialogThread owner, EditText input1, EditText input2, EditText input3, EditText input4) {
        this.owner = owner;
        this.input1 = input1;
        this.input2 = input2;
        this.input3 = input3;
        this.input4 = input4;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String reuseGiftCode = input1.getText().toString() + input2.getText().toString()
                + input3.getText().toString() + input4.getText().toString();

        // Cleaning runs on the joined code, so spaces or punctuation typed in any field are
        // dropped before the length check.
        reuseGiftCode = reuseGiftCode.replaceAll("\\p{Space}|\\p{Punct}|[\u3131-\u3163]|[\uac00-\ud788]", "");

        // Four fields of 4 characters give exactly 16, the minimum; a cleaned code of 15
        // characters is rejected.
        if (reuseGiftCode.length() < 16) {
            Toast.makeText(owner.activity.getApplicationContext(),
                    owner.activity.cTTPView.getText("ttp_msg_reuse_gift_inputerr"), Toast.LENGTH_SHORT).show();
            return;
        }

        // A fourth field of exactly 5 characters is rejected even when the total passes.
        if (input4.getText().toString().length() == 5) {
            Toast.makeText(owner.activity.getApplicationContext(),
                    owner.activity.cTTPView.getText("ttp_msg_reuse_gift_inputerr"), Toast.LENGTH_SHORT).show();
            return;
        }

        dialog.dismiss();
        owner.activity.progressMessage = owner.activity.cTTPView.getString("ttp_msg_loading_reuse_gift");
        owner.activity.payHandler.sendEmptyMessage(1);

        owner.activity.savedAppFlag = owner.activity.coreLogic.getValue("PayFrom");

        ApiResponse serverData = null;

        serverData = owner.activity.coreLogic.consumeGiftPin(reuseGiftCode, owner.activity.coreLogic.getAppCode(), owner.activity.coreLogic.getCpCode(), owner.activity.appParam);

        if (serverData != null && serverData.code.equals("100")) {

            String returnValue1 = serverData.returnValue1.toString();
            owner.activity.coreLogic.savePayReuseGift("100", returnValue1, owner.activity.appParam);

            owner.activity.showReuseGiftResult(true, null);

        } else {
            // A null reply shows failure with a null message.
            owner.activity.showReuseGiftResult(false, serverData != null ? serverData.message : null);
        }

        owner.activity.payHandler.sendEmptyMessage(2);
    }
}
